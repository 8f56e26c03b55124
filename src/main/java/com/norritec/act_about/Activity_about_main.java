/*
 * Builds the about menu, which shows the app name and version and sends five buttons through one
 * onClick to the features page, sharing, rating, support email and more-apps helpers. A long press
 * on the version text opens a password dialog. When the typed code matches the current hour and
 * minute, the dialog starts the developer screen. onCreate inflates the layout before bindViews,
 * so that the button lookups succeed.
 */
package com.norritec.act_about;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.R;

import market.MarketHelper;
import app.file.FileUtils;
import app.file.ThemeHelper;

import java.util.Calendar;

public class Activity_about_main extends MyLangCompat implements View.OnClickListener {
    Context context = this;
    Button featureButton;
    Button tellFriendButton;
    Button rateButton;
    ImageButton emailButton;
    TextView versionText;
    Button moreAppsButton;

    /**
     * The fixed support address is passed together with device details gathered by
     * FileUtils.getDeviceInfo, so a support mail carries that information without the user typing
     * it.
     */
    public void OnBtnSupport_Click(View view) {
        FileUtils.sendEmail(context, new String[]{"support@mail.example"}, FileUtils.getDeviceInfo(context), "");
    }

    /**
     * The dialog has only a positive button, and the expected code is worked out inside its
     * handler, so it reflects the clock at the moment OK is pressed, not when the dialog opened.
     */
    public void showPasswordDialog() {
        LayoutInflater inflater = getLayoutInflater();
        final View dialoglayout = inflater.inflate(R.layout.dialog_password, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.app_name));
        builder.setView(dialoglayout);
        final EditText et_password = (EditText) dialoglayout.findViewById(R.id.et_password);
        builder.setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //password is the current hour and minute
                long dateint = System.currentTimeMillis();
                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(dateint);

                int hour = now.get(Calendar.HOUR_OF_DAY);
                int minute = now.get(Calendar.MINUTE);

                // Zero padding always gives four digits: 9:05 becomes "0905" and 14:30 becomes
                // "1430".
                String s_password = String.format("%02d%02d", hour, minute);

                EditText et_password = (EditText) dialoglayout.findViewById(R.id.et_password);
                // Spaces around the input are trimmed first, and compareTo returns 0 only when the
                // strings are equal. On a mismatch the handler returns and the dialog simply
                // closes.
                String s_input = et_password.getText().toString().trim();
                if (s_input.compareTo(s_password) != 0) {
                    return;     //if password wrong , return
                }
                Activity_about_main.this.openDeveloper();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void openDeveloper()
    {
        Intent inti = new Intent(context, Activity_developer_main.class);
        this.startActivity(inti);
    }
    /**
     * This must be called after setContentView. It registers this activity as the listener of all
     * five buttons, so onClick tells them apart by comparing references.
     */
    public void bindViews()
    {
        versionText = (TextView)findViewById(R.id.tv_appver);
        featureButton = (Button)findViewById(R.id.btn_feature);
        tellFriendButton = (Button) findViewById(R.id.btn_tell_a_friend);
        rateButton = (Button)findViewById(R.id.btn_rate_us);
        emailButton = (ImageButton)findViewById(R.id.btn_email);
        moreAppsButton = (Button) findViewById(R.id.btn_moreapp);

        featureButton.setOnClickListener(this);
        tellFriendButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        moreAppsButton.setOnClickListener(this);

    }

    public void openAbout() {
        Intent inti = new Intent(context, Activity_about.class);
        this.startActivity(inti);
    }

    @Override
    public void onClick(View v) {
        // Each check compares the clicked view with a field set in bindViews. The checks are
        // independent ifs, but any one view matches at most one of these fields.
        if (v == featureButton) {
            openAbout();
        }
        if (v == tellFriendButton) {
            MarketHelper.tellFriend(context);
        }
        if (v == rateButton) {
            MarketHelper.rateApp(context);
        }
        if (v == emailButton) {
            OnBtnSupport_Click(v);
        }
        if (v == moreAppsButton)
        {
            MarketHelper.showMoreApps(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_main);
        setTitle(getString(R.string.ABOUT));
        bindViews();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.ABOUT);
        ThemeHelper.enableEdgeToEdge(this);


        //obtain app version
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        String version= "";
        // If the package lookup throws, version stays empty and the label shows the app name
        // followed by " v". With versionName "1.2" it shows the name followed by " v1.2".
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Log.v("get version", e.getMessage());
        }
        String text = context.getString(R.string.app_name) + " v" + version;
        versionText.setText(text);

        //long click opens the developer password dialog
        versionText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPasswordDialog();
                return true;
            }
        });


    }
}
