/*
 * Browses the summary table of a bundled SQLite database: ttl.db by default, or cmos.db when the
 * launching intent's "TableIndex" extra equals CMOS_TABLE_INDEX. onCreate opens the database and
 * attaches an adapter that has no cursor yet. onResume and each search call refreshList, which
 * replaces the shared cursor with a new query built from whereClause and whereArgs. Tapping a row
 * reads it into a TTLData and either opens a web search at once or offers a choice between web
 * search and the datasheet link. onDestroy closes the cursor, the database and the helper.
 */
package com.norritec.act_resource.ttlcmos;

import app.database.MakerSqliteHelper;
import app.database.TtlDatabase;
import app.file.ThemeHelper;
import adapter.TtlCursorAdapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.fm.fileManager_activity;
import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

/**
 * Lists parts from the summary table of the TTL database with a Search action.
 * (Also handles the CMOS database via the "TableIndex" extra.)
 */
public class Activity_ttl extends MyLangCompat {
    /**
     * Holds 0 unless assigned; tableIndex starts from it, and any value other than
     * CMOS_TABLE_INDEX selects ttl.db.
     */
    public static int TTL_TABLE_INDEX;
    Context context = this;

    TtlCursorAdapter adapter = null;
    ListView listView;
    /**
     * Result set shared by refreshList, showItemOptions and onDestroy; it is null when the last
     * query returned no rows or failed.
     */
    Cursor cursor = null;

    public void initListView() {
        listView = (ListView) findViewById(R.id.lv);
    }

    public void openWebSearch(TTLData data) {
        // The part number is appended to the query URL as it is, without URL encoding.
        Uri uri = Uri.parse("http://www.google.com/#q=" + data.partNumber);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void showItemOptions(final int position) {
        // check valid item
        if (cursor == null) return;
        // The cursor must sit on the tapped row before readTtlData reads its columns; the row
        // index matches because the adapter shows this same cursor.
        cursor.moveToPosition(position);

        ////////////////////////////////////////////////////////////////////////////
        // 1. Open Dialog
        ////////////////////////////////////////////////////////////////////////////
        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_google, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);
        final AlertDialog dialog = builder.create();

        Button btnGoogle = (Button) dialogLayout.findViewById(R.id.btnGoogle);
        Button btnDownloadPDF = (Button) dialogLayout.findViewById(R.id.btnDownloadPDF);

        final TTLData ttl_data = TtlDatabase.readTtlData(context,cursor);

        // Parts without a datasheet link skip the choice, and the dialog built above is dropped
        // without being shown.
        if (ttl_data.datasheetUrl.length() == 0) {
            // no datasheet link : go straight to the web search
            openWebSearch(ttl_data);
            return;
        }

        ////////////////////////////////////////////////////////////////////////////
        // 2. Set listeners for Google search and PDF download
        ////////////////////////////////////////////////////////////////////////////
        btnGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button cancels the dialog before starting the browser, so the dialog is
                // gone when the user returns.
                dialog.cancel();
                openWebSearch(ttl_data);
            }
        });

        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                openPdf(ttl_data);
            }
        });

        dialog.show();
    }

    /**
     * Opened in onCreate and kept open for the life of the activity; refreshList queries it and
     * onDestroy closes it.
     */
    SQLiteDatabase database;

    /**
     * 	Create list item
     *
     */
    public void refreshList() {

        String sql;
        /////////////////////////////////////
        // 1. read from database
        /////////////////////////////////////
        try {
            // Each refresh runs a new query rather than re-filtering, so the previous cursor is
            // closed first and not left open.
            if (cursor != null) cursor.close();
            // With an empty whereClause the statement is just SELECT * FROM summary with null
            // whereArgs, which lists every row.
            sql = "SELECT * FROM summary" + whereClause;
            // open a record set

            cursor = database.rawQuery(sql, whereArgs);

            // move to first row
            if (cursor.moveToFirst() == false) {
                // An empty result becomes a null cursor, so showItemOptions returns early instead
                // of moving inside an empty set.
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            // A failed query leaves the list empty instead of ending the activity.
            Log.i("makerapp", e.getMessage());
            cursor = null;
        }

        /////////////////////////////////////////////////////////////
        // 2. Create Adapter with cursor and custom list_layout
        /////////////////////////////////////////////////////////////
        adapter.updateCursor(cursor);
        // This also runs when cursor is null, so the adapter always lets go of the old, now
        // closed, cursor.
        adapter.notifyDataSetChanged();
        Log.v("makerapp", "DB size =" + adapter.getCount());

    }

    MakerSqliteHelper dbHelper;
    /**
     * Field initializers run before onCreate, so this copies TTL_TABLE_INDEX at construction;
     * onCreate replaces it only when extras exist.
     */
    int tableIndex = TTL_TABLE_INDEX;
    public static int CMOS_TABLE_INDEX = 1;

    String dbName = "ttl.db";

    public void setSearchFilter(String str) {

        // Saved even when empty, so the next search dialog opens with the text last used.
        searchText = str;
        if (str.length() == 0) {
            whereClause = "";
            whereArgs = null;
        } else {
            // search text is bound as query arguments
            whereClause = " where  DESC like ? OR PARTNUM like ? COLLATE NOCASE";
            // For example, "7400" binds "%7400%" to both placeholders, so rows whose PARTNUM or
            // DESC contains 7400 match and 74LS00 does not; % and _ typed by the user still act as
            // LIKE wildcards.
            whereArgs = new String[]{"%" + str + "%", "%" + str + "%"};
        }

        refreshList();
    }

    Myapp app;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ttl);

        app = (Myapp) getApplicationContext();

        initListView();

        Toolbar toolbar = null;

        //////////////////////////////////////////////////////////////////
        // Read title and table index from the extras
        /////////////////////////////////////////////////////////////////
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String title = extras.getString("Title");
            if (title == null) title = "";
            setTitle(title);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            toolbar.setTitle(title);

            ThemeHelper.enableEdgeToEdge(this);

            // getInt returns 0 when "TableIndex" is missing, which keeps the TTL database.
            tableIndex = extras.getInt("TableIndex");
            // Only the file name changes; both files are read through the same summary query.
            if (tableIndex == CMOS_TABLE_INDEX) dbName = "cmos.db";
        }

        // open database
        dbHelper = new MakerSqliteHelper(context, dbName, null, 1);
        // Opened before the adapter exists, so the first refreshList from onResume has a database
        // to query.
        database = dbHelper.getWritableDatabase();

        ////////////////////////////////////////////////////////////////////////////
        //  Initial List item cursor,  list item adapter, listView onItemClicker
        ////////////////////////////////////////////////////////////////////////////
        adapter = new TtlCursorAdapter(context, cursor, true);
        // The adapter starts with a null cursor; rows appear only after onResume calls
        // refreshList.
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showItemOptions(position);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_ttl, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        Log.v("makerapp", "onDestroy");
        super.onDestroy();
        // Closed in order: the cursor, then the database it came from, then the helper.
        if (cursor != null) cursor.close();
        database.close();
        dbHelper.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_search:
                showSearchDialog();
                break;

            case R.id.menu_dl_folder:
                openFileManager();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        // True marks the two handled items as consumed; any other item goes to the superclass.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }

    /**
     * CMOS parts ignore the stored link and use a catalog search URL made from "CD" plus the part
     * number.
     */
    public void openPdf(TTLData data) {
        String url = data.datasheetUrl;

        if (tableIndex == CMOS_TABLE_INDEX) {
            url = "http://search.datasheetcatalog.net/key/CD" + data.partNumber;
        }
        if (url.startsWith("http") == false) {
            url = "http://" + url;
        }

        // One fixed host prefix is swapped for another; only links starting with exactly that http
        // prefix change.
        if (url.startsWith("http://www.nxp.com")) {
            url = url.replace("http://www.nxp.com", "https://assets.nexperia.com");
            Log.d("makerapp", "download_pdf: new = " + url);
        }

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        startActivity(intent);
    }

    public void openFileManager() {
        Intent intent = new Intent(context, fileManager_activity.class);

        // set file filter and initial path
        Bundle bundle = new Bundle();
        // These four keys are read by the file manager activity, which starts in the app's
        // downloads path.
        bundle.putInt("TYPE", 0);
        bundle.putString("FILTER", "*.*");
        bundle.putString("DEF_FILE_OR_PATH", app.getDownloadsPath());
        bundle.putInt("FLAG", 1);
        intent.putExtras(bundle);

        // Open file manager
        startActivity(intent);

    }

    /**
     * Only prefills the search dialog; the list starts unfiltered because whereClause starts
     * empty.
     */
    String searchText = "nand";
    String whereClause = "";
    String[] whereArgs = null;

    public void showSearchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        ////////////////////////////////////////////////////////////////////////////
        // 1. create search dialog. Set the last search text. Select all text
        ////////////////////////////////////////////////////////////////////////////
        View layout = View.inflate(this, R.layout.dialog_search, null);
        final EditText editText = (EditText) layout.findViewById(R.id.editText1);
        editText.setText(searchText);
        // With the old text selected, new typing replaces it in one step.
        editText.selectAll();

        builder.setTitle(getString(R.string.Search))
                .setIcon(R.drawable.ic_launcher)
                .setView(layout)
                .setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Trimmed, so input of only spaces clears the filter instead of searching
                        // for spaces.
                        String query = editText.getText().toString().trim();
                        setSearchFilter(query);
                    }
                })
                .setCancelable(true);
        final Dialog dlg = builder.create();
        dlg.show();
        // The dialog window exists only once the dialog is created, so the keyboard mode is set
        // after show to open the keyboard with the dialog.
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
