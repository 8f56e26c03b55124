/*
 * Opens the file manager activity for a result, in save mode (TYPE 2) or open mode (TYPE 1). The
 * request is seeded with the application's share path, a filter, the app icon and name, and a
 * fixed folder name. The caller's request_code comes back with the result in onActivityResult.
 */
package app.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norritec.fm.fileManager_activity;
import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

public abstract class FileManagerLauncher {
    public static void launchSaveFile(Context context, Activity activity, int request_code, String file_filter) {
        // The application object must be Myapp, or this cast throws ClassCastException.
        Myapp app_data = (Myapp) activity.getApplication();
        String filename_and_path = app_data.getSharePath();
        Intent intent = new Intent(context, fileManager_activity.class);
        Bundle bundle = new Bundle();
        // Apart from TYPE, both launchers send identical extras, so changing a key or value here
        // must be mirrored in launchOpenFile.
        bundle.putInt("TYPE", 2);
        bundle.putString("FILTER", file_filter);
        bundle.putString("DEF_FILE_OR_PATH", filename_and_path);
        bundle.putInt("FLAG", 1);
        bundle.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        bundle.putString("APP_NAME", context.getString(R.string.app_name));
        bundle.putString("SDCARD_FOLDER", "Maker_Project_360");
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, request_code);
    }

    public static void launchOpenFile(Context context, Activity activity, int request_code, String file_filter) {
        Myapp app_data = (Myapp) activity.getApplication();
        String filename_and_path = app_data.getSharePath();
        Intent intent = new Intent(context, fileManager_activity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 1);
        bundle.putString("FILTER", file_filter);
        bundle.putString("DEF_FILE_OR_PATH", filename_and_path);
        bundle.putInt("FLAG", 1);
        bundle.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        bundle.putString("APP_NAME", context.getString(R.string.app_name));
        bundle.putString("SDCARD_FOLDER", "Maker_Project_360");

        intent.putExtras(bundle);
        activity.startActivityForResult(intent, request_code);
    }
}
