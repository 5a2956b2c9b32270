/*
 * Stores app flags, the photo and video sort orders, an album cover value and caller-keyed
 * passwords through PreferenceService. Every method builds a fresh PreferenceService, calls open
 * with a store name, then reads or writes one key in that store. Each writer ends with commit.
 * Each reader passes a fixed default to the getter: false for flags, 按时间升序 for sort orders, and
 * the empty string for the cover and passwords.
 */
package com.fendetix.files.utils;

import android.content.Context;

import com.fendetix.files.base.Constants;

public class ConstansUtils {

    /**
     * The store and the key share the name init_permission, and the read uses a default of false.
     */
    public static boolean getpermission(Context context) {
        PreferenceService pfs = new PreferenceService(context);
        pfs.open("init_permission");
        return pfs.getBoolean("init_permission", false);
    }

    public static void putpermission(Context context, boolean value) {
        PreferenceService pfs = new PreferenceService(context);
        pfs.open("init_permission");
        pfs.putBoolean("init_permission", value);
        pfs.commit();
    }

    public static boolean getintSdk(Context context) {
        PreferenceService pfs = new PreferenceService(context);
        pfs.open("init_sdk");
        return pfs.getBoolean("init_sdk", false);
    }

    public static void putintSdk(Context context, boolean value) {
        PreferenceService pfs = new PreferenceService(context);
        pfs.open("init_sdk");
        pfs.putBoolean("init_sdk", value);
        pfs.commit();
    }

    public static boolean getFirst_app(Context context) {
        PreferenceService pfs = new PreferenceService(context);
        pfs.open("first_app");
        return pfs.getBoolean("first_app", false);
    }

    /**
     * Unlike the other writers this takes no value and only ever stores true; nothing in this
     * class sets first_app back to false.
     */
    public static void putFirst_app(Context context) {
        PreferenceService pfs = new PreferenceService(context);
        pfs.open("first_app");
        pfs.putBoolean("first_app", true);
        pfs.commit();
    }

    /**
     * The store is named by Constants.SORT_ORDER but the key is the literal sort_order. The
     * default 按时间升序 is the ascending-by-time token that CustomDialogUtils.showPhotoSetting
     * recognizes.
     */
    public static String getSORT_ORDER(Context context) {
        PreferenceService pfs = new PreferenceService(context);
        pfs.open(Constants.SORT_ORDER);
        return pfs.getString("sort_order", "按时间升序");
        }

    public static void putSORT_ORDER(Context context, String sort) {
        PreferenceService pfs = new PreferenceService(context);
        pfs.open(Constants.SORT_ORDER);
        pfs.putString("sort_order", sort);
        pfs.commit();
        }

    /**
     * Uses its own store and key apart from the photo sort order, so the two orders are saved
     * independently; the default is the same.
     */
    public static String getSORT_ORDER_VIDEO(Context context) {
        PreferenceService pfs = new PreferenceService(context);
        pfs.open(Constants.SORT_ORDER_VIDEO);
        return pfs.getString("sort_order_video", "按时间升序");
        }

    public static void putSORT_ORDER_VIDEO(Context context, String sort) {
        PreferenceService pfs = new PreferenceService(context);
        pfs.open(Constants.SORT_ORDER_VIDEO);
        pfs.putString("sort_order_video", sort);
        pfs.commit();
        }

    public static String getALBUM_COVER(Context context) {
        PreferenceService pfs = new PreferenceService(context);
        pfs.open(Constants.ALBUM_COVER);
        return pfs.getString("album_cover", "");
        }

    public static void putALBUM_COVER(Context context, String cover) {
        PreferenceService pfs = new PreferenceService(context);
        pfs.open(Constants.ALBUM_COVER);
        pfs.putString("album_cover", cover);
        pfs.commit();
        }
    /**
     * Keys are chosen by the caller, so many entries can share the password_types store.
     */
    public static String getPassword(Context context,String key) {
        PreferenceService pfs = new PreferenceService(context);
        pfs.open("password_types");
        return pfs.getString(key, "");
    }

    public static void putPassword(Context context,String key, String value) {
        PreferenceService pfs = new PreferenceService(context);
        pfs.open("password_types");
        pfs.putString(key, value);
        pfs.commit();
    }

    /**
     * Clears only the password_types store; the flag, sort and cover stores keep their values.
     */
    public static void PreferenceServiceClear(Context context) {
        PreferenceService pfs = new PreferenceService(context);
        pfs.open("password_types");
        pfs.clear();
        pfs.commit();
    }
}
