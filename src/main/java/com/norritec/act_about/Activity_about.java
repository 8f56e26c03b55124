/*
 * Shows an about screen whose WebView displays a features page from the app's bundled assets, with
 * the asset URL picked by AssetReader.localizedUrl. onCreate sets the layout, title, toolbar and
 * edge-to-edge mode before it loads the page.
 */
package com.norritec.act_about;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.R;

import app.file.AssetReader;
import app.file.ThemeHelper;

public class Activity_about extends MyLangCompat {
    Context context = this;
    final int requestCode = 1000;

    public void prepareContent() {

    }

    public void loadFeaturesPage() {
        WebView wv = (WebView) findViewById(R.id.webView1);
        wv.getSettings().setAllowFileAccess(true);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setBuiltInZoomControls(true);
        String url = AssetReader.localizedUrl(context,"file:///android_asset/features.htm");
        wv.loadUrl(url);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(getString(R.string.ABOUT));
        prepareContent();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.ABOUT);
        ThemeHelper.enableEdgeToEdge(this);

        // This has to run after setContentView, because loadFeaturesPage looks up webView1 in the
        // inflated layout, and before that the lookup returns null.
        loadFeaturesPage();
    }
}
