/*
 * Reads and writes the locale list of an Android Configuration, unwrapping a LocaleListCompat into
 * the platform LocaleList when writing.
 */
package app.compat;

import android.content.res.Configuration;
import android.os.LocaleList;

public final class ConfigurationLocales {

    public static LocaleList getLocales(Configuration configuration) {
        return configuration.getLocales();
    }

    public static void setLocales(Configuration configuration,
            LocaleListCompat locales) {
        configuration.setLocales((LocaleList) locales.impl.getLocaleList());
    }
}
