package app.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.norritec.rpi_workshop.R;

import callback.OnDialogResultListener;

/**
 * Asks whether to buy an item or preview it. After a button, buy tells which one was chosen and
 * the listener hears of it (code 1 buy, 0 preview).
 */
public class PreviewDialog {
    public boolean buy;
    AlertDialog.Builder builder;
    OnDialogResultListener listener;

    public void setup(Context context, Activity activity, String title, String msg) {
        builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(context.getString(R.string.prj_buy), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choose(true);
                    }
                })
                .setNegativeButton(context.getString(R.string.prj_preview), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choose(false);
                    }
                });
    }

    void choose(boolean buy) {
        this.buy = buy;
        listener.onDialogResult("", buy ? 1 : 0);
    }

    public void setOnDialogResultListener(OnDialogResultListener listener) {
        this.listener = listener;
    }

    public void show() {
        builder.show();
    }
}
