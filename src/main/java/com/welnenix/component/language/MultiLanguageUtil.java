/*
 * Keeps the chosen language as an int in CommSharedUtil and applies it in two places.
 * updateLanguage changes the application's resources and the default Locale at once. attachContext
 * wraps each new screen's base context in a configuration carrying that locale. BaseActivity calls
 * attachContext, so screens already open keep their old language until they are recreated.
 */
package com.welnenix.component.language;

import android.content.Context;
import android.content.res.Configuration;

import com.welnenix.component.base.BaseAppli;

import java.util.Locale;

/**
 * App language chosen in settings: 1 is simplified Chinese, 2 is English. Until one is chosen
 * the system language is used.
 */
public class MultiLanguageUtil {

    private static final String KEY_LANGUAGE = "save_language";
    private static final MultiLanguageUtil INSTANCE = new MultiLanguageUtil();

    public static MultiLanguageUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Saves the choice and applies it to the application resources; screens created afterwards
     * pick it up through attachContext.
     */
    public void updateLanguage(int language) {
        Context app = BaseAppli.getContext();
        CommSharedUtil.getInstance(app).putInt(KEY_LANGUAGE, language);
        Locale locale = toLocale(language);
        Locale.setDefault(locale);
        Configuration config = app.getResources().getConfiguration();
        config.setLocale(locale);
        app.getResources().updateConfiguration(config, app.getResources().getDisplayMetrics());
    }

    /**
     * The context with the saved language applied, or unchanged when none was chosen.
     */
    public Context attachContext(Context base) {
        // The default of 0 means nothing was saved. Any value other than 0 and 1 gives English
        // through toLocale.
        int language = CommSharedUtil.getInstance(base).getInt(KEY_LANGUAGE, 0);
        if (language == 0) {
            return base;
        }
        // This is a copy, so the configuration shared by base stays unchanged.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(toLocale(language));
        return base.createConfigurationContext(config);
    }

    private static Locale toLocale(int language) {
        return language == 1 ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
    }
}
