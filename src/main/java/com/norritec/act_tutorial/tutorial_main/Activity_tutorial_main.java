/*
 * Top-level tutorial menu. It lists three entries, Raspberry Pi, C and Python, each tied to the
 * activity class that opens it. onCreate inflates the layout, sets up the toolbar, finds the
 * ListView, fills the item list, then attaches the adapter and a click listener. A click passes
 * the row position to openItem, which starts that entry's activity.
 */
package com.norritec.act_tutorial.tutorial_main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import app.file.ThemeHelper;

import com.norritec.act_tutorial.tutorial_rpi.Activity_rpi_tutorial_main;
import com.norritec.act_tutorial.tutorial_rpi.lang_python.Activity_lang_py_main;
import com.norritec.act_tutorial.tutorial_rpi.langc.Activity_langc_main;
import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.R;

import java.util.ArrayList;

import tutorialmain.TutorialAdapter;
import tutorialmain.TutorialItem;

public class Activity_tutorial_main extends MyLangCompat {
    Context context = this;

    /**
     * Order matters: a row's position in the list is the index openItem uses.
     */
    ArrayList<TutorialItem> items = new ArrayList<>();
    ListView listView;
    TutorialAdapter adapter;

    /**
     * Appends without clearing, so a second call would list every entry twice. All subtitles are
     * empty.
     */
    public void loadItems() {
        items.add(new TutorialItem(R.drawable.icon_rpi4, "Raspberry Pi", "", Activity_rpi_tutorial_main.class));
        items.add(new TutorialItem(R.drawable.icon_langc, getString(R.string.Language_c), "", Activity_langc_main.class));
        items.add(new TutorialItem(R.drawable.icon_python_lang, getString(R.string.python_language), "", Activity_lang_py_main.class));

    }

    public void initViews() {
        listView = findViewById(R.id.lv);
    }

    /**
     * items.get throws for a position outside the list. An entry with no activity class is ignored
     * rather than opened.
     */
    public void openItem(int pos_i) {
        TutorialItem item = items.get(pos_i);
        if (item != null) {
            if (item.activityClass != null) {
                Intent intent = new Intent(context, item.activityClass);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_main);
        // Nothing in this activity sets another result, so a caller that started it for a result
        // always gets RESULT_CANCELED.
        setResult(RESULT_CANCELED);

        setTitle(getString(R.string.TUTORIAL));

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitle(R.string.TUTORIAL);
        ThemeHelper.enableEdgeToEdge(this);

        // Must run before setAdapter, since listView is null until it is found here.
        initViews();

        // Items are loaded before the adapter is built, so the adapter gets the full list.
        loadItems();
        adapter = new TutorialAdapter(context, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                openItem(i);
            }
        });
    }
}
