/*
 * Shows a fixed list of C language tutorial topics and opens the chosen topic's HTML page in
 * Activity_webview. onCreate inflates the layout and sets up the toolbar. It then builds one
 * PyTutorialItem per topic from three parallel arrays and binds the list to PyTutorialAdapter. A
 * row click passes its position to openItem, which puts the item's html path and title into the
 * intent extras for the web view activity.
 */
package com.norritec.act_tutorial.tutorial_rpi.langc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import app.file.ThemeHelper;

import tutorialpy.PyTutorialAdapter;
import tutorialpy.PyTutorialItem;

import com.norritec.common.Activity_webview;
import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.R;

import java.util.ArrayList;

public class Activity_langc_main extends MyLangCompat {

    Context context = this;
    ArrayList<PyTutorialItem> items = new ArrayList<PyTutorialItem>();
    ListView listView;
    PyTutorialAdapter adapter;

    /**
     * Positions of each topic in titles, iconIds and htmlPaths; if a topic is added, moved or
     * removed, these must be kept in step with all three arrays.
     */
    final int indexBasic = 0;
    final int indexDataType = 1;
    final int indexOperation = 2;
    final int indexStatement = 3;
    final int indexArray = 4;
    final int indexPointer = 5;
    final int indexFunction = 6;
    final int indexDirective = 7;

    /**
     * Entry i of titles, iconIds and htmlPaths describes the same topic. The trailing comma adds
     * no element, so each array holds eight entries.
     */
    String[] titles = new String[]{"Basic",
            "Data type",
            "Operation",
            "Statement",
            "Array",
            "Pointer",
            "Function",
            "Preprocessor directive",

    };

    int[] iconIds = new int[]{R.drawable.icon_c_basic,
            R.drawable.icon_c_datatype,
            R.drawable.icon_c_operation,
            R.drawable.icon_c_statement,
            R.drawable.icon_c_array,
            R.drawable.icon_c_pointer,
            R.drawable.icon_c_function,
            R.drawable.icon_c_directive
    };

    String[] htmlPaths = new String[]{
            "lang_c/langc_basic.html",
            "lang_c/langc_Data type.html",
            "lang_c/langc_Operation.html",
            "lang_c/langc_Statement.html",
            "lang_c/langc_Array.html",
            "lang_c/langc_Pointer.html",
            "lang_c/langc_Function.html",
            "lang_c/langc_directive.html",
    };

    /**
     * Loops over titles.length, so iconIds and htmlPaths need at least as many entries or an
     * ArrayIndexOutOfBoundsException is thrown. It appends without clearing, so a second call
     * would duplicate every row.
     */
    public void buildItems() {
        PyTutorialItem item = null;
        for (int i = 0; i < titles.length; i++) {
            item = new PyTutorialItem(titles[i], htmlPaths[i], iconIds[i]);
            items.add(item);
        }
    }


    public void initViews() {
        listView = findViewById(R.id.lv);
    }

    /**
     * idx is the ListView position, and it equals the index in items because the adapter is given
     * items in the same order. The extras keys are case-sensitive: "html" is lower case and
     * "Title" is capitalized.
     */
    public void openItem(int idx) {
        PyTutorialItem item = items.get(idx);
        Bundle bd = new Bundle();
        bd.putString("html", item.html);
        bd.putString("Title", item.title);

        Intent it = new Intent(context, Activity_webview.class);
        it.putExtras(bd);
        startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang_c_main);
        initViews();
        setTitle("Language C");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Language C");

        ThemeHelper.enableEdgeToEdge(this);

        // Fills items before the adapter receives the list, so all eight topics appear on the
        // first layout without a notifyDataSetChanged call.
        buildItems();

        adapter = new PyTutorialAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openItem(position);
            }
        });

    }
}
