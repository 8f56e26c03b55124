/*
 * Application object shared by all activities through getApplicationContext(). When the process
 * starts, it records the system locale, copies three highlighting assets into the internal files
 * folder when they are missing, and creates the share and temp subfolders. All of its paths are
 * built from getFilesDir(). buildHighlightedHtml reuses the copied template to write program text
 * into one fixed HTML file.
 */
package com.norritec.rpi_workshop;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.norritec.act_preferences.PreferenceData;

import app.file.FileUtil;
import app.file.FileHelper;
import app.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class Myapp extends Application {
    final String logTag="makerapp";
    Context appContext = this;

    String projectFolder;
    String cachedText;

    //system locale
    public Locale systemLocale;

    /**
     * Static, so activities can get the internal files path without the Application instance. It
     * returns getFilesDir() as an absolute path.
     */
    public static String getPrivateFolder(Context c) {
        return c.getFilesDir().getAbsolutePath();
    }

    public String getDownloadsPath() {
        File downloadsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return downloadsPath.getAbsolutePath();
    }

    public String getProjectFolder() {
        return projectFolder;
    }

    /**
     * Working buffer for buildHighlightedHtml; it is cleared at the start of each call and holds
     * the last generated page afterwards.
     */
    public ArrayList htmlLines = new ArrayList();
    public void loadPreferences(Context c, Activity activ) {
        // Opens the private "pref" file of the given activity. Nothing is read from it yet.
        SharedPreferences sp = activ.getSharedPreferences("pref", MODE_PRIVATE);
    }

    public void savePreferences(Context c, Activity activ) {
        SharedPreferences sp = activ.getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.commit();
    }

    public void setProjectFolder(String projectFolder) {
        this.projectFolder = projectFolder;
    }

    /**
     * Build program with syntax highlight and save in private folder
     *
     * @param c context
     * @param buffer program text
     * @return output html filename
     */
    public String buildHighlightedHtml(Context c, StringBuilder buffer) {
        htmlLines.clear();

        //load html template and add program text
        String input_filename = getPrivateFolder(c) + "/" + FileUtils.getFileName("highlight/highlight_template.html");
        FileHelper.readLinesFromFile(c, htmlLines, input_filename);

        // Every call writes to the same temp.html, overwriting the previous output.
        String output_filename = getPrivateFolder(c) + "/" + "temp.html";
        // The size is read on every pass because inserting grows the list. The inserted line at i
        // + 1 is examined next and is skipped unless it equals the marker. For example, with the
        // marker at index 5, the escaped program becomes index 6 and the marker line stays in
        // place.
        for (int i = 0; i < htmlLines.size(); i++) {
            String s = (String) htmlLines.get(i);
            if (s.compareToIgnoreCase("<!--code-->") == 0) {
                String pgm = buffer.toString();
                // '&' is escaped first, so the entities written after it stay as they are. '>' and
                // '<' are written without a trailing ';'.
                String pgm1 = pgm.replaceAll("&", "&amp;");
                String pgm2 = pgm1.replaceAll(">", "&gt");
                String pgm3 = pgm2.replaceAll("<", "&lt");
                htmlLines.add(i + 1, pgm3);
            }
        }

        // save as output filename
        FileHelper.writeLinesToFile(c, htmlLines, output_filename);
        return output_filename;
    }

    public String getFilesPath() {
        File path = appContext.getFilesDir();
        // If there is no files directory, the result is "", and the share and temp paths below
        // become "/share" and "/temp".
        if (path == null) {
            return "";
        } else {
            return path.getAbsolutePath();
        }
    }

    public String getSharePath() {
        return getFilesPath() + "/share";
    }

    public String getTempPath() {
        return getFilesPath() + "/temp";
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //--------------get system locale then save it-----------------------
        systemLocale = PreferenceData.getCurrentLocale(appContext);
        Log.d("makerapp", "Myapp :  system locale : " + systemLocale.getLanguage() + " , " + systemLocale.getCountry());

        cachedText = "";
        projectFolder = "";
        String folder = getPrivateFolder(appContext) + "/";
        //------------- copy highlight files from asset to private folder if not exist-----------
        String assetfile1 = folder + FileUtils.getFileName("highlight/highlight_template.html");
        // Copied only when the file is absent, so an existing copy is never replaced by the asset.
        if (!FileUtil.fileExists(assetfile1)) {
            FileHelper.copyAsset(appContext, "highlight/highlight_template.html", assetfile1);
        }

        String assetfile2 = folder + FileUtils.getFileName("highlight/highlight.pack.js");
        if (!FileUtil.fileExists(assetfile2)) {
            FileHelper.copyAsset(appContext, "highlight/highlight.pack.js", assetfile2);
        }
        String assetfile3 = folder + FileUtils.getFileName("highlight/vs.css");
        if (!FileUtil.fileExists(assetfile3)) {
            FileHelper.copyAsset(appContext, "highlight/vs.css", assetfile3);
        }

        // Creates the share and temp folders that getSharePath and getTempPath point to.
        FileUtil.createFolder(getSharePath());
        FileUtil.createFolder(getTempPath());
    }

}
