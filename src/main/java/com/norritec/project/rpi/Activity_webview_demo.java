/*
 * Shows a demo's HTML page from the app's assets in a WebView, set up from a DemoData parcel in
 * the launching intent. The options menu offers two actions, each shown only when the demo has
 * data for it: exporting project files and playing a sound. Export copies each asset listed in
 * demoData.projectFiles to the shared folder, turns files with one of four recognised extensions
 * into a .zip beside them using a matching converter, and unzips source files from every zip into
 * the temp folder. It then passes their paths to Activity_source. When the demo has a sound, a
 * SoundPool is loaded in onCreate, played from the menu once loading finishes, and released in
 * onDestroy.
 */
package com.norritec.project.rpi;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.act_source_viewer.Activity_source;
import com.norritec.project.DemoData;
import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

import app.file.CipherUtil;
import app.file.FileHelper;
import app.file.FileUtil;
import app.file.FileUtils;
import util.KindCConverter;
import util.KindDConverter;
import app.file.MultiModeDecryptor;
import app.file.NumberParser;
import app.file.ThemeHelper;
import app.file.XorRotateDecryptor;

import java.util.ArrayList;

public class Activity_webview_demo extends MyLangCompat {
    Context context = this;
    Myapp app;

    String urlPrimary = "";
    String urlSecondary = "";

    /**
     * An empty zipFileName hides the export menu item; it stays empty when the intent carries no
     * extras.
     */
    String projectName = "", zipFileName = "";
    /**
     * Replaced by each zip's entry list during export, so afterwards it holds only the last zip's
     * entries; allEntries gathers them all.
     */
    ArrayList<String> fileList = new ArrayList<String>();
    SoundPool soundPool;
    MenuItem getPrjFileItem, playItem;
    int soundId;
    /**
     * Set by the load-complete listener; until then playSound does nothing, because SoundPool.load
     * returns before the sample is ready.
     */
    boolean soundLoaded;
    DemoData demoData = new DemoData();
    final int maxFiles = 100;

    /**
     * For each index i, prj_files[i] ends up holding the final path for demoData.projectFiles[i]:
     * the converted .zip if the extension matched a kind, otherwise the plain copy in the share
     * folder.
     */
    public void exportProjectFiles() {
        // Each entry is decoded with the decoder of the same letter, and the result is compared
        // case-insensitively with the file's extension to choose a converter.
        String[] list = {"REhI", "QgFG", "SAZI", "Qg=="};
        String ext;
        String[] prj_files = new String[demoData.projectFiles.length];
        ArrayList<String> allEntries = new ArrayList<>();

        for (int i = 0; i < demoData.projectFiles.length; i++) {
            ext = NumberParser.getExtension(demoData.projectFiles[i]);
            String dest = app.getSharePath() + "/" + FileUtils.getFileName(demoData.projectFiles[i]);
            // The asset is copied out first, because the converters work on file paths, not on
            // assets.
            FileUtils.copyAssetToFile(context, demoData.projectFiles[i], dest);
            // On a match, the converter writes a .zip beside the copy and the copy is deleted. For
            // example, share/prj.ext becomes share/prj.zip, and dest now points to it.
            if (ext.compareToIgnoreCase(decodeKindA(list[0])) == 0) {
                String zipFile = convertKindA(dest);
                FileUtil.deleteFile(dest);
                dest = zipFile; // Update to final path
            } else if (ext.compareToIgnoreCase(decodeKindB(list[1])) == 0) {
                String zipFile = convertKindB(dest);
                FileUtil.deleteFile(dest);
                dest = zipFile;
            } else if (ext.compareToIgnoreCase(decodeKindC(list[2])) == 0) {
                String zipFile = convertKindC(dest);
                FileUtil.deleteFile(dest);
                dest = zipFile;
            } else if (ext.compareToIgnoreCase(decodeKindD(list[3])) == 0) {
                String zipFile = convertKindD(dest);
                FileUtil.deleteFile(dest);
                dest = zipFile;
            }

            FileUtils.scanMediaFiles(context, new String[]{dest, dest});

            String tempPath = app.getTempPath() + "/";
            // Only a result ending in lowercase "zip" is unzipped. buildZipPath always adds
            // ".zip", so every converted file passes; a copy that matched no kind adds no entries
            // unless it was already a .zip.
            if (NumberParser.getExtension(dest).compareTo("zip") == 0) {

                // Only entries with these source extensions are extracted into the temp folder;
                // their paths are added to allEntries.
                ArrayList<String> entries = FileHelper.unzipFiles(context, dest, tempPath, new String[]{"c","h","ino","cpp","py"}, false);
                this.fileList = entries;
                for(String entry:fileList){
                   allEntries.add(entry);
                }
            }

            prj_files[i] = dest; //Save converted file path

        }

        // Only start source viewer if there is at least one file to display
        if (allEntries.size() == 0) {
            return;
        }

        // "zipfile" is sent empty, and "filelist" holds the entries from every zip, not just the
        // last one.
        Bundle b = new Bundle();
        b.putStringArrayList("filelist", allEntries);
        b.putString("projectName", projectName);
        b.putString("zipfile", "");
        b.putParcelable("DemoData", demoData);
        b.putStringArray("prj_files", prj_files);
        Intent intent = new Intent(context, Activity_source.class);
        intent.putExtras(b);
        startActivity(intent);

    }

    /**
     * Plays once at full volume on both channels and normal speed; calls made before the load
     * completes are dropped, not queued.
     */
    public void playSound() {
        if (soundLoaded) {
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }

    /**
     * Each convertKind method follows the same pattern: it builds the output path with
     * buildZipPath, has its converter's decryptFile write there, and returns that path for the
     * caller, which then deletes the input.
     */
    public String convertKindA(String filename) {
        XorRotateDecryptor converter = new XorRotateDecryptor();
        String totalPath = buildZipPath(filename);
        converter.decryptFile(filename, totalPath);
        return totalPath;
    }

    /**
     * Uses MultiModeDecryptor and the same output path rule as convertKindA.
     */
    public String convertKindB(String filename) {
        MultiModeDecryptor converter = new MultiModeDecryptor();
        String totalPath = buildZipPath(filename);
        converter.decryptFile(filename, totalPath);
        return totalPath;
    }

    /**
     * Uses KindCConverter and the same output path rule.
     */
    public String convertKindC(String filename) {
        KindCConverter converter = new KindCConverter();
        String totalPath = buildZipPath(filename);
        converter.decryptFile(filename, totalPath);
        return totalPath;
    }

    /**
     * Uses KindDConverter and the same output path rule.
     */
    public String convertKindD(String filename) {
        KindDConverter converter = new KindDConverter();
        String totalPath = buildZipPath(filename);
        converter.decryptFile(filename, totalPath);
        return totalPath;
    }

    /**
     * Each decodeKind method builds its own key from bytes and reverses it before calling
     * CipherUtil.decode, so each entry in the extension list has to go through the method of the
     * same letter.
     */
    public String decodeKindB(String enc) {
        String keyB = new String(new byte[]{'K', 'E', 'Y', '_', 'B'});
        return CipherUtil.decode(enc, new StringBuilder(keyB).reverse().toString());
    }

    public String decodeKindC(String enc) {
        String keyC = new String(new byte[]{'K', 'E', 'Y', '_', 'C'});
        return CipherUtil.decode(enc, new StringBuilder(keyC).reverse().toString());
    }

    public String decodeKindA(String enc) {
        String keyA = new String(new byte[]{'K', 'E', 'Y', '_', 'A'});
        return CipherUtil.decode(enc, new StringBuilder(keyA).reverse().toString());
    }

    public String decodeKindD(String enc) {
        String keyD = new String(new byte[]{'K', 'E', 'Y', '_', 'D'});
        return CipherUtil.decode(enc, new StringBuilder(keyD).reverse().toString());
    }

    // Same folder and base name as the input, with a .zip extension
    public String buildZipPath(String filename) {
        // For example, /share/prj.dat gives /share/prj.zip.
        return NumberParser.getParentPath(filename) + "/" + NumberParser.removeExtension(NumberParser.getFileName(filename)) + ".zip";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_demo);

        // The application object supplies the share and temp folders used by exportProjectFiles.
        this.app = (Myapp) this.context.getApplicationContext();

        Bundle b = getIntent().getExtras();
        if (b != null) {

            // The parcel replaces the default DemoData, and its fields are copied into the strings
            // used for the title, the page URLs and the export menu check.
            demoData = b.getParcelable("DemoData");
            urlPrimary = demoData.htmlFile;
            projectName = demoData.title;
            zipFileName = demoData.projectFile;
            urlSecondary = demoData.htmlFileAlt;
        }

        // soundPool stays null when there is no sound, which is why onDestroy checks for null; the
        // play menu item is also hidden in that case.
        if (demoData.soundResId != 0) {      //has sound file then load it
            // This pool allows up to 10 streams at the same time on the music stream.
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool1, int sampleId, int status) {
                    soundLoaded = true;
                }
            });
            soundId = soundPool.load(this, demoData.soundResId, 1);
        }


        setTitle(projectName);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(projectName);
        ThemeHelper.enableEdgeToEdge(this);     //set theme


        WebView webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        if (NumberParser.usePrimaryPage(context)) {
            webView.loadUrl("file:///android_asset/" + urlPrimary);
        } else {
            webView.loadUrl("file:///android_asset/" + urlSecondary);
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_webview_demo, menu);
        Log.v("makerapp", "Activity_webview:onCreateOptionsMenu ");

        getPrjFileItem = menu.findItem(R.id.menu_get_prj_file);
        playItem = menu.findItem(R.id.menu_play);

        // Menu visibility follows the same data checks as the actions: there is no export without
        // a project file and no play button without a sound.
        if (getPrjFileItem != null) {   //if no zip file, hide it
            if (zipFileName.length() == 0) {    //no zip file
                getPrjFileItem.setVisible(false);
            } else {
                getPrjFileItem.setVisible(true);
            }
        }
        if (demoData.soundResId != 0) {  //has sound file
            playItem.setVisible(true);
        } else {
            playItem.setVisible(false);
        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_get_prj_file:
                exportProjectFiles();
                return true;
            case R.id.menu_play:
                playSound();
                return true;
        }

        // Item ids not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the sound pool's native audio resources that onCreate took.
        if (soundPool != null) soundPool.release();
    }
}
