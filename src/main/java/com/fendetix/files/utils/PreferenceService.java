/*
 * Wraps one SharedPreferences file and one editor for it, both created by open(), which must run
 * before any other call has an effect. Until open() succeeds, the put, commit and clear calls do
 * nothing. Before then, getters return the caller's default, contains returns false and getAll
 * returns null. Writes are staged on the shared editor and reach the file only when commit() is
 * called.
 */
package com.fendetix.files.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PreferenceService {
    private Context context;
    private SharedPreferences preferences = null;
    /**
     * Reused by every put call and replaced on each open(), which drops any changes staged on the
     * previous editor that were not committed.
     */
    private SharedPreferences.Editor editor = null;

    public PreferenceService(Context context) {
        this.context = context;
    }

    public void putBoolean(String key, boolean value) {
        if (editor == null)
            return;
        editor.putBoolean(key, value);
    }

    public void putFloat(String key, float value) {
        if (editor == null)
            return;
        editor.putFloat(key, value);
    }

    public void putInt(String key, int value) {
        if (editor == null)
            return;
        editor.putInt(key, value);
    }

    /**
     * The value is unboxed when passed to the editor, so a null Long throws NullPointerException.
     */
    public void putLong(String key, Long value) {
        if (editor == null)
            return;
        editor.putLong(key, value);
    }

    public void putString(String key, String value) {
        if (editor == null)
            return;
        editor.putString(key, value);
    }

    /**
     * 提交设置数据
     */
    public void commit() {
        if (editor == null)
            return;
        // Writes synchronously on the calling thread; the boolean result is discarded, so a failed
        // write is not reported to the caller.
        editor.commit();
    }

    /**
     * 清空所有数据
     */
    public void clear() {
        if (editor == null)
            return;
        // Only stages the removal; nothing is erased until commit(), and at commit the clear is
        // applied before any puts staged on the same editor.
        editor.clear();
    }

    /**
     * 判断是否包含键值
     */
    public boolean contains(String key) {
        if (preferences == null)
            return false;
        return preferences.contains(key);
    }

    /**
     * 注册数据改变监听器
     */
    public void registerOnSharedPreferenceChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (preferences == null)
            return;
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * 注销数据改变监听器
     */
    public void unregisteronSharedPerenceChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (preferences == null)
            return;
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * 加载配置资源文件
     */
    public void open(String fileName) {
        // A null name leaves the previously opened file and editor in place.
        if (fileName == null)
            return;
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * 得到所有的键值对
     */
    public Map<String, ?> getAll() {
        if (preferences != null) {
            return preferences.getAll();
        } else {
            return null;
        }
    }

    /**
     * 得到指定键对应boolean数据
     */
    public boolean getBoolean(String key, boolean defValue) {
        if (preferences == null)
            return defValue;
        return preferences.getBoolean(key, defValue);
    }

    /**
     * 得到指定键对应float数据
     */
    public float getFloat(String key, float defValue) {
        if (preferences == null)
            return defValue;
        return preferences.getFloat(key, defValue);
    }

    /**
     * 得到指定键对应int数据
     */
    public int getInt(String key, int defValue) {
        if (preferences == null)
            return defValue;
        return preferences.getInt(key, defValue);
    }

    /**
     * 得到指定键对应String数据
     */
    public String getString(String key, String defValue) {
        if (preferences == null)
            return defValue;
        return preferences.getString(key, defValue);
    }

    /**
     * 得到指定键对应long数据
     */
    public long getLong(String key, long defaultValue) {
        if (preferences == null)
            return defaultValue;
        return preferences.getLong(key, defaultValue);
    }

}
