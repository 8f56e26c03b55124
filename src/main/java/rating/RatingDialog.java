/*
 * Asks the user to rate the app. "Rate" records the app as rated, so NumberParser's schedule
 * stops asking, and reports RESULT_RATE; "Later" reports RESULT_LATER. The caller's listener acts
 * on each result.
 */
package rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.file.PrefHelper;
import callback.OnDialogResultListener;

public class RatingDialog {
    public static final int RESULT_RATE = 1;
    public static final int RESULT_LATER = 2;

    AlertDialog.Builder builder;
    OnDialogResultListener listener;

    public void setup(final Context c, Activity activity, String title, String msg, String rate_text, String later_text, int icon_id) {
        builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setIcon(icon_id)
                .setMessage(msg)
                .setPositiveButton(rate_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrefHelper.setRateApp(c, true);
                        listener.onDialogResult("rating", RESULT_RATE);
                    }
                })
                .setNegativeButton(later_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialogResult("rating", RESULT_LATER);
                    }
                })
                .setCancelable(false);
    }

    public void show() {
        builder.show();
    }

    public void setOnResultListener(OnDialogResultListener l) {
        listener = l;
    }
}
