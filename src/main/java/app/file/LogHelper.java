/*
 * Writes a debug line to the system log.
 */
package app.file;

import android.util.Log;

public abstract class LogHelper {
    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
