/*
 * Home screen of the app: a grid of icons and buttons, each opening another screen, plus the
 * start-up and resume checks. onCreate first lets MyLangCompat apply the locale, then loads
 * preferences, may show a rating prompt, and logs display metrics. It then binds every icon to the
 * single onClick dispatcher, sets up the toolbar and edge-to-edge layout, and stores the private
 * folder as the Myapp project folder. Screens started for a result (preferences, file chooser)
 * report back through onActivityResult, matched by the request-code fields. Each onResume makes
 * sure the TTL, CMOS and icon databases exist and are filled, and Back always goes through an exit
 * confirmation.
 */
package com.norritec.rpi_workshop;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.norritec.act_about.Activity_about_main;
import com.norritec.act_datasheet.Activity_datasheet;
import com.norritec.act_faq.Activity_faq_main;
import com.norritec.act_preferences.Activity_preferences;
import com.norritec.act_resource.Activity_resource;
import com.norritec.act_toolbox.Activity_toolbox;
import com.norritec.act_tutorial.tutorial_main.Activity_tutorial_main;
import com.norritec.act_whatsnew.Activity_whatsnew;
import com.norritec.fm.fileManager_activity;
import com.norritec.project.rpi.Activity_rpi_demo;

import app.database.CmosDatabase;
import app.database.DatabaseCopier;
import app.database.IconDatabase;
import app.database.TtlDatabase;
import app.file.DialogHelper;
import app.file.FileUtil;
import app.file.FileUtils;
import app.file.LogHelper;
import app.file.NumberParser;
import app.file.SettingsDialog;
import app.file.ThemeHelper;
import whatsnew.WhatsNewManager;
import callback.OnDialogResultListener;
import rating.RatingDialog;
import market.MarketHelper;

import java.util.ArrayList;

/**
 * Extends MyLangCompat, so the saved language is applied in super.onCreate before this class
 * inflates any layout or reads any string.
 */
public class Activity_main extends MyLangCompat implements View.OnClickListener {

    /**
     * The activity itself, used as the Context for every intent, dialog and helper call below.
     */
    Context activityContext = this;                     /* Activity context */
    /**
     * Set in onCreate from getApplicationContext(); it stays null until then, so loadPreferences,
     * getSharePath and the other calls on it need onCreate to have run first.
     */
    Myapp app;


    String logTag = "studio";

    /**
     * Request codes handled by onActivityResult and onRequestPermissionsResult; they must stay
     * distinct, since each switch there picks its branch by this value alone.
     */
    final int REQUEST_OPEN_DB = 1000;               /* request code for file manager to open a database file (fileManager_activity) */
    final int REQUEST_SHARE_FILE = 1001;               /* request code for file manager to open a file for sharing (fileManager_activity) */
    final int REQUEST_PREFERENCES = 1002;               /* request code for preference activity (Activity_preferences) */
    final int REQUEST_STORAGE_PERMISSION = 2000;               /* request code for storage permission */

    // top level icons with onclick event
    ImageView ivTutorial; // iv_tutorial
    ImageView ivProject; // iv_project
    ImageView ivFaq; // iv_faq
    ImageView ivResource; // iv_resource
    ImageView ivToolbox; // iv_toolbox
    ImageView ivDatasheet; // iv_datasheet
    ImageButton btnShare; // ibtn_share
    ImageButton btnWhatsnew; // ibtn_whatsnew
    ImageButton btnInfo; // ibtn_info
    ImageButton btnPreference; // ibtn_preference

    //whatsnew_manager
    WhatsNewManager whatsNewManager;

    int pendingState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogHelper.logDebug(logTag, "");
        // Must come first: the base class applies the locale here, before setContentView inflates
        // text.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main2);
        // Needs to be assigned before setupRatingAndDisplay, which calls app.loadPreferences at
        // once.
        app = (Myapp) getApplicationContext();
        setupRatingAndDisplay();
        // Runs after setContentView; before that, findViewById has no layout to search and returns
        // null.
        bindViews();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);

        ThemeHelper.enableEdgeToEdge(this);
        // The project folder becomes the absolute path of the app's internal files directory.
        app.setProjectFolder(Myapp.getPrivateFolder(activityContext));

        Log.v("makerapp", "SDCard path = " + app.getFilesPath());
        Log.v("makerapp", "Private folder = " + Myapp.getPrivateFolder(activityContext));
        Log.v("makerapp", "Project folder = " + app.getProjectFolder());
        whatsNewManager = new WhatsNewManager(activityContext);
        // The dialog appears only when the manager reports an update. Only its "check it out"
        // button marks the news as read.
        if (whatsNewManager.hasUpdate()) {
            showWhatsNew();
        }
    }

    /**
     * Loads preferences, optionally shows the rating prompt, and logs the screen density, the
     * density bucket and the size in dp. It changes no layout.
     */
    private void setupRatingAndDisplay() {
        app.loadPreferences(activityContext, this);
        if (NumberParser.shouldShowRateDialog(activityContext)) {
            RatingDialog rd = new RatingDialog();
            rd.setup(activityContext,
                    this,
                    getString(R.string.app_name),
                    getString(R.string.RATE_DESC),
                    getString(R.string.OK),
                    getString(R.string.Later),
                    R.drawable.ic_launcher);
            rd.show();
            // The listener is attached after show(), which works because results arrive only when
            // the user presses a button. A rate result opens the store, a later result records the
            // deferral, and any other value does nothing.
            rd.setOnResultListener(new OnDialogResultListener() {
                @Override
                public void onDialogResult(String tag, int value) {
                    if (value == RatingDialog.RESULT_RATE) {
                        MarketHelper.rateApp(activityContext);
                    }
                    if (value == RatingDialog.RESULT_LATER) {
                        NumberParser.onRateDialogCancelled(activityContext);
                    }
                }
            });
        }

        // ----------------show screen density------------------
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Scale factor from dp to pixels, for example 2.0 on a 320 dpi (xhigh) screen.
        float density = metrics.density;
        Log.v(logTag,"screen density = " + density);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Only the six named buckets are logged; in-between values such as 420 or 560 dpi match no
        // case and log nothing.
        switch (dm.densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                Log.v(logTag,"density high");
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                Log.v(logTag,"density mid");
                break;
            case DisplayMetrics.DENSITY_LOW:
                Log.v(logTag,"density low");
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                Log.v(logTag,"density xhigh");
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                Log.v(logTag,"density xxhigh");
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                Log.v(logTag,"density xxxhigh");
                break;
        }

        // screen width/height in dp
        float dpHeight = metrics.heightPixels/metrics.density;
        float dpWidth = metrics.widthPixels/metrics.density;
        Log.v(logTag,String.format("screen dp  %f x %f = ",dpWidth,dpHeight));
    }

    //about
    public void OnBtnAbout_Click(View v) {
        Intent myIntent = new Intent(activityContext, Activity_about_main.class);
        startActivity(myIntent);
    }

    public void OnBtnCodeWizard_Click(View view) {

    }

    public void OnBtnDataSheet_Click(View view) {
        Intent myIntent;
        myIntent = new Intent(activityContext, Activity_datasheet.class);
        startActivity(myIntent);
    }

    public void OnBtnDemo_Click(View view) {
        openDemo();
    }

    public void OnBtnFAQ_Click(View view) {
        Intent myIntent;
        myIntent = new Intent(activityContext, Activity_faq_main.class);
        startActivity(myIntent);
    }

    public void OnBtnFileManager_Click(View view) {
        openFileManager();
    }

    /**
     * Reached from the tutorial icon in onClick; it opens the tutorial screen.
     */
    public void OnBtnOpenPrj_Click(View v) {


        Intent myIntent = new Intent(activityContext, Activity_tutorial_main.class);
        startActivity(myIntent);


    }

    public void OnBtnResource_Click(View view) {
        Intent myIntent;
        myIntent = new Intent(activityContext, Activity_resource.class);
        startActivity(myIntent);
    }

    public void OnBtnShare_Click(View view) {
        openShareFileChooser();
    }

    public void OnBtnToolbox_Click(View view) {
        openToolbox();
    }

    public void OnBtnWhatsnew_Click(View view) {
        Intent myIntent;
        myIntent = new Intent(activityContext, Activity_whatsnew.class);
        startActivity(myIntent);
    }

    /**
     * Only the key-down of Back is consumed and turned into the exit dialog. Key-up events and all
     * other keys go to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    showExitDialog();
                    return true;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Opened from the action-bar "about" item; it starts the about screen with the activity
     * context.
     */
    public void openAbout(Context c) {
        Intent myIntent;
        myIntent = new Intent(activityContext, Activity_about_main.class);
        startActivity(myIntent);
    }

    /**
     * Back is routed here. With setCancelable(false), neither Back nor a tap outside closes the
     * dialog, so the user must choose one of three buttons: OK finishes the activity, Cancel just
     * closes the dialog, and More Apps closes it and opens the store listing through MarketHelper.
     */
    public void showExitDialog() {

        new AlertDialog.Builder(activityContext)

                .setTitle(getString(R.string.app_name))
                .setIcon(R.drawable.ic_launcher)
                .setMessage(getString(R.string.EXIT_PROGRAM))
                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })

                .setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })

                .setNeutralButton(getString(R.string.MORE_APP), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        MarketHelper.showMoreApps(activityContext);
                    }
                })

                .setCancelable(false)
                .show();
    }

    /**
     * Looks up the six icons and four buttons and routes all ten to this activity's onClick. If an
     * id is missing from activity_main2, findViewById returns null and the setOnClickListener call
     * on it throws.
     */
    public void bindViews() {
        // ---------get object reference------------
        ivTutorial = findViewById(R.id.iv_tutorial);
        ivProject = findViewById(R.id.iv_project);
        ivFaq = findViewById(R.id.iv_faq);
        ivResource = findViewById(R.id.iv_resource);
        ivToolbox = findViewById(R.id.iv_toolbox);
        ivDatasheet = findViewById(R.id.iv_datasheet);
        btnShare = findViewById(R.id.ibtn_share);
        btnWhatsnew = findViewById(R.id.ibtn_whatsnew);
        btnInfo = findViewById(R.id.ibtn_info);
        btnPreference = findViewById(R.id.ibtn_preference);
        // ----------------set listener---------------
        ivTutorial.setOnClickListener(this);
        ivProject.setOnClickListener(this);
        ivFaq.setOnClickListener(this);
        ivResource.setOnClickListener(this);
        ivToolbox.setOnClickListener(this);
        ivDatasheet.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnWhatsnew.setOnClickListener(this);
        btnInfo.setOnClickListener(this);
        btnPreference.setOnClickListener(this);
    }

    /**
     * Browse-only file manager, started at the share folder. It uses startActivity, so no result
     * comes back here, unlike openShareFileChooser, which differs in TYPE (0 here, 2 there), in
     * TITLE and in how it is started.
     */
    public void openFileManager() {
        Intent myIntent;
        myIntent = new Intent(activityContext, fileManager_activity.class);
        Bundle myData = new Bundle();
        myData.putInt("TYPE", 0);
        myData.putString("FILTER", "*.*");
        myData.putString("TITLE", getString(R.string.FILE_MANAGER));
        myData.putString("DEF_FILE_OR_PATH", app.getSharePath());
        myData.putInt("FLAG", 1);
        myData.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        myData.putString("APP_NAME", getString(R.string.app_name));
        myData.putString("SDCARD_FOLDER", "Maker_Project_360");
        myIntent.putExtras(myData);
        startActivity(myIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String sel_filename = "";

        // A null FILENAME is turned into "" so that the length check below skips it instead of
        // throwing.
        switch (requestCode) {
            case REQUEST_OPEN_DB:
                if (resultCode == RESULT_OK) {
                    sel_filename = data.getStringExtra("FILENAME");
                    if (sel_filename == null) {
                        sel_filename = "";
                    }
                    if (sel_filename.length() != 0)    //restore database
                    {
                        restoreDatabase(sel_filename);
                    }
                }
                break;

            case REQUEST_SHARE_FILE:
                if (resultCode == RESULT_OK) {
                    sel_filename = data.getStringExtra("FILENAME");
                    if (sel_filename == null) {
                        sel_filename = "";
                    }
                    if (sel_filename.length() != 0)    //open selected file
                    {
                        openSelectedFile(sel_filename);
                    }
                }
                break;

            // Whatever the result code, returning from preferences finishes this activity and
            // starts it again with the same intent. The new instance runs onCreate again, so the
            // locale and settings are reapplied, and the old one saves its preferences in
            // onDestroy.
            case REQUEST_PREFERENCES:
                finish();
                startActivity(getIntent());
                break;

        }
    }

    /**
     * Compares by object identity against the fields set in bindViews. The ifs are independent,
     * but each field holds a different view, so one click runs at most one branch. The project
     * icon opens the demo, the tutorial icon the tutorial, and the preference button starts
     * preferences for a result.
     */
    @Override
    public void onClick(View v) {
        if (ivTutorial == v) {
            OnBtnOpenPrj_Click(v);
        }
        if (ivProject == v) {
            OnBtnDemo_Click(v);
        }
        if (ivFaq == v) {
            OnBtnFAQ_Click(v);
        }
        if (ivResource == v) {
            OnBtnResource_Click(v);
        }
        if (ivToolbox == v) {
            OnBtnToolbox_Click(v);
        }
        if (ivDatasheet == v) {
            OnBtnDataSheet_Click(v);
        }
        if (btnShare == v) {
            OnBtnShare_Click(v);
        }
        if (btnWhatsnew == v) {
            OnBtnWhatsnew_Click(v);
        }
        if (btnInfo == v) {
            OnBtnAbout_Click(v);
        }
        if (btnPreference == v) {
            openPreferences();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.top_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Preferences are written after the base teardown, each time this activity is destroyed,
        // including the restart after leaving preferences.
        app.savePreferences(activityContext, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {

            // Only the about item is handled here; every other id falls through to the base class.
            case R.id.menu_about:
                openAbout(activityContext);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                // Only the first grant result is checked. If granted, the external
                // Maker_Project_360 folders are created.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createAppFolders();
                } else {
                    // On API 23 and later, a denial shows an explanation when the system says a
                    // rationale is due; otherwise it sends the user to a settings dialog. Below
                    // API 23 a denial shows nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            DialogHelper.showMessage(activityContext, "",
                                    getString(R.string.PERMISSION_STORAGE_FIRST));
                        } else {
                            SettingsDialog.show(activityContext, this, R.string.PERMISSION_STORAGE_POST_SETTING);
                        }
                    }
                }
                break;

        }
    }

    /**
     * Runs each time the screen comes to the front. It creates the TTL and CMOS databases and
     * fills each from its bundled raw resource when its summary is empty. The icon database is
     * copied only when it does not exist yet, so these steps do no copying once the data is in
     * place.
     */
    @Override
    protected void onResume() {
        //----------check and update database for cmos and ttl----------
        TtlDatabase.createDatabase(activityContext);

        CmosDatabase.createDatabase(activityContext);

        if (TtlDatabase.isSummaryEmpty(activityContext)) {
            DatabaseCopier.installFromRawResource(activityContext, R.raw.ttl, "ttl.db");
        }

        if (CmosDatabase.isSummaryEmpty(activityContext)) {
            DatabaseCopier.installFromRawResource(activityContext, R.raw.cmos_4000, "cmos.db");
        }

        //check icon database
        if (!IconDatabase.iconDatabaseExists(activityContext)) {
            Log.d("makerapp", "Myapp : copy icon.db from asset to private folder");
            DatabaseCopier.installFromRawResource(activityContext, R.raw.icon, "icon.db");
        }
        super.onResume();
    }

    public void openPreferences() {
        Intent myIntent;
        myIntent = new Intent(activityContext, Activity_preferences.class);
        // Started for a result so that returning lands in the restart branch of onActivityResult.
        startActivityForResult(myIntent, REQUEST_PREFERENCES);
    }

    /**
     * Chooser mode (TYPE 2) started at the share folder. The FILENAME it returns is handed to
     * openSelectedFile through onActivityResult.
     */
    public void openShareFileChooser() {
        Intent myIntent;
        myIntent = new Intent(activityContext, fileManager_activity.class);
        Bundle myData = new Bundle();
        myData.putInt("TYPE", 2);
        myData.putString("FILTER", "*.*");
        myData.putString("TITLE", getString(R.string.SELECT_A_FILE));
        myData.putString("DEF_FILE_OR_PATH", app.getSharePath());
        myData.putInt("FLAG", 1);
        myData.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        myData.putString("APP_NAME", getString(R.string.app_name));
        myData.putString("SDCARD_FOLDER", "Maker_Project_360");
        myIntent.putExtras(myData);
        startActivityForResult(myIntent, REQUEST_SHARE_FILE);
    }

    public void openToolbox() {
        Intent myIntent;
        myIntent = new Intent(activityContext, Activity_toolbox.class);
        startActivity(myIntent);
    }

    public void restoreDatabase(String path_and_filename) {
        Log.v("makerapp", "db path = " + path_and_filename);
        // A return of 0 is taken as success; any other value shows the restore error message.
        int ret = DatabaseCopier.importDefaultDatabase(activityContext, path_and_filename);


        if (ret == 0) {
            DialogHelper.showMessage(activityContext, getString(R.string.DATABASE_RESTORE),
                    getString(R.string.DATABASE_RESTORE_COMPLETE));
        } else {
            DialogHelper.showMessage(activityContext, getString(R.string.DATABASE_RESTORE),
                    getString(R.string.DATABASE_RESTORE_ERROR));
        }

    }

    public void openSelectedFile(String path_and_filename) {
        // Hands the chosen path to FileUtils.shareFile.
        FileUtils.shareFile(activityContext, path_and_filename);
    }

    public void openDemo() {
        Intent myIntent;
        myIntent = new Intent(activityContext, Activity_rpi_demo.class);
        startActivity(myIntent);
    }

    //whatsnew_manager

    public void markWhatsNewSeen() {
        // Called only from the "check it out" button of showWhatsNew. The OK button closes the
        // dialog without marking the news as read.
        whatsNewManager.markAsRead(activityContext);
    }

    public void showWhatsNew() {
        int latest_n = 10;
        StringBuilder sb = new StringBuilder();
        ArrayList<String> result = whatsNewManager.getNewsList();

        // Walks the list from its last entry back to its first and stops after 10. With 15
        // entries, indices 14 down to 5 are appended, and with an empty list the message is empty.
        // Entries are joined with no separator, so any line breaks must come from the entries
        // themselves.
        for (int i = result.size() - 1, cnt = 0; i >= 0; i--) {
            sb.append(result.get(i));
            cnt++;
            if (cnt == latest_n) {
                break;
            }
        }
        new AlertDialog.Builder(activityContext)

                .setTitle("What's new")
                .setIcon(R.drawable.ic_launcher)
                .setMessage(sb.toString())
                .setPositiveButton(activityContext.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setNeutralButton(activityContext.getString(R.string.check_it_out), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        markWhatsNewSeen();

                        //open activity
                        Intent myIntent;
                        myIntent = new Intent(activityContext, Activity_whatsnew.class);
                        startActivity(myIntent);
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void createAppFolders() {
        // Creates the external folder and then its temp subfolder, parent first. Each step checks
        // that external storage is mounted and is skipped otherwise.
        String appPath = "Maker_Project_360";
        if (FileUtil.isExternalStorageMounted()) {
            FileUtil.createExternalFolder(appPath);
        }

        if (FileUtil.isExternalStorageMounted()) {
            FileUtil.createExternalFolder("Maker_Project_360/temp");
        }
    }
}
