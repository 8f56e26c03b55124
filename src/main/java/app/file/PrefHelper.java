/*
 * Reads and writes values in the private "pref" preferences file: the rate-app flag, the launch
 * counter, and generic boolean and int keys. It can also clear the file or dump it as text. Every
 * write uses commit, which blocks until the file is written.
 */
package app.file;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class PrefHelper {
    public static boolean getRateApp(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Defaults to false, so the app counts as not yet rated until setRateApp(true) is called.
        return preferences.getBoolean("RateApp", false);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        SharedPreferences preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, def);
    }

    public static int getInt(Context context, String key, int def) {
        SharedPreferences preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        return preferences.getInt(key, def);
    }

    public static int getLaunchCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // A missing counter reads as 1, not 0, so the first check in
        // NumberParser.shouldShowRateDialog does not land on a multiple of 3.
        return preferences.getInt("LaunchCount", 1);
    }

    public static void setRateApp(Context context, boolean bRate) {
        context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .edit().putBoolean("RateApp", bRate).commit();
    }

    public static void setLaunchCount(Context context, int iLaunch) {
        context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .edit().putInt("LaunchCount", iLaunch).commit();
    }

    public static void clearPrefs(Context context) {
        // Removes every key in the file, including the locale values that LocaleManager stores
        // there.
        context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static String dumpPrefs(Context context) {
        StringBuilder sb = new StringBuilder();
        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Copying into a TreeMap sorts the output lines by key name.
        Map<String, ?> map = new TreeMap<String, Object>(prefs.getAll());
        Set<String> key = map.keySet();
        for (String str : key) {
            // Each line reads "key : value" followed by CRLF, with the value rendered by its
            // toString.
            sb.append(str + " : " + (map.get(str)).toString() + "\r\n");
        }
        return sb.toString();
    }

    // ===== Generic Boolean / Int =====

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).commit();
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .edit().putInt(key, value).commit();
    }
}
