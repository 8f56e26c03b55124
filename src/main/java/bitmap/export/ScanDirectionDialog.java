/*
 * Lets the user choose a scan direction through two radio groups, orientation and bit order,
 * encoded as one int in which bit 1 means horizontal and bit 0 means reversed. setup must run
 * before show, and setListener before OK is pressed. OK stores the new value in scanDirection and
 * reports CONFIRM_CODE to the listener, while Cancel leaves the value untouched and calls nothing.
 */
package bitmap.export;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.norritec.rpi_workshop.R;

import callback.OnDialogResultListener;

public class ScanDirectionDialog {
    Context context;
    Activity activity;
    AlertDialog.Builder dialogBuilder;
    View dialogView;
    public int scanDirection; // 0:vert B7..B0,  1:vert B0..B7,
    // 2:horz B7..B0,  3:horz B0..B7
    RadioGroup scanGroup, reverseGroup; // scan=horz/vert,  reverse=forward/backward
    String title;

    private OnDialogResultListener listener;


    /**
     * Shared by all instances and 0 unless assigned.
     */
    public static int CONFIRM_CODE;

    public void setup(Context ctx, Activity a, String t, int scanDir) {
        context = ctx;
        activity = a;
        title = t;
        scanDirection = scanDir;

        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(t);

        LayoutInflater inflater = activity.getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_scan, null);
        dialogBuilder.setView(dialogView);

        scanGroup = dialogView.findViewById(R.id.rg_scan);
        reverseGroup = dialogView.findViewById(R.id.rg_reverse);
    }

    public void show() {

        updateSelection();
        // An empty handler is enough here: it makes the button exist, and its real click listener
        // is set after show.
        dialogBuilder.setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        dialogBuilder.setNegativeButton(context.getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        dialog.show();


        // getButton only returns the buttons once the dialog is shown; replacing the listener this
        // way makes a click run the code below instead of the default dismiss.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int bReverse, bHorz;

                bHorz = (scanGroup.getCheckedRadioButtonId() == R.id.rad_horz) ? 1 : 0;
                bReverse = (reverseGroup.getCheckedRadioButtonId() == R.id.rad_reverse) ? 1 : 0;
                // Horizontal with reverse gives 1 + 2 = 3; vertical without reverse gives 0.
                scanDirection = bReverse + (bHorz == 1 ? 2 : 0);

                dialog.dismiss();

                listener.onDialogResult("", CONFIRM_CODE);
                return;
            }
        });

        Button btn_cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                return;
            }
        });

    }

    public void updateSelection() {
        if (scanDirection < 0x02)
            scanGroup.check(R.id.rad_vert);
        else
            scanGroup.check(R.id.rad_horz);

        // Even values select normal order and odd values reversed, matching the encoding built on
        // OK.
        if (scanDirection % 0x02 == 0x00)
            reverseGroup.check(R.id.rad_norm);
        else
            reverseGroup.check(R.id.rad_reverse);
    }

    public void setListener(OnDialogResultListener l) {
        listener = l;
    }
}
