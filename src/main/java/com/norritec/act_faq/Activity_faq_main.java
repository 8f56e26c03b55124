/*
 * Shows a list of FAQ entries grouped into sections and opens the entry the user taps. onCreate
 * fills the shared items list through loadItems, which appends each section's entries in turn. It
 * then gives that same list to FaqAdapter and sends each tap to openItem by row position. Each
 * section records the list size at the moment it starts, and the adapter uses that number to draw
 * the section header above the section's first entry. Asset entries open in an in-app web view;
 * other entries open in an external browser, but only when a network is available.
 */
package com.norritec.act_faq;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.common.Activity_simple_webview;
import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.R;

import app.file.AssetReader;
import app.file.DialogHelper;
import app.file.NumberParser;
import app.file.ThemeHelper;

import java.util.ArrayList;

public class Activity_faq_main extends MyLangCompat {
    ListView listView;
    FaqAdapter adapter;
    Context context = this;
    /**
     * Row positions in the list view index straight into this list, because the adapter shows the
     * items in list order.
     */
    ArrayList<FaqItem> items = new ArrayList<>();

    /**
     * Call order sets both the section order and the header positions: the general section starts
     * at 0 and the Raspberry Pi section at 3.
     */
    public void loadItems() {

        addGeneralItems();
        addRpiItems();
    }

    public void initViews() {
        listView = findViewById(R.id.lv);
    }

    /**
     * Asset entries pass the fixed title "FAQ" and the resolved asset path to the web view. Other
     * entries open their url with ACTION_VIEW.
     */
    public void openItem(int position) {
        FaqItem item = items.get(position);
        if (item.isAsset) {
            Bundle b = new Bundle();
            b.putString("strTitle", "FAQ");
            b.putString("strAssetHtml", item.assetPath);
            Intent it = new Intent(context, Activity_simple_webview.class).putExtras(b);
            startActivity(it);
        } else {
            // Returns before any intent is started, so an offline tap shows a message instead of
            // opening the browser.
            if (NumberParser.isNetworkAvailable(context) == false) {
                DialogHelper.showMessage(context, getString(R.string.MESSAGE), getString(R.string.No_internet));
                return;
            }
            String url = item.url;
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            startActivity(browserIntent);
        }
    }

    public void addGeneralItems() {
        // The size is read before any entry is added, so it is the index of this section's first
        // entry. It is 0 here because loadItems runs this section first.
        int section_position = items.size();
        FaqSectionData section_general = new FaqSectionData(getString(R.string.faq_section_general), section_position);
        addItem(section_general, getString(R.string.faq_get_py_source_code), "", "faq/faq_source_code_py/faq_py_source_code_py.html", true);
        addItem(section_general, getString(R.string.faq_report_a_bug), "", "faq/faq_report_error/faq_report_bug.html", true);
        addItem(section_general, getString(R.string.faq_why_inapp_ex2), "", "faq/why_inapp/faq_why_inapp.html", true);
    }

    /**
     * Only asset paths go through AssetReader.resolveAssetPath; the url and any non-asset path are
     * stored as given.
     */
    public void addItem(FaqSectionData section, String title, String url, String asset_path, boolean is_asset) {
        String strPath = asset_path;
        if (is_asset) {
            strPath = AssetReader.resolveAssetPath(context, asset_path);
        }
        FaqItem fi = new FaqItem(section, title, url, strPath, is_asset);
        items.add(fi);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_main);
        initViews();
        setTitle(getString(R.string.FAQ));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.FAQ);
        app.file.ThemeHelper.enableEdgeToEdge(this);

        // The list is filled before the adapter is attached, so the adapter sees every entry
        // without a change notification.
        loadItems();
        adapter = new FaqAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openItem(position);
            }
        });
    }

    public void addRpiItems() {
        // This runs after the three general entries have been added, so the position is 3 and the
        // header appears above the fourth row.
        int section_position = items.size();
        FaqSectionData section_rpi = new FaqSectionData(getString(R.string.faq_section_rpi), section_position);
        addItem(section_rpi, getString(R.string.faq_setup_rpi), "", "faq/faq_rpi_setup/faq_rpi_setup.html", true);
        addItem(section_rpi, getString(R.string.faq_xfer_rpi), "", "faq/faq_rpi_transfer_file/faq_rpi_xfer_file.html", true);
        addItem(section_rpi, getString(R.string.faq_disable_serial_conole), "", "faq/faq_rpi_disable_serial_console/faq_rpi_disable_serial_console.html", true);
    }
}
