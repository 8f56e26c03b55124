/*
 * Applies a language and region to the app's resources and the JVM default locale. Both are stored
 * under "lang" and "region" in the same "pref" preferences file that PrefHelper uses.
 */
package app.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleManager {
    private Context context;
    private SharedPreferences preferences;
    final String logTag="makerapp";

    public LocaleManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);

    }

    /***
     *  Save language and country name
     * @param lang language name e.g. en
     * @param country country name
     */
    public void saveLocale(String lang, String country) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("lang", lang);
        editor.putString("region", country);
        // commit writes synchronously, and its success result is ignored.
        editor.commit();
    }


    /***
     * Set language and country locale
     * @param lang    language name e.g. en
     * @param country country name e.g. US
     */
    public void setLocale(String lang, String country) {
        Locale locale = new Locale(lang, country);
        // Setting the default also affects later formatting that uses Locale.getDefault, not only
        // resource lookup.
        Locale.setDefault(locale);


        Resources resource = context.getResources();
        Configuration config = resource.getConfiguration();
        config.locale = locale;
        // Text already shown keeps its old strings; only resource lookups after this call see the
        // new locale.
        resource.updateConfiguration(config, resource.getDisplayMetrics());

        // Saved last, so the stored values change only after the configuration update has run.
        saveLocale(lang, country);

    }
}
