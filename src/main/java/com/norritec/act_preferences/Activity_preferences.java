/*
 * Shows a settings list backed by a PreferenceData object and routes row taps to actions; only the
 * row at position 0 does anything, and it opens the language screen for a result. When that screen
 * returns with the matching request code, the activity finishes and relaunches itself with its own
 * intent, so a fresh instance rebuilds its views and data. The stored locale value is written back
 * to shared preferences when the activity is destroyed, and that includes the destroy caused by
 * the restart.
 */
package com.norritec.act_preferences;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import app.file.ThemeHelper;

import app.file.NumberParser;

import com.norritec.act_lang.Activity_lang;
import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

import adapter.PreferenceAdapter;

public class Activity_preferences extends MyLangCompat {
    Context context = this;
    Myapp myApp;
    ListView listView;
    PreferenceAdapter preferenceAdapter;
    PreferenceData preferenceData;
    /**
     * Request code for the language screen; onActivityResult ignores results that carry any other
     * code.
     */
    final int requestCode = 1000;

    public void OnCheckBox_Click(View v) {
        String tag = (String)v.getTag();
        NumberParser.parseIntOrDefault(tag,0);
    }

    public void findListView() {
        listView = findViewById(R.id.lv);
    }

    public void onPreferenceClick(int position) {
        // Positions match the rows PreferenceData supplies. Only row 0 (language) has an action,
        // and every other position is ignored.
        switch (position) {
            case 0: //language
                openLanguageSettings();
                break;
            default:
                break;
        }
    }

    public void openLanguageSettings() {
        Intent in = new Intent(context, Activity_lang.class);
        startActivityForResult(in, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code, including a cancel, triggers the restart as long as the request code
        // matches.
        if ( requestCode != this.requestCode ) return;
        finish();
        // Relaunching with the same intent after finish() yields a new instance whose onCreate
        // builds a new PreferenceData and adapter.
        startActivity(getIntent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);

        // Defaults the result to cancelled, so a caller that used startActivityForResult sees
        // RESULT_CANCELED unless something sets it later.
        setResult(RESULT_CANCELED);

        myApp = (Myapp)(context.getApplicationContext());

        findListView();

        setTitle(getString(R.string.preference));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.preference);
        ThemeHelper.enableEdgeToEdge(this);

        preferenceData = new PreferenceData(context);

        preferenceAdapter = new PreferenceAdapter(context, preferenceData);
        listView.setAdapter(preferenceAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPreferenceClick(position);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writes back the locale field that the PreferenceData constructor loaded from shared
        // preferences.
        preferenceData.saveLocale(context);
    }
}
