package com.jaltelio.QDReader.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.RequiresApi;

import java.util.Locale;

/**
 * Follows the system language: keeps the locale list that the system last announced and applies
 * it to a context's resources, so that a running activity shows the new language's strings.
 */
public class LocaleHelper {

    private static volatile LocaleList sSystemLocales;

    @RequiresApi(24)
    public static void saveSystemLocale(LocaleList locales) {
        sSystemLocales = locales;
    }

    public static void applyLocale(Context context) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = sSystemLocales != null ? sSystemLocales : LocaleList.getDefault();
            LocaleList.setDefault(locales);
            configuration.setLocales(locales);
        } else {
            configuration.locale = Locale.getDefault();
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
