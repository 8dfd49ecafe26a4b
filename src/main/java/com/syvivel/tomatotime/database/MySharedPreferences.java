/*
 * Opens one app-private preferences file in the constructor and gets or puts string values in it
 * by key.
 */
package com.syvivel.tomatotime.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置文件的读写
 */
public class MySharedPreferences {

    private static final String NAME = "tomatotime_config";
    private SharedPreferences sharedPreferences;

    public MySharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        // commit writes at once and blocks, so a read right after setString sees the new value.
        sharedPreferences.edit().putString(key, value).commit();
    }
}
