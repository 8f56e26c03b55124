/*
 * Provides developer tools to import and export the icon.db database through a file picker, list
 * and clear stored preferences, and open a file manager. Import and export each start the picker
 * with their own request code. onActivityResult reads the returned "FILENAME" extra and routes it
 * by that code: import asks for confirmation before DatabaseCopier overwrites the database, while
 * export runs at once. The preference text is read again on every resume and after clearing, and
 * onCreate sets app and binds views before any button can be used.
 */
package com.norritec.act_about;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.file.NumberParser;

import com.norritec.fm.fileManager_activity;
import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

import app.database.DatabaseCopier;
import app.file.FileManagerLauncher;
import app.file.DialogHelper;
import app.file.PrefHelper;

public class Activity_developer_main extends MyLangCompat implements View.OnClickListener {
    Context context = this;
    /**
     * These codes tell onActivityResult which picker returned, so the two values must differ.
     */
    final int importRequestCode = 1000;
    final int exportRequestCode = 1001;

    Button importDbButton;
    Button exportDbButton;
    Button prefListButton;
    Button prefClearButton;
    Button fileManagerButton;
    TextView prefText;
    Myapp app;


    /**
     * DatabaseCopier returns 0 for success, and any other value is reported as an error. A message
     * dialog is shown in both cases.
     */
    public void exportDb(String filename) {
        int ret = DatabaseCopier.exportDatabase(context, filename, "icon.db");
        String message;
        if (ret == 0) {
            message = "Export db completed !";
        } else {
            message = "Error in export db !";
        }
        DialogHelper.showMessage(context, "Message", message);
    }

    public void bindViews() {
        importDbButton = (Button) findViewById(R.id.btn_db_import);
        exportDbButton = (Button) findViewById(R.id.btn_db_export);
        importDbButton.setOnClickListener(this);
        exportDbButton.setOnClickListener(this);

        prefListButton = (Button) findViewById(R.id.btn_pref_list);
        prefClearButton = (Button) findViewById(R.id.btn_pref_clear);
        prefListButton.setOnClickListener(this);
        prefClearButton.setOnClickListener(this);
        prefText = (TextView) findViewById(R.id.tv_pref);

        fileManagerButton = (Button) findViewById(R.id.btn_filemanager);
        fileManagerButton.setOnClickListener(this);
    }

    /**
     * Only the bare name from NumberParser.getFileName is shown to the user, while the full path
     * goes to importDb. The dialog cannot be dismissed by tapping outside it, so the user has to
     * pick OK or Cancel.
     */
    public void confirmImport(String filename) {
        String ss = String.format("Do you want to import the file %s ? \r\n\r\nIt will overwrite the current icon.db !!!", NumberParser.getFileName(filename));

        new AlertDialog.Builder(context)
                .setTitle("Message")
                .setIcon(R.drawable.ic_launcher)
                .setMessage(ss)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        importDb(filename);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void chooseExportLocation() {
        // The chosen location comes back later in onActivityResult under exportRequestCode, not as
        // a return value.
        FileManagerLauncher.launchSaveFile(context, this, exportRequestCode, "db");
    }

    public void chooseImportFile() {
        FileManagerLauncher.launchOpenFile(context, this, importRequestCode, "db");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: the picker returns RESULT_OK with FILENAME "/x/backup.db" under
        // importRequestCode, so a confirmation is shown. A cancelled result, missing data, a null
        // or empty name, or any other request code does nothing.
        String filename = "";
        if (requestCode == importRequestCode) {
            if (resultCode == RESULT_OK && data != null) {
                filename = data.getStringExtra("FILENAME");
                if (filename == null) filename = "";
                if (filename.length() == 0) return;
                confirmImport(filename);
            }
        } else if (requestCode == exportRequestCode) {
            if (resultCode == RESULT_OK && data != null) {
                filename = data.getStringExtra("FILENAME");
                if (filename == null) filename = "";
                if (filename.length() == 0) return;
                exportDb(filename);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == importDbButton) {
            chooseImportFile();
        }
        if (v == exportDbButton) {
            chooseExportLocation();
        }
        if (v == prefListButton) {
            showPrefs();
        }
        if (v == prefClearButton) {
            clearPrefs();
        }
        if (v == fileManagerButton) {
            openFileManager();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer_main);
        // app must be set here because openFileManager reads its share path. bindViews follows
        // setContentView so the lookups find the inflated views.
        app = (Myapp) getApplication();
        bindViews();
    }

    /**
     * onResume also runs after onCreate and after returning from the pickers or the file manager,
     * so the list reflects any changes made meanwhile, and prefText is already bound.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showPrefs();
    }


    public void clearPrefs() {
        // The text is refreshed right after clearing so it no longer shows the removed entries.
        PrefHelper.clearPrefs(context);
        showPrefs();
    }

    public void showPrefs() {
        prefText.setText(PrefHelper.dumpPrefs(context));
    }

    public void importDb(String filename) {
        int ret;
        // Same contract as export: a return value of 0 counts as success, and anything else is
        // reported as a failure in the dialog.
        ret = DatabaseCopier.importDatabaseFile(context, filename, "icon.db");
        String message;
        if (ret == 0) {
            message = "Import db completed !";
        } else {
            message = "Error in import db !";
        }
        DialogHelper.showMessage(context, "Message", message);
    }


    public void openFileManager() {
        Intent inti = new Intent(context, fileManager_activity.class);
        Bundle bd = new Bundle();
        // These keys are read by fileManager_activity. The FILTER of "*.*" matches any file, and
        // the default path comes from Myapp.getSharePath, which requires app to have been set in
        // onCreate.
        bd.putInt("TYPE", 0);
        bd.putString("FILTER", "*.*");
        bd.putString("TITLE", getString(R.string.FILE_MANAGER));
        bd.putString("DEF_FILE_OR_PATH", app.getSharePath());
        bd.putInt("FLAG", 1);
        bd.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        bd.putString("APP_NAME", getString(R.string.app_name));
        bd.putString("SDCARD_FOLDER", "Maker_Project_360");
        bd.putBoolean("show_hidden_up_folder", true);
        inti.putExtras(bd);
        startActivity(inti);
    }
}
