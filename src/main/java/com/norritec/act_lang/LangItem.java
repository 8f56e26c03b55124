/*
 * Describes one selectable language and provides static helpers that build the fixed language
 * table and turn the stored choice into a language code or a Locale. Table order matters: index 0
 * means "follow the system language", and the index that LangPrefData stores points into this same
 * table. Inserting or reordering entries would therefore change what saved preferences mean.
 * resolveLanguageCode and getLocale both rebuild the table and reread the preference. They then
 * either match the system locale held by Myapp or use the stored entry, and they split Chinese by
 * country into traditional or simplified.
 */
package com.norritec.act_lang;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

import java.util.ArrayList;
import java.util.Locale;

public class LangItem {
    public String name, languageCode, countryCode;
    public boolean selected;

    public LangItem(String name, String languageCode, String countryCode) {
        this.name = name;
        this.languageCode = languageCode;
        this.countryCode = countryCode;

        selected = false;
    }

    /**
     * Scans the whole list, so the last selected row wins. If no row is selected it returns 0,
     * which is the system entry.
     */
    public static int findSelectedIndex(ArrayList<LangItem> items) {
        int lang_idx = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                lang_idx = i;
            }
        }
        return lang_idx;
    }

    /**
     * Each call creates new objects with names taken from the current resources. Only the two
     * Chinese entries carry a country code, and both have language "zh".
     */
    public static ArrayList<LangItem> buildLanguages(Context context) {
        ArrayList<LangItem> items = new ArrayList<>();

        //	Phone : 0
        items.add(new LangItem(context.getString(R.string.LANG_SYSTEM), "", ""));
        // English : 1
        items.add(new LangItem(context.getString(R.string.LANG_EN), "en", ""));
        // Deutsch 2
        items.add(new LangItem(context.getString(R.string.LANG_DE), "de", ""));
        // 3 Français
        items.add(new LangItem(context.getString(R.string.LANG_FR), "fr", ""));
        // 4 Italiano
        items.add(new LangItem(context.getString(R.string.LANG_IT), "it", ""));
        // 5 español
        items.add(new LangItem(context.getString(R.string.LANG_ES), "es", ""));
        // 6 Português
        items.add(new LangItem(context.getString(R.string.LANG_PT), "pt", ""));
        // 7 中文繁體
        items.add(new LangItem(context.getString(R.string.LANG_TW), "zh", "tw"));
        // 8 中文简体
        items.add(new LangItem(context.getString(R.string.LANG_CN), "zh", "cn"));
        // 9 日本語
        items.add(new LangItem(context.getString(R.string.LANG_JA), "ja", ""));
        // 10 한국어
        items.add(new LangItem(context.getString(R.string.LANG_KO), "ko", ""));
        // 11 Русский
        items.add(new LangItem(context.getString(R.string.LANG_RU), "ru", ""));
        // 12 हिन्दी
        items.add(new LangItem(context.getString(R.string.LANG_HI), "hi", ""));

        return items;
    }


    /**
     * Names come out in table order, so index i here matches a stored locale index i.
     */
    public static ArrayList<String> getLanguageNames(Context context) {
        ArrayList<LangItem> langs = buildLanguages(context);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < langs.size(); i++) {
            names.add(langs.get(i).name);
        }
        return names;
    }

    /**
     * Returns a two-letter code, but for Chinese it returns the country part instead of "zh". For
     * example, stored index 8 gives "cn", stored index 2 gives "de", and index 0 on a "zh"/"HK"
     * system gives "tw".
     */
    public static String resolveLanguageCode(Context context) {
        ArrayList<LangItem> items = buildLanguages(context);
        Myapp myapp = (Myapp) context.getApplicationContext();
        LangPrefData prefData = new LangPrefData(context);
        int locale_index = prefData.localeIndex;
        if (locale_index == 0) {
            String language = myapp.systemLocale.getLanguage();
            int loc_idx = -1;
            // Both Chinese entries match "zh", so loc_idx ends at 8. That does not matter, because
            // the country check below decides between them.
            for (int i = 0; i < items.size(); i++) {
                if (language.compareToIgnoreCase(items.get(i).languageCode) == 0) {
                    loc_idx = i;
                }
            }
            // No table entry matches, for example a system language of "nl", so the result is
            // "en".
            if (loc_idx == -1) {
                return "en";  // default English
            } else {
                String lang_code = items.get(loc_idx).languageCode;
                if (lang_code.compareToIgnoreCase("zh") == 0) {
                    String country = myapp.systemLocale.getCountry();
                    // HK, MO and TW map to traditional; any other country, including an empty one,
                    // maps to simplified.
                    if (country.compareToIgnoreCase("HK") == 0 || country.compareToIgnoreCase("MO") == 0 || country.compareToIgnoreCase("TW") == 0) {
                        lang_code = "tw";
                    } else {
                        lang_code = "cn";
                    }
                }
                return lang_code;
            }

        }
        // A stored non-zero index is used directly. Index 7 gives its country code "tw" in place
        // of "zh".
        LangItem p = items.get(locale_index);
        String language = p.languageCode;
        if (language.compareToIgnoreCase("zh") == 0) {
            language = p.countryCode;
        }
        return language;
    }

    /**
     * Mirrors resolveLanguageCode but builds a Locale. For example, index 7 gives Locale("zh",
     * "tw"), and index 0 on a Japanese system gives Locale("ja").
     */
    public static Locale getLocale(Context context, Activity activity) {
        ArrayList<LangItem> items = buildLanguages(context);
        Application app = activity.getApplication();
        if (app instanceof Myapp) {
            Myapp myapp = (Myapp) app;
            LangPrefData prefData = new LangPrefData(context);
            int locale_index = prefData.localeIndex;
            if (locale_index == 0) {
                String os_language = myapp.systemLocale.getLanguage();
                int loc_idx = -1;

                for (int i = 0; i < items.size(); i++) {
                    if (os_language.compareToIgnoreCase(items.get(i).languageCode) == 0) {
                        loc_idx = i;
                    }
                }
                if (loc_idx == -1) {
                    return new Locale("en");  //To default English
                } else {
                    String language = items.get(loc_idx).languageCode;
                    if (language.compareToIgnoreCase("zh") == 0) {
                        String country = myapp.systemLocale.getCountry();
                        if (country.compareToIgnoreCase("HK") == 0 || country.compareToIgnoreCase("MO") == 0 || country.compareToIgnoreCase("TW") == 0) {
                            return new Locale("zh", "tw");
                        }
                        return new Locale("zh", "cn");
                    }
                    return new Locale(language);
                }
            } else {
                LangItem p = items.get(locale_index);
                String language = p.languageCode;
                if (language.compareToIgnoreCase("zh") == 0) {
                    return new Locale("zh", p.countryCode);
                } else {
                    return new Locale(language);
                }
            }
        }
        // Reached only when the activity's application is not Myapp.
        return new Locale("en");
    }


    public static void clearSelection(ArrayList<LangItem> items) {
        for (int i = 0; i < items.size(); i++) {
            LangItem p = items.get(i);
            p.selected = false;
            items.set(i, p);
        }
    }

    /**
     * Marks exactly one row when lang_idx is in range. An out-of-range index marks none, and
     * findSelectedIndex would then report 0.
     */
    public static void setSelectedIndex(ArrayList<LangItem> items, int lang_idx) {
        for (int i = 0; i < items.size(); i++) {
            LangItem p = items.get(i);
            if (i != lang_idx) {
                p.selected = false;
            } else {
                p.selected = true;
            }
            items.set(i, p);
        }
    }
}
