/*
 * A single process-wide instance over its own preferences file, holding int settings such as
 * MultiLanguageUtil's language choice. It binds to the application context, so an activity passed
 * in first is not kept alive. The synchronized getInstance builds it once.
 */
package com.welnenix.component.language;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small preference store for app-wide settings such as the chosen language.
 */
public class CommSharedUtil {

    private static CommSharedUtil sInstance;
    private final SharedPreferences mPrefs;

    private CommSharedUtil(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("comm_settings", Context.MODE_PRIVATE);
    }

    public static synchronized CommSharedUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CommSharedUtil(context);
        }
        return sInstance;
    }

    public int getInt(String key, int def) {
        return mPrefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }
}
