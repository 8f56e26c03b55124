/*
 * Shows a list of projects and opens the screen for whichever row is tapped. onCreate binds the
 * ListView, fills the shared items list, then wraps that list in a TutorialAdapter. Because the
 * list and the adapter use the same ArrayList, a click position is also an index into items, which
 * openProject uses to find the activity to start.
 */
package com.norritec.project.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.project.rpi.Activity_rpi_demo;
import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.R;

import app.file.ThemeHelper;
import tutorialmain.TutorialAdapter;
import tutorialmain.TutorialItem;

import java.util.ArrayList;

/**
 * Top-level list of projects; each row opens the activity class stored in its TutorialItem.
 */
public class Activity_prj_main extends MyLangCompat {
    ListView listView;
    TutorialAdapter adapter;
    Context context = this;
    /**
     * Backing list for the adapter, so list positions and indexes here stay in step; it is filled
     * only once, by loadProjects during onCreate.
     */
    ArrayList<TutorialItem> items = new ArrayList<TutorialItem>();


    public void bindListView() {

        listView = (ListView) findViewById(R.id.lv);
    }

    /**
     * Reads the row's item by position and starts its activityClass; it does nothing if the item
     * or its class is null, so a row without a class is not clickable in effect.
     */
    public void openProject(int pos) {
        TutorialItem item = items.get(pos);
        if (item == null) return;
        if (item.activityClass == null) return;
        Intent intent = new Intent(context, item.activityClass);
        startActivity(intent);

    }

    /**
     * Adds one Raspberry Pi entry, with an empty third argument, that opens Activity_rpi_demo; a
     * second call would add a duplicate row, since nothing clears items first.
     */
    void loadProjects() {
        TutorialItem m1 = new TutorialItem(R.drawable.icon_rpi4, getString(R.string.rpi), "", Activity_rpi_demo.class);

        items.add(m1);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arduino_fn);
        setTitle(getString(R.string.PROJECTS));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.PROJECTS);


        ThemeHelper.enableEdgeToEdge(this);     //set theme
        // The ListView must be bound before setAdapter below, and items must be filled before the
        // adapter is built, so these three calls keep this order.
        bindListView();
        loadProjects();
        adapter = new TutorialAdapter(context, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openProject(position);
            }
        });


    }
}
