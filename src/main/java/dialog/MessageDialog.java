package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import callback.OnDialogResultListener;

/**
 * A message with an OK button and an e-mail button; the listener hears which one was pressed.
 */
public class MessageDialog {
    public static final int RESULT_OK = 0;
    public static final int RESULT_EMAIL = 1;
    AlertDialog.Builder builder;
    OnDialogResultListener listener;

    public void init(Context context, Activity activity, String title, String msg, String okText, String emailText, int iconId) {
        builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setIcon(iconId)
                .setMessage(msg)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialogResult("", RESULT_OK);
                    }
                })
                .setNegativeButton(emailText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialogResult("", RESULT_EMAIL);
                    }
                })
                .setCancelable(false);
    }

    public void setListener(OnDialogResultListener listener) {
        this.listener = listener;
    }

    public void show() {
        builder.show();
    }
}
