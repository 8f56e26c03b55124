/*
 * Python tutorial menu. It builds seven topic entries from three parallel arrays of titles, icons
 * and HTML asset paths. A tap passes the row position to openItem, which always opens the shared
 * web view activity with that topic's page and title. The screen reuses the C-language tutorial
 * layout, so it depends on that layout containing the list and toolbar ids used here.
 */
package com.norritec.act_tutorial.tutorial_rpi.lang_python;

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

import tutorialpy.PyTutorialAdapter;
import tutorialpy.PyTutorialItem;

public class Activity_lang_py_main extends MyLangCompat {
    Context context = this;

    ArrayList<PyTutorialItem> items = new ArrayList<>();
    ListView listView;
    PyTutorialAdapter adapter;

    public void loadItems() {
        // The three arrays are parallel: index 2, for example, pairs "Statement" with
        // icon_py_statement and lang_py/python_statement.html. Adding a topic means adding to all
        // three at the same index.
        String[] title = {"Basic", "Data type", "Statement", "Operation", "List & dictionary", "Function", "Class"};
        int[] resid = {R.drawable.icon_py_main, R.drawable.icon_py_datatype, R.drawable.icon_py_statement, R.drawable.icon_py_operation,
                R.drawable.icon_py_list_dict, R.drawable.icon_py_fuction, R.drawable.icon_py_class};
        String[] html = {"lang_py/python_basic.html", "lang_py/python_datatype.html", "lang_py/python_statement.html", "lang_py/python_operation.html",
                "lang_py/python_list_dict.html", "lang_py/python_function.html", "lang_py/python_class.html"};


        // The loop runs over title.length. A shorter icon or html array throws, and extra entries
        // in them are ignored.
        for (int i = 0; i < title.length; i++) {
            // The constructor takes title, html path and then icon, which is not the order the
            // arrays are declared in.
            PyTutorialItem item = new PyTutorialItem(title[i], html[i], resid[i]);
            items.add(item);
        }
    }

    public void initViews() {
        listView = findViewById(R.id.lv);
    }

    /**
     * Every entry goes to the web view; the page path goes under "html" and the heading under
     * "Title".
     */
    public void openItem(int pos_i) {

        PyTutorialItem item = items.get(pos_i);
        Bundle bundle = new Bundle();
        bundle.putString("html", item.html);
        bundle.putString("Title", item.title);
        startActivity(new Intent(context, Activity_webview.class).putExtras(bundle));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the C tutorial's layout, so it must keep the lv and toolbar ids found below.
        setContentView(R.layout.activity_lang_c_main);

        // Only needs to come before setAdapter, which reads listView.
        initViews();

        // A literal string rather than a resource, so the title is the same in every locale.
        setTitle("Python Language");

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitle("Python Language");
        ThemeHelper.enableEdgeToEdge(this);

        // Items are filled before the adapter is created from them.
        loadItems();
        adapter = new PyTutorialAdapter(context, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                openItem(i);
            }
        });
    }
}
