/*
 * Raspberry Pi tutorial menu. Each entry pairs an icon and title with an HTML asset path. Clicking
 * a row either starts the entry's own activity, when it is flagged as one, or opens the shared web
 * view activity with the entry's page and title. Rows map to items by position in the order
 * addItem appended them.
 */
package com.norritec.act_tutorial.tutorial_rpi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import app.file.ThemeHelper;

import com.norritec.common.Activity_webview;
import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.R;

import java.util.ArrayList;

import tutorialrpi.RpiTutorialAdapter;
import tutorialrpi.RpiTutorialItem;

public class Activity_rpi_tutorial_main extends MyLangCompat {
    Context context = this;

    ArrayList<RpiTutorialItem> items = new ArrayList<>();
    ListView listView;
    RpiTutorialAdapter adapter;

    void loadItems() {
        // Both entries pass the same string as title and subtitle.
        addItem(R.drawable.icon_rpi4, getString(R.string.RPI_Board), "tutorial_rpi/board/help_rpi_board.html", getString(R.string.RPI_Board));
        addItem(R.drawable.icon_pin48, getString(R.string.PIN_ASSIGNMENT), "tutorial_rpi/pin/raspberry_pi.html", getString(R.string.PIN_ASSIGNMENT));
    }

    public void initViews() {
        listView = findViewById(R.id.lv);
    }

    /**
     * The bundle is created before the branch, so the activity branch always passes an empty
     * bundle.
     */
    public void openItem(int pos_i) {

        Bundle bundle = new Bundle();
        RpiTutorialItem item = items.get(pos_i);
        // Which screen opens depends only on the item's isActivity flag; html and title are used
        // only in the web view branch.
        if (item.isActivity) {
            Intent intent = new Intent(context, item.activityClass).putExtras(bundle);
            startActivity(intent);
        } else {
            // The receiving activity gets the page path under "html" and the heading under
            // "Title". Those exact key strings, including case, are what it receives.
            bundle.putString("html", item.html);
            bundle.putString("Title", item.title);
            startActivity(new Intent(context, Activity_webview.class).putExtras(bundle));
        }
    }

    /**
     * Wraps the four values in one item and appends it, so call order sets list position.
     */
    public void addItem(int icon, String title, String html, String subtitle) {
        RpiTutorialItem item = new RpiTutorialItem(icon, title, html, subtitle);
        items.add(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rpi_tutorial_main);
        setTitle(getString(R.string.RPI_tutorial));

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitle(R.string.RPI_tutorial);
        ThemeHelper.enableEdgeToEdge(this);

        // Must precede setAdapter, since listView stays null until it is found.
        initViews();

        // Items must exist before the adapter is built from the list.
        loadItems();
        adapter = new RpiTutorialAdapter(context, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                openItem(i);
            }
        });
    }


}
