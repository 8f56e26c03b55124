/*
 * Shows a demo page described by a DemoData parcel, with menu items to get the demo's project file
 * and to play its sound. onCreate reads the parcel from the intent and loads its htmlFile from the
 * app's assets. When soundResId is nonzero, it also starts loading that sound into a SoundPool.
 * playSound plays only after the load callback has set soundLoaded, onCreateOptionsMenu hides the
 * play item when there is no sound, and onDestroy releases the pool.
 */
package com.norritec.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.project.DemoData;
import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

import app.file.DialogHelper;
import app.file.FileUtils;
import app.file.ThemeHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class Activity_webview_ex extends MyLangCompat {
    Context context = this;
    Myapp app;

    final int requestCode = 100;

    MenuItem playMenuItem;
    DemoData demo = new DemoData();

    SoundPool soundPool;
    boolean soundLoaded;
    int soundId;

    /**
     * A restricted project shows a message instead. Otherwise the project asset is copied under
     * app.getFilesPath() with the same relative name, and that path is passed on as the single
     * email attachment along with the demo title.
     */
    public void getPrjFile() {
        if (demo.projectRestricted) {
            DialogHelper.showMessage(context, getString(R.string.MESSAGE), getString(R.string.RPO_C_PRJ));
            return;
        }
        Log.v("makerapp", "Activity_webview:GetPrjFile_handler");
        String strFile = app.getFilesPath() + "/" + demo.projectFile;
        FileUtils.copyAssetToFile(context, demo.projectFile, strFile);
        FileUtils.scanMediaFiles(context, new String[]{strFile, strFile});
        FileUtils.sendEmailWithAttachments(context, new String[]{}, demo.title, "", new ArrayList<String>(Arrays.asList(strFile)));
    }


    public void playSound()
    {
        // Until the load-complete callback has fired, a tap on the play item does nothing;
        // playback is not queued.
        if (soundLoaded==true)
        {
            // Full volume on both channels, priority 0, no loop (0) and normal rate 1.
            soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        app = (Myapp) context.getApplicationContext();

        Bundle b = getIntent().getExtras();
        if (b != null)  //get parameters
        {
            // Without extras, demo keeps the DemoData built by its field initializer.
            demo = b.getParcelable("DemoData");
        }

        setTitle(demo.title);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(demo.title);

        ThemeHelper.enableEdgeToEdge(this);


        WebView view = (WebView) findViewById(R.id.webView1);
        view.getSettings().setAllowFileAccess(true);
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setBuiltInZoomControls(true);
        view.loadUrl("file:///android_asset/" + demo.htmlFile);

        // load sound if any
        if (demo.soundResId!=0)
        {
            // Allows up to 10 simultaneous streams on the music stream type; the last argument,
            // source quality, is 0.
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundLoaded=true;
                }
            });
            // load returns the sound id at once, but the sound can be played only after
            // onLoadComplete has run.
            soundId = soundPool.load(this, demo.soundResId,1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_webview_ex, menu);
        Log.v("makerapp", "Activity_webview:onCreateOptionsMenu ");
        playMenuItem = menu.findItem(R.id.menu_play);
        if (demo.soundResId==0) playMenuItem.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_get_prj_file:
                getPrjFile();
                return true;
            case R.id.menu_play:
                playSound();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the sound pool's native audio resources that onCreate took.
        if (soundPool != null) soundPool.release();
    }
}
