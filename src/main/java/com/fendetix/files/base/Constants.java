/*
 * Holds shared string keys used with SharedPreferences and similar storage, plus two mutable path
 * fields that start empty and are filled in by MyApplication at startup.
 */
package com.fendetix.files.base;

/**
 * A collection of general purpose constants.
 */
public class Constants {
    public static final String INIT_PERMISSION = "init_permission";
    public static final String FIRST_APP = "first_app";
    public static final String ICON_NAME = "icon_name";
    public static final String PASSWORD_TYPE = "password_types";
    /**
     * CLOSE_APP and CLOSE_APP2 each serve as both a preferences file name and the int key read
     * inside that file.
     */
    public static final String CLOSE_APP = "close_app";
    public static final String CLOSE_APP2 = "close_app2";
    public static String filepath = ""; // 相册图片存储位置
    public static String videofilepath = ""; // 视频存储位置
    public static String SORT_ORDER = "sort_order";
    public static String SORT_ORDER_VIDEO = "sort_order_video";

    public static final String INIT_SDK = "init_sdk";

    public static String ALBUM_COVER = "album_cover";

    public static String HTML_PATH = "htmlpath";

}
