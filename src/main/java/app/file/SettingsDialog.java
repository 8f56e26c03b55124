/*
 * Shows a dialog with a message from a string resource that offers to open this app's system
 * details screen or to dismiss.
 */
package app.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.norritec.rpi_workshop.R;

public abstract class SettingsDialog {
    public static void show(Context context, Activity activity, int msg_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ic_launcher);
        String msg = context.getString(msg_id);
        builder.setMessage(msg);
        builder.setPositiveButton(context.getString(R.string.SETTING), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Targets this app's details page through a package URI built from the activity's
                // package name.
                Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                // NEW_TASK starts the settings screen in its own task.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(i);
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.NOT_NOW), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Back presses and outside touches do not dismiss the dialog, so the user must pick one of
        // the two buttons.
        builder.setCancelable(false);
        builder.create().show();
    }
}
