/*
 * Keeps the app's UI language apart from the system language. The chosen locale is stored as
 * language and country strings in PrefsStore, and updateConfiguration rebuilds a context with that
 * locale when it differs from the system one. changeAppLanguage applies a locale to the process
 * defaults and the resources and can save it; changeServerLanguage maps the locale to a numeric
 * code and sends it through ConfigAPI. With nothing stored, the defaults zh and CN resolve to
 * Language.CHINESE_S.
 */
package com.tencent.qcloud.tim.uikit.component.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;

import app.device.PrefsStore;

import java.util.Locale;
import java.util.Objects;

public class MultiLanguageManager {

    public static final String TAG = "MultiLanguageManager";

    private MultiLanguageManager() {

    }

    public static class InstanceHolder {
        public static MultiLanguageManager sInstance = new MultiLanguageManager();
    }

    public static MultiLanguageManager instance() {
        return InstanceHolder.sInstance;
    }


    /**
     * Returns the given context unchanged when the saved locale equals the system locale;
     * otherwise returns the new context from changeAppLanguage, without saving, since the value
     * came from preferences.
     */
    public static Context updateConfiguration(Context context) {

        Locale systemLocale = getSystemLocale(context);

        Locale appLocale = getAppLocale(context);

        Log.i(TAG, "updateConfiguration, systemLocale: " + systemLocale
                + ", appLocale: " + appLocale);

        if (!Objects.equals(systemLocale, appLocale)) {
            return changeAppLanguage(context, appLocale, false);
        }

        return context;
    }

    /**
     * Works on a copy of the Configuration, sets the locale as process default too, as a
     * LocaleList on API 24+ and a single Locale below, then both creates a new context and updates
     * the existing Resources; callers should use the returned context.
     */
    public static Context changeAppLanguage(Context context, Locale locale, boolean isSaveLanguage) {
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());

        Log.w(TAG, "changeAppLanguage, LanguageTag : " + locale.toLanguageTag());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
        } else {
            Locale.setDefault(locale);
            configuration.setLocale(locale);
        }

        context = context.createConfigurationContext(configuration);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        if (isSaveLanguage) {
            saveLanguageSetting(locale);
        }

        return context;
    }


    public static void changeServerLanguage(Locale locale, CallBack<StringResult> callBack) {
        // Only zh and en have codes; for any other language the method returns before ConfigAPI is
        // called, and callBack is not invoked.
        int language = getLanguageCode(locale);
        if (language < 0) {
            return;
        }

        ConfigAPI.updateLanguage(language, callBack);
    }


    public static void saveLanguageSetting(Locale locale) {
        PrefsStore.putString("KEY_LANGUAGE", locale.getLanguage());
        PrefsStore.putString("KEY_COUNTRY", locale.getCountry());
    }


    /**
     * Starts from the system locale and replaces it with the stored one unless the stored language
     * is empty; since the default is zh, the system locale is used only when an empty language was
     * saved.
     */
    public static Locale getAppLocale(Context context) {

        Locale systemLocale = getSystemLocale(context);

        String Language = PrefsStore.getString("KEY_LANGUAGE", "zh");
        String Country = PrefsStore.getString("KEY_COUNTRY", "CN");
        if (!TextUtils.isEmpty(Language)) {
            systemLocale = getLocale(Language, Country);
        }

        return systemLocale;
    }


    /**
     * Maps by language only, ignoring country: zh gives 1, en gives 2, anything else -1.
     */
    public static int getLanguageCode(Locale locale) {
        int language = -1;
        switch (locale.getLanguage()) {
            case "zh":
                language = 1;
                break;
            case "en":
                language = 2;
                break;
            default:
                break;
        }

        return language;
    }

    /**
     * zh with country CN gives CHINESE_S and zh with any other country, empty included, gives
     * CHINESE_T; other languages become a plain Locale, e.g. fr and FR give new Locale("fr",
     * "FR").
     */
    public static Locale getLocale(String language, String country) {

        switch (language) {
            case "en":
                return Language.ENGLISH;
            case "zh":
                if ("CN".equals(country)) {
                    return Language.CHINESE_S;
                } else {
                    return Language.CHINESE_T;
                }
            default:
                break;
        }
        return new Locale(language, country);
    }

    public static Locale getSystemLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return getSystemLocale(configuration);
    }

    /**
     * Takes the first entry of the locale list on API 24 and above, and the single locale field
     * below.
     */
    public static Locale getSystemLocale(Configuration configuration) {
        Locale locale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }
        return locale;
    }

}
