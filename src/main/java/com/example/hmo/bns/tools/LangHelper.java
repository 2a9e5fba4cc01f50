/*
 * Stores the chosen language in the default shared preferences and builds contexts whose
 * configuration uses that language.
 */
package com.example.hmo.bns.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the app's language (set from the edition by Tools.setLangue) and applies it to contexts.
 */
public class LangHelper {
    /**
     * Preference key that holds the language code passed to setLocale.
     */
    private static final String KEY = "app_language";

    /**
     * Wraps the context in the saved language; with none saved the context is returned as is.
     */
    public static Context onAttach(Context context) {
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, null);
        if (language == null) {
            return context;
        }
        // A copy is changed, so the original context's configuration stays as it was.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(language));
        return context.createConfigurationContext(config);
    }

    /**
     * Saves the language for the next contexts and applies it to this context's resources.
     */
    public static void setLocale(Context context, String language) {
        // apply() writes asynchronously, but the in-memory preferences already hold the value for
        // the next onAttach.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY, language).apply();
        Locale locale = new Locale(language);
        // Also changes the process-wide default locale.
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        // Updates this context's resources in place, so strings read through it afterwards use the
        // new language.
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
