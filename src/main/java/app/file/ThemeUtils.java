/*
 * Always reports light mode, since isDarkMode returns false for every activity.
 */
package app.file;

import android.app.Activity;

public abstract class ThemeUtils {
    public static boolean isDarkMode(Activity activity) {
        return false;
    }
}
