/*
 * Shows a modal dialog that edits a private copy of an OutputFileOptions, covering the file name,
 * the auto-increment base name and suffix, overwrite and binary output. init must run first
 * because it builds the dialog and finds the widgets. showDialog then fills them from the copy and
 * shows the dialog. OK reads every widget back into the copy, rebuilds the file name, dismisses
 * the dialog and calls the listener. Cancel only dismisses. The caller's own options object is
 * never written; the edited values stay in the options field.
 */
package com.norritec.act_toolbox.glcd.chartool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.file.NumberParser;

import com.norritec.rpi_workshop.R;

import callback.OnDialogResultListener;

// 輸出檔案選項設定對話方塊
public class OutputFileDialog {
    /**
     * Static, so every instance shares one value; it is passed unchanged to the listener when OK
     * is pressed.
     */
    public static int resultCode;

    Activity activity;
    Context context;
    String title;
    AlertDialog.Builder dialogBuilder;
    View dialogView;

    /**
     * Set by init to a copy, so changes made in the dialog, including the auto-increment toggle,
     * never reach the caller's object.
     */
    OutputFileOptions options;

    EditText fileNameEdit;
    EditText baseFileNameEdit;
    EditText suffixEdit;
    CheckBox overwriteCheck;
    CheckBox autoIncrementCheck;
    CheckBox genBinaryCheck;

    public OutputFileDialog() {

    }

    /**
     * Must be called before showDialog and setListener's callback can run, since the builder, view
     * and widget fields stay null until here.
     */
    public void init(Context c, Activity a, String title, OutputFileOptions options) {
        this.context = c;
        this.activity = a;
        this.title = title;

        this.options = options.copy();


        dialogBuilder = new AlertDialog.Builder(c);
        dialogBuilder.setTitle(title);
        dialogView = a.getLayoutInflater().inflate(R.layout.dialog_outputfile, null);
        dialogBuilder.setView(dialogView);

        fileNameEdit = dialogView.findViewById(R.id.et_filename);
        baseFileNameEdit = dialogView.findViewById(R.id.et_basefilename);
        suffixEdit = dialogView.findViewById(R.id.et_suffix);
        overwriteCheck = dialogView.findViewById(R.id.cb_overwrite);
        autoIncrementCheck = dialogView.findViewById(R.id.cb_autoinc);
        genBinaryCheck = dialogView.findViewById(R.id.cb_genbin);
    }

    public void showDialog() {
        // Filling the widgets before the check listener is attached keeps setChecked from firing
        // onCheckedChanged while the saved state is restored.
        updateViews();
        autoIncrementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The toggle writes to the copy at once, so the derived name and the enabled
                // fields follow the box before OK is pressed.
                options.autoIncrement = b;
                updateFileName();
                updateEnabledState();
            }
        });


        // The empty listener only makes the builder create the button; its real click handler is
        // set after show(), because getButton returns null before the dialog is shown.
        dialogBuilder.setPositiveButton(this.context.getString(R.string.OK),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        dialogBuilder.setNegativeButton(this.context.getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        final AlertDialog dialog = dialogBuilder.create();
        // The back key and taps outside cannot close the dialog, so it ends only through the two
        // buttons.
        dialog.setCancelable(false);
        dialog.show();

        Button pButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Replacing the button's View listener bypasses AlertDialog's automatic dismiss, so this
        // handler must call dismiss itself.
        pButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                options.fileName = fileNameEdit.getText().toString();
                options.baseFileName = baseFileNameEdit.getText().toString();
                options.suffixIndex = NumberParser.parseIntOrDefault(suffixEdit.getText().toString(), 1);
                options.autoIncrement = autoIncrementCheck.isChecked();
                options.overwrite = overwriteCheck.isChecked();
                options.genBinary = genBinaryCheck.isChecked();

                // Runs after all fields are read, so with auto-increment on the typed file name is
                // replaced, for example base "string" and suffix 7 give "string007".
                options.updateFileName();

                dialog.dismiss();
                // Needs setListener to have been called first; the string argument is always
                // empty.
                listener.onDialogResult("", resultCode);
            }
        });

        Button nButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        // Closes the dialog without reading the widgets or calling the listener.
        nButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    public void updateViews() {
        updateEnabledState();
        fileNameEdit.setText(options.fileName);
        baseFileNameEdit.setText(options.baseFileName);
        suffixEdit.setText(String.format("%d", options.suffixIndex));
        overwriteCheck.setChecked(options.overwrite);
        autoIncrementCheck.setChecked(options.autoIncrement);
        genBinaryCheck.setChecked(options.genBinary);
    }

    /**
     * With auto-increment on, the name is derived from the base name and suffix, so only those two
     * fields are editable; with it off, only the plain name field is editable.
     */
    public void updateEnabledState() {
        if (options.autoIncrement) {
            baseFileNameEdit.setEnabled(true);
            suffixEdit.setEnabled(true);
            fileNameEdit.setEnabled(false);
        } else {
            baseFileNameEdit.setEnabled(false);
            suffixEdit.setEnabled(false);
            fileNameEdit.setEnabled(true);
        }
    }


    private OnDialogResultListener listener;

    public void setListener(OnDialogResultListener listener) {
        this.listener = listener;
    }


    /**
     * Same rule as OutputFileOptions.updateFileName, applied to the copy. %03d pads to at least
     * three digits, so suffix 5 gives "string005", while 1234 gives "string1234" with nothing cut
     * off. When auto-increment is off, fileName is left as it is.
     */
    public void updateFileName() {
        if (options.autoIncrement) {
            options.fileName = String.format("%s%03d", options.baseFileName, options.suffixIndex);
        }
    }


}
