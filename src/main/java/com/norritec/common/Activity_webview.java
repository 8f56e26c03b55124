/*
 * Shows an HTML page in a WebView and, when an asset attachment is named, offers a menu item that
 * copies that asset out and attaches it to an email. onCreate reads the page, title, attachment
 * and a file flag from the intent extras. onCreateOptionsMenu uses the attachment to decide
 * whether the item shows, and onOptionsItemSelected routes that item to getPrjFile. The attachment
 * and title fields are shared by all three, and onCreate fills them before Android builds the
 * menu.
 */
package com.norritec.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

import app.file.FileUtils;
import app.file.ThemeHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class Activity_webview extends MyLangCompat {
    Context context = this;
    Myapp app;
    String html = "";
    String title = "";
    String attachment ="";
    boolean isFileHtml=false;

    final int requestCode =100;
    MenuItem getPrjFileItem;

    /**
     * Copies the asset named by attachment to the same relative name under app.getFilesPath() and
     * passes that path to scanMediaFiles. It then hands the path to sendEmailWithAttachments as
     * the single attachment, along with the page title, an empty string and no addresses.
     */
    public void getPrjFile()
    {
        Log.v("makerapp", "Activity_webview:GetPrjFile_handler");
        String strFile =  app.getFilesPath() +"/" + attachment;
        FileUtils.copyAssetToFile(context, attachment, strFile);
        FileUtils.scanMediaFiles(context, new String[]{strFile, strFile});
        FileUtils.sendEmailWithAttachments(context, new String[]{}, title, "", new ArrayList<String>(Arrays.asList(strFile)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        app = (Myapp) context.getApplicationContext();

        Bundle b = getIntent().getExtras();
        if (b != null)  //get parameters
        {
            html = b.getString("html");
            title = b.getString("Title");
            attachment = b.getString("Attachment");     // path to asset
            if (html == null) html = "";
            if (title == null) title = "";
            if (attachment == null) attachment = "";
            isFileHtml = b.getBoolean("bFileHtml");
            Log.v("makerapp", "Activity_webview:onCreate() - strPrjFile = " + attachment);
        }

        setTitle(title);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(title);

        ThemeHelper.enableEdgeToEdge(this);


        WebView view = (WebView) findViewById(R.id.webView1);
        view.getSettings().setAllowFileAccess(true);
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setBuiltInZoomControls(true);
        // bFileHtml true means html is already a complete URL and is loaded as is; otherwise html
        // is a path inside the app's assets.
        if (isFileHtml==true)
        {
            view.loadUrl(html);
        }
        else
        {
            view.loadUrl("file:///android_asset/" + html);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_webview, menu);
        Log.v("makerapp", "Activity_webview:onCreateOptionsMenu ");
        getPrjFileItem = menu.findItem(R.id.menu_get_prj_file);
        if (getPrjFileItem!=null)
        {
            // An empty attachment, which is also what a missing Attachment extra becomes in
            // onCreate, hides the item, so the menu never calls getPrjFile with an empty asset
            // name.
            if (attachment.length()==0) getPrjFileItem.setVisible(false);       //if there is no attachment, hide the get_prj_item
            else getPrjFileItem.setVisible(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id)
        {
            case R.id.menu_get_prj_file:
                getPrjFile();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
