/*
 * Shows one HTML page in a WebView under a toolbar titled from the launching intent's extras.
 * onCreate reads the title, the page source and an external-URL flag, then loads the page either
 * from the app's assets or as given.
 */
package com.norritec.common;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

import app.file.ThemeHelper;

public class Activity_simple_webview extends MyLangCompat {
    Context context = this;
    Myapp app;
    String title = "";
    String pageSource = "";
    boolean isExternalUrl = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        app = (Myapp) context.getApplicationContext();

        Bundle b = getIntent().getExtras();
        if (b != null)  //get parameters
        {
            title = b.getString("strTitle");
            pageSource = b.getString("strAssetHtml");
            if (title == null) title = "";
            if (pageSource == null) pageSource = "";
            isExternalUrl = b.getBoolean("ext_url");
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
        if (isExternalUrl == false) {
            view.loadUrl("file:///android_asset/" + pageSource);
        } else {
            view.loadUrl(pageSource);
        }
    }
}
