/*
 * Lets the user pick the app language from the table that LangItem builds, with one row marked as
 * selected. onCreate attaches LangAdapter, loads the saved index from LangPrefData and marks that
 * row. Taps change only the in-memory selection. Only the done menu item commits the choice:
 * applyLanguage stores the selected index, derives a Locale from the stored preference, hands it
 * to LocaleManager and closes the screen. Leaving the screen any other way keeps the previous
 * setting.
 */
package com.norritec.act_lang;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

import app.file.LocaleManager;
import app.file.ThemeHelper;

import lang.LangAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class Activity_lang extends MyLangCompat {
    final String logTag = "makerapp";
    ListView listView;
    LangAdapter adapter;
    ArrayList<LangItem> langs;
    Context context = this;
    LocaleManager localeSetter;
    LangPrefData prefData;
    Myapp app;

    public void initViews() {
        listView = (ListView) findViewById(R.id.lv);
    }

    /**
     * Clears every flag before marking the tapped row, so exactly one row stays selected. The
     * change notification then redraws the list.
     */
    public void selectLanguage(int position) {
        LangItem.clearSelection(langs);
        LangItem p = langs.get(position);
        p.selected = true;
        langs.set(position, p);
        adapter.notifyDataSetChanged();
    }

    /**
     * The save must come before getLocale, because getLocale rereads the index from preferences
     * rather than from this list. If the order were swapped, the old language would be applied.
     */
    public void applyLanguage() {
        int lang_idx = LangItem.findSelectedIndex(langs);
        prefData.localeIndex = lang_idx;
        prefData.save(context);
        Log.d(logTag, "Activity_lang : menu_done : locale_idx = " + prefData.localeIndex);
        Locale newlocale = LangItem.getLocale(context, this);
        Log.d(logTag, "menu_done: locale=" + newlocale.getLanguage() + "," + newlocale.getCountry());
        localeSetter.setLocale(newlocale.getLanguage(), newlocale.getCountry());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang);
        initViews();
        app = (Myapp) context.getApplicationContext();
        setTitle(getString(R.string.language));

        Toolbar t = findViewById(R.id.toolbar);
        setSupportActionBar(t);
        t.setTitle(R.string.language);
        ThemeHelper.enableEdgeToEdge(this);

        langs = LangItem.buildLanguages(context);
        adapter = new LangAdapter(context, langs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectLanguage(position);
            }
        });

        // load has already reset an out-of-range saved index to 0, so one valid row is always
        // marked.
        prefData = new LangPrefData(context);
        LangItem.setSelectedIndex(langs, prefData.getLocaleIndex());
        Log.d(logTag, "onCreate: lang_idx=" + prefData.getLocaleIndex());
        // Used only by applyLanguage.
        localeSetter = new LocaleManager(context);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_done) {
            applyLanguage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
