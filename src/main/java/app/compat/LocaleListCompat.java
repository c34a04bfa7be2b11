/*
 * Wraps a platform LocaleList, builds one from a comma-separated tag string, and decides whether a
 * locale matches a requested locale range. Equality, hashing and the text form all delegate to the
 * wrapped list. The platform factory and the matcher are static nested helpers.
 */
package app.compat;

import android.os.LocaleList;

import app.icu.IcuLocaleHelper;

import java.util.Locale;

public final class LocaleListCompat {
    public final LocaleListInterface impl;

    public static final LocaleListCompat EMPTY =
            new LocaleListCompat(new FrameworkLocaleList(LocaleListPlatform.createLocaleList(new Locale[]{})));

    public LocaleListCompat(FrameworkLocaleList list) {
        impl = list;
    }

    public static LocaleListCompat forLanguageTags(String list) {
        // Null or empty input returns the shared EMPTY instance, not a new list.
        if (list == null || list.isEmpty()) {
            return EMPTY;
        } else {
            // A limit of -1 keeps trailing empty pieces, so "en,fr," yields three tags and
            // therefore three locales.
            String[] tags = list.split(",", -1);
            Locale[] localeArray = new Locale[tags.length];
            for (int i = 0; i < localeArray.length; i++) {
                localeArray[i] = LocaleMatcher.forLanguageTag(tags[i]);
            }
            return new LocaleListCompat(new FrameworkLocaleList(LocaleListPlatform.createLocaleList(localeArray)));
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof LocaleListCompat) {
            LocaleListCompat o = (LocaleListCompat) other;
            return impl.equals(o.impl);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return impl.hashCode();
    }

    @Override
    public String toString() {
        return impl.toString();
    }

    public static final class LocaleListPlatform {
        public static LocaleList createLocaleList(Locale... locales) {
            return new LocaleList(locales);
        }

        public static LocaleList getAdjustedDefault() {
            return LocaleList.getAdjustedDefault();
        }

        public static LocaleList getDefault() {
            return LocaleList.getDefault();
        }
    }

    public static final class LocaleMatcher {
        /**
         * The two pseudo-locales en-XA and ar-XB; matchesLocale lets them match only an exactly
         * equal locale.
         */
        public static final Locale[] PSEUDO_LOCALES = { new Locale("en", "XA"), new Locale("ar", "XB") };

        public static Locale forLanguageTag(String languageTag) {
            return Locale.forLanguageTag(languageTag);
        }

        public static boolean matchesLocale(Locale languageRange, Locale locale) {
            // Checks run in order: exact equality, same primary language, pseudo-locale exclusion,
            // then script or region.
            if (languageRange.equals(locale)) {
                return true;
            }

            // try match primary language.
            if (!languageRange.getLanguage().equals(locale.getLanguage())) {
                return false;
            }

            // pseudo locales only match themselves.
            for (Locale pseudoLocale : PSEUDO_LOCALES) {
                // Example: range en-XA against locale en-US passes the language check but returns
                // false here.
                if (pseudoLocale.equals(languageRange)) {
                    return false;
                }
            }
            for (Locale pseudoLocale : PSEUDO_LOCALES) {
                if (pseudoLocale.equals(locale)) {
                    return false;
                }
            }

            // try to match with script.
            final String rangeScript = IcuLocaleHelper.getScript(IcuLocaleHelper.addLikelySubtags(IcuLocaleHelper.forLocale(languageRange)));
            if (rangeScript.isEmpty()) {
                // The languageRange has no script: it is matched if the region doesn't conflict.
                final String rangeRegion = languageRange.getCountry();
                // Example: range en-US against locale en-GB gives false, while a range with no
                // region matches a locale of any region.
                return rangeRegion.isEmpty() || rangeRegion.equals(locale.getCountry());
            } else {
                // Otherwise both sides are expanded with likely subtags, and they match only when
                // their scripts are equal.
                return rangeScript.equals(IcuLocaleHelper.getScript(IcuLocaleHelper.addLikelySubtags(IcuLocaleHelper.forLocale(locale))));
            }
        }
    }
}
