package com.calriza.l22callsip.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtil {

    private static final String KEY_LANGUAGE = "key_language";

    /**
     * Wraps the context in a configuration with the saved language; an unknown or empty language
     * leaves it as it is.
     */
    public static Context attachBaseContext(Context context, String language) {
        Locale locale = getLocale(language);
        if (locale == null) return context;
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * 保存的语言，未设置时为""
     */
    public static String getSaveLanguage() {
        return SPUtils.getString(KEY_LANGUAGE);
    }

    /**
     * "zh" 为简体中文, "en" 为英文, 其它为null
     */
    public static Locale getLocale(String language) {
        if (TextUtils.isEmpty(language)) return null;
        if (language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) return Locale.SIMPLIFIED_CHINESE;
        if (language.equals(Locale.ENGLISH.getLanguage())) return Locale.ENGLISH;
        return null;
    }

    /**
     * Changes the locale of the context's own resources, e.g. the Application's.
     */
    @SuppressWarnings("deprecation")
    public static void changeAppLanguage(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
