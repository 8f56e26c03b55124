/*
 * Lists newly added projects, lets the user hide entries, and keeps hidden entries hidden across
 * launches through WhatsNewItem's per-item preference flags. onCreate builds the fixed list, drops
 * entries whose stored flag is false, and binds the rest to WhatsNewAdapter. A normal click opens
 * the entry's activity with a listview_id extra. A long click enters select mode: clicks then
 * toggle selection, the toolbar layout appears, and back leaves select mode instead of finishing.
 * Delete and the preference reset change both the in-memory list and the stored flags.
 */
package com.norritec.act_whatsnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.file.ThemeHelper;

import whatsnew.WhatsNewAdapter;

import com.norritec.project.rpi.Activity_rpi_demo;
import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

import java.util.ArrayList;

public class Activity_whatsnew extends MyLangCompat {
    Context context = this;
    ListView listView;
    LinearLayout toolbarLayout, debugLayout;
    Spinner filterSpinner;
    ArrayList<WhatsNewItem> items = new ArrayList<WhatsNewItem>();
    WhatsNewAdapter adapter;
    /**
     * Decides whether a click opens an entry or toggles its selection. It is set only by the first
     * long click and cleared only in handleBack.
     */
    boolean selectMode = false;
    Myapp app;
    final String testTag = "test";
    /**
     * Spinner position, written by the spinner listener just before onFilterChanged runs.
     */
    int filterIndex = 0;

    public void initViews() {
        listView = findViewById(R.id.lv);
        toolbarLayout = findViewById(R.id.ll_toolbar);
        // Both layouts start hidden. toolbarLayout is shown again only through
        // updateToolbarVisibility while selectMode is true.
        toolbarLayout.setVisibility(View.GONE);
        debugLayout = findViewById(R.id.ll_debug);
        debugLayout.setVisibility(View.GONE);

        filterSpinner = (Spinner) findViewById(R.id.spinner);
    }

    /**
     * Clears first, so OnBtnResetPref_Click can rebuild the same ArrayList that the adapter
     * already holds. Each add inserts at index 0, so rows end up in reverse call order: listview
     * id 18 comes first and 17 last. itemId is the preference key, so entries sharing an itemId
     * (the seven with 2) are shown or hidden together on the next load.
     */
    public void buildItems() {
        items.clear();
        items.add(0, new WhatsNewItem(3, 1, getString(R.string.prj_home_automation_lora), R.drawable.icon_automation_wifi, Activity_rpi_demo.class, 17));
        items.add(0, new WhatsNewItem(2, 1, getString(R.string.prj_gps), R.drawable.icon_gps128, Activity_rpi_demo.class, 15));
        items.add(0, new WhatsNewItem(2, 1, getString(R.string.MPU6050_sensor), R.drawable.icon_mpu6050, Activity_rpi_demo.class, 16));
        items.add(0, new WhatsNewItem(2, 1, getString(R.string.prj_bmp280), R.drawable.icon_bmp180_128, Activity_rpi_demo.class, 13));
        items.add(0, new WhatsNewItem(2, 1, getString(R.string.prj_pcf8591), R.drawable.icon_pcf8591_128, Activity_rpi_demo.class, 14));
        items.add(0, new WhatsNewItem(2, 1, getString(R.string.prj_rpi_laser_security), R.drawable.icon_laser128, Activity_rpi_demo.class, 20));
        items.add(0, new WhatsNewItem(2, 1, getString(R.string.prj_rpi_18b20_sms), R.drawable.icon_18b20_sms, Activity_rpi_demo.class, 19));
        items.add(0, new WhatsNewItem(2, 1, getString(R.string.prj_rpi_18b20_ifttt), R.drawable.icon_18b20_ifttt, Activity_rpi_demo.class, 18));
    }

    /**
     * Remove items and set pref to hidden
     */
    public void removeHiddenItems() {
        // Sets each item's shown flag from storage, defaulting to true.
        WhatsNewItem.loadShown(context, items);
        // Iterates backwards so remove(i) only shifts entries that have already been visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            WhatsNewItem item = items.get(i);
            if (item.shown == false) {
                item.hide(context);
                items.remove(i);
                Log.v("makerapp", "Remove " + i);
            }
        }
    }

    /**
     * Event handler when click spinner
     */
    public void onFilterChanged() {

    }

    /**
     * Event handler for ListView click
     *
     * @param idx item index
     */
    public void onItemClicked(int idx) {
        Log.v("makerapp", "listview_handler:" + idx + " sel_mode=" + (selectMode ? "yes" : "no"));
        // Example: with nothing hidden, row 0 starts Activity_rpi_demo with listview_id 18.
        if (selectMode == false) {
            //non select mode
            WhatsNewItem item = items.get(idx);
            Bundle bd = new Bundle();
            bd.putInt("listview_id", item.listviewId);
            Intent it = new Intent(context, item.activityClass);
            it.putExtras(bd);
            startActivity(it);
        } else {
            WhatsNewItem item = items.get(idx);
            // The item object is changed in place. The set call stores the same reference back,
            // and notifyDataSetChanged redraws the selection.
            item.selected = !item.selected;
            items.set(idx, item);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The first long click enters select mode and selects the pressed row. Later long clicks
     * toggle the row, just as a normal click does in select mode.
     */
    public void onItemLongClicked(int idx) {
        Log.v("makerapp", "onItemLongClick:" + idx + " sel_mode=" + (selectMode ? "yes" : "no"));
        if (selectMode == false) {
            selectMode = true;
            WhatsNewItem item = items.get(idx);
            item.selected = true;
            items.set(idx, item);
            // The adapter keeps its own mode flag, so it must be told before redrawing.
            adapter.setSelectMode(selectMode);
            adapter.notifyDataSetChanged();
            updateToolbarVisibility();
        } else {
            WhatsNewItem item = items.get(idx);
            item.selected = !item.selected;
            items.set(idx, item);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Event handler when SelectAll button is clicked
     *
     * @param v Button
     */
    public void OnBtnSelectAll_Click(View v) {
        // Marks every row selected without checking selectMode. The rows only show as selected
        // once the adapter is in select mode.
        for (int i = 0; i < items.size(); i++) {
            WhatsNewItem item = items.get(i);
            item.selected = true;
            items.set(i, item);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Event handler when SelectNone button is clicked
     *
     * @param v Button
     */
    public void OnBtnSelectNone_Click(View v) {
        for (int i = 0; i < items.size(); i++) {
            WhatsNewItem item = items.get(i);
            item.selected = false;
            items.set(i, item);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Event handler when Delete button is clicked
     *
     * @param v Button
     */
    public void OnBtnDelete_Click(View v) {
        // Iterates backwards so removal keeps unvisited indices valid. hide stores false, so
        // deleted rows stay gone after a restart. Select mode stays on afterwards.
        for (int i = items.size() - 1; i >= 0; i--) {
            WhatsNewItem item = items.get(i);
            if (item.selected == true) {
                item.hide(context);
                items.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Event handler when ResetPref button is clicked
     *
     * @param v Button
     */
    public void OnBtnResetPref_Click(View v) {
        // Rebuilding brings back every entry as a new, unselected object. saveShown then stores
        // true under each itemId, so later launches show all entries again.
        buildItems();
        for (int i = items.size() - 1; i >= 0; i--) {
            WhatsNewItem item = items.get(i);
            item.shown = true;
            items.set(i, item);
        }
        WhatsNewItem.saveShown(context, items);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsnew);
        setTitle(getString(R.string.whatsnew));
        app = (Myapp) getApplicationContext();
        initViews();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.whatsnew);

        ThemeHelper.enableEdgeToEdge(this);

        buildItems();
        // Must run after buildItems and before the adapter is created, so hidden entries never
        // reach the list.
        removeHiddenItems();

        adapter = new WhatsNewAdapter(context, items, false);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClicked(position);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                onItemLongClicked(position);
                // Returning true consumes the long press, so the ListView does not also deliver a
                // normal item click for it.
                return true;
            }

        });// longclick

        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                filterIndex = position;
                onFilterChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the key-down of back is intercepted. Returning true stops the default back
        // handling, which would otherwise finish the activity even while in select mode.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                handleBack();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * In select mode, clears every selection, turns the adapter's mode off and hides the toolbar.
     * Otherwise it closes the screen.
     */
    public void handleBack() {
        if (selectMode == true) {
            selectMode = false;
            for (int i = 0; i < items.size(); i++) {
                WhatsNewItem item = items.get(i);
                item.selected = false;
                items.set(i, item);
            }
            adapter.setSelectMode(selectMode);
            adapter.notifyDataSetChanged();
            updateToolbarVisibility();
        } else {
            finish();
        }
    }

    public void updateToolbarVisibility() {
        if (selectMode) {
            toolbarLayout.setVisibility(View.VISIBLE);
        } else {
            toolbarLayout.setVisibility(View.GONE);
        }
    }

}
