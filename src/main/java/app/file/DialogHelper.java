/*
 * Shows a message in an alert dialog with a title and an OK button that closes it.
 */
package app.file;

import android.app.AlertDialog;
import android.content.Context;

import com.norritec.rpi_workshop.R;

public abstract class DialogHelper {
    public static void showMessage(Context context, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(context.getString(R.string.OK), null);
        builder.create().show();
    }
}
