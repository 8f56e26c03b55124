/*
 * Lists reference sheets, meaning logic family tables and HTML pages, and opens the tapped one in
 * the activity recorded on its ResourceItem. onCreate fills resourceItems through buildItemList
 * before it hands the same list to ResourceAdapter, so list positions equal insertion order.
 * openItem looks the item up by position and chooses the launch extras by destination. Web pages
 * get a title and an HTML path, the two table entries get a title and a table index, and anything
 * else starts with no extras.
 */
package com.norritec.act_resource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import app.file.ThemeHelper;

import com.norritec.act_resource.ttlcmos.Activity_ttl;
import com.norritec.common.Activity_webview;
import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.R;

import java.util.ArrayList;
import java.util.List;

public class Activity_resource extends MyLangCompat {
    Context context = this;
    /**
     * Type codes stored in ResourceItem.type. openItem tests only typeTtl and typeCmos, and the
     * other codes only tag items.
     */
    final int typeNone = 0;
    final int typeAscii = 1;
    final int typeSingle7Seg = 2;
    final int typeFourDigit7Seg = 3;
    final int typePiano = 4;
    final int typeMatrix8x8 = 5;
    final int typeTtl = 6;
    final int typeCmos = 7;
    /**
     * Untyped list of ResourceItem objects. The adapter receives this same list object, so its
     * order is the on-screen order.
     */
    List resourceItems = new ArrayList();
    ResourceAdapter adapter = null;

    public void addWebItem(int type, int icon, String title, String html, Class c) {
        ResourceItem item = new ResourceItem();
        // setWebItem leaves tableIndex at its default of 0.
        item.setWebItem(type, icon, title, html, c);
        resourceItems.add(item);
    }

    public void addTableItem(int type, int icon, String title, int tableIndex, Class c) {
        ResourceItem item = new ResourceItem();
        // setTableItem stores an empty html string for table items.
        item.setTableItem(type, icon, title, tableIndex, c);
        resourceItems.add(item);
    }

    public void buildItemList() {
        // Both table rows open the same activity and differ only in the table index placed in the
        // extras.
        addTableItem(typeTtl, R.drawable.icon_ttl, getString(R.string.TTL_7400_series), Activity_ttl.TTL_TABLE_INDEX, Activity_ttl.class);
        addTableItem(typeCmos, R.drawable.icon_cmos, getString(R.string.CMOS_7400_series), Activity_ttl.CMOS_TABLE_INDEX, Activity_ttl.class);
        // This call order fixes list positions; for example, the ASCII page is the third item, at
        // position 2.
        addWebItem(typeAscii, R.drawable.icon_ascii, getString(R.string.ASCII_table), "resource/ASCII_Table.htm", Activity_webview.class);
        addWebItem(typeSingle7Seg, R.drawable.icon_segment7_single, getString(R.string.seven_seg_display), "resource/res_segment_x1.html", Activity_webview.class);
        addWebItem(typeFourDigit7Seg, R.drawable.icon_dev_7segment_x4, getString(R.string.four_dig_seven_seg_display), "resource/res_segment_x4.html", Activity_webview.class);
        addWebItem(typeMatrix8x8, R.drawable.icon_8x8, getString(R.string.matrix8x8_display), "resource/res_8x8_led_matrix.html", Activity_webview.class);
        addWebItem(typePiano, R.drawable.icon_piano, getString(R.string.Piano_frequency), "resource/res_piano_freq.html", Activity_webview.class);
    }


    public void initExtras() {

    }

    public void openItem(int position) {

        // The cast is needed because the list is untyped. A position outside the list throws
        // IndexOutOfBoundsException.
        ResourceItem item = (ResourceItem) resourceItems.get(position);

        // Activity_webview needs two param: Title & html
        if (item.activityClass == Activity_webview.class) {
            // This branch is tested first, so any item whose class is the web viewer gets Title
            // and html whatever its type.
            Bundle b = new Bundle();
            b.putString("Title", item.title);
            b.putString("html", item.html);
            Intent in = new Intent(context, item.activityClass).putExtras(b);
            startActivity(in);
            return;
        }

        // Activity_TTL needs two parameter: Title & TableIndex
        if (item.type == typeCmos || item.type == typeTtl) {
            // Reached for types 6 and 7. The intent names the table activity directly rather than
            // item.activityClass, which buildItemList sets to that same class.
            Bundle b = new Bundle();
            b.putString("Title", item.title);
            b.putInt("TableIndex", item.tableIndex);
            Intent in = new Intent(context, Activity_ttl.class).putExtras(b);
            startActivity(in);
            return;
        }

        // Fallback for items that need no extras: it starts the recorded class with a bare intent.
        Intent in = new Intent(context, item.activityClass);
        startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource);

        setTitle(getString(R.string.RESOURCE));
        initExtras();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.RESOURCE);
        ThemeHelper.enableEdgeToEdge(this);

        // Runs before the adapter is attached, so the first layout pass already sees all seven
        // rows (two tables and five web pages).
        buildItemList();
        ListView listView = findViewById(R.id.listView1);

        adapter = new ResourceAdapter(this, resourceItems);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int pos, long id) {
                // pos is the index into resourceItems because the adapter maps positions
                // one-to-one onto the list.
                openItem(pos);
            }
        });
    }
}
