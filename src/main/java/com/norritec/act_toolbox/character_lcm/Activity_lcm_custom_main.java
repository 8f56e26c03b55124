/*
 * Lists the user's custom character-LCD icons kept in IconDatabase and lets the user add, edit,
 * select, delete, export and share them. A tap opens the editor activity for that icon. A long
 * press enters select mode, where taps toggle selection and the back key clears it. The selectMode
 * flag and the selected fields of the icons list drive both the adapter and the bulk actions.
 * Editor and file-picker results come back through onActivityResult keyed by the REQ_ codes;
 * editor results are saved to the database and onResume reloads the list. Export writes a Python
 * script for one to eight selected icons and packs it into a zip, but only when iapData says the
 * tool is purchased.
 */
package com.norritec.act_toolbox.character_lcm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.common.Activity_simple_webview;
import com.norritec.project.IAPData;
import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

import app.database.IconDatabase;
import app.file.AssetReader;
import app.file.DialogHelper;
import app.file.FileManagerLauncher;
import app.file.FileUtils;
import app.file.ThemeHelper;

import calmerio.CustomIconAdapter;
import calmerio.LcmScriptGenerator;

import java.io.File;
import java.util.ArrayList;

public class Activity_lcm_custom_main extends MyLangCompat implements View.OnClickListener {
    /**
     * The activity itself, used wherever a Context is needed.
     */
    Context context = this;
    Myapp app;
    ListView listView;
    /**
     * The same list object is given to the adapter, so flipping selected in place shows after
     * notifyDataSetChanged. onResume and deleteSelected replace it with a fresh database load and
     * hand the new list to the adapter.
     */
    ArrayList<CustomIconData> icons;
    CustomIconAdapter adapter;
    /**
     * True while the list is in multi-select mode. Taps, long presses, the back key and the select
     * buttons all read or set it.
     */
    boolean selectMode;
    ImageButton btnDelete, btnSelectNone, btnSelectAll, btnCreateProject, btnShare;


    /**
     * Request codes that onActivityResult switches on; each launch must use the code whose case
     * handles its result.
     */
    final int REQ_EDIT_ICON = 1000, REQ_ADD_ICON = 1001, REQ_GENERATE_PROJECT = 1002, REQ_SHARE_FILE = 1003;
    /**
     * Purchase state passed in by the caller. When it is absent, it stays a default with purchased
     * false, which limits the tool to preview.
     */
    IAPData iapData;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Back is caught on key down so handleBack can leave select mode instead of closing. The
        // event is consumed in both cases, so the superclass never sees it.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            {
                handleBack();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Opens the editor in add mode with a null icon and index -1. The new icon returns under
     * REQ_ADD_ICON and is inserted in onActivityResult.
     */
    public void startAddIcon() {
        CustomIconData icon = null;
        int editMode = Activity_lcd_custom_edit.MODE_ADD;
        int iconIndex = -1;
        Bundle bundle = new Bundle();
        bundle.putInt("mode", editMode);
        bundle.putParcelable("CustomIconData", icon);
        bundle.putInt("index", iconIndex);

        Intent in = new Intent(context, Activity_lcd_custom_edit.class);
        in.putExtras(bundle);
        startActivityForResult(in, REQ_ADD_ICON);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_faq_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // menu_add starts a new icon and menu_faq opens the help page; other items go to the
        // superclass.
        if (id == R.id.menu_add) {
            startAddIcon();
            return true;
        }

        if (id == R.id.menu_faq) {
            showFaq();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads from the database each time the activity returns to the front, so icons saved in
        // onActivityResult appear. That callback runs before onResume.
        icons = IconDatabase.loadIcons(context);
        adapter.setItems(icons);
        adapter.notifyDataSetChanged();
    }

    /**
     * Finds the list and the five action buttons and sends all button clicks to this activity's
     * onClick. Must run after setContentView, or the lookups return null.
     */
    public void initViews() {
        listView = (ListView) findViewById(R.id.lv);
        btnDelete = (ImageButton) findViewById(R.id.ibtn_delete);
        btnSelectNone = (ImageButton) findViewById(R.id.ibtn_sel_none);
        btnSelectAll = (ImageButton) findViewById(R.id.ibtn_sel_all);
        btnCreateProject = (ImageButton) findViewById(R.id.ibtn_c_prj);
        btnShare = (ImageButton) findViewById(R.id.ibtn_share);

        btnDelete.setOnClickListener(this);
        btnSelectNone.setOnClickListener(this);
        btnSelectAll.setOnClickListener(this);
        btnCreateProject.setOnClickListener(this);
        btnShare.setOnClickListener(this);


    }

    /**
     * In select mode, clears every icon's selection, leaves select mode and redraws; otherwise
     * closes the activity.
     */
    public void

    handleBack() {
        if (selectMode) {
            selectMode = false;
            for (int i = 0; i < icons.size(); i++) {
                CustomIconData ic = icons.get(i);
                ic.selected = false;
                icons.set(i, ic);
            }
            adapter.setEditable(selectMode);
            adapter.notifyDataSetChanged();
        } else {
            this.finish();
        }
    }

    /**
     * Ignores results that are not OK, have null data or lack extras. Edited and new icons are
     * read from the "m_customIcon" extra and saved to the database. The two picker cases read
     * "FILENAME", treat null as empty, and do nothing for an empty name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String strPrjName = "";
        CustomIconData icon = null;
        Bundle bun;

        switch (requestCode) {
            case REQ_EDIT_ICON:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        bun = data.getExtras();
                        if (bun != null) {
                            icon = bun.getParcelable("m_customIcon");
                            int index = bun.getInt("index");

                            // Only saved here; the visible list refreshes when onResume reloads
                            // it.
                            IconDatabase.updateIcon(context, icon);
                        }
                    }
                }
                break;

            case REQ_ADD_ICON:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        bun = data.getExtras();
                        if (bun != null) {
                            icon = bun.getParcelable("m_customIcon");

                            IconDatabase.insertIcon(context, icon);
                        }
                    }
                }
                break;

            case REQ_GENERATE_PROJECT:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // Save target chosen for the exported zip.
                        strPrjName = data.getStringExtra("FILENAME");
                        if (strPrjName == null)
                            strPrjName = "";

                        if (strPrjName.length() != 0) {
                            generateProject(strPrjName);
                        } // if (strPrjName.length() != 0)
                    } // if (data != null)
                } // if (resultCode == Activity.RESULT_OK)
                break;

            case REQ_SHARE_FILE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // Path of the file the user picked to share.
                        strPrjName = data.getStringExtra("FILENAME");
                        if (strPrjName == null)
                            strPrjName = "";

                        if (strPrjName.length() != 0) {
                            shareChosenFile(strPrjName);
                        } // if (strPrjName.length() != 0)
                    } // if (data != null)
                } // if (resultCode == Activity.RESULT_OK)
                break;
        }
    }


    /**
     * Dispatches by comparing the clicked view with each stored button reference.
     */
    @Override
    public void onClick(View v) {
        if (v == btnDelete)
            confirmDelete();

        if (v == btnSelectNone)
            selectNone();

        if (v == btnSelectAll)
            selectAll();

        if (v == btnCreateProject)
            exportCCode();

        if (v == btnShare) {
            chooseFileToShare();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcm_custom_main);
        app = (Myapp) getApplication();
        setTitle(getString(R.string.custom_icon_tool_short));

        initViews();

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitle(R.string.custom_icon_tool_short);

        ThemeHelper.enableEdgeToEdge(this);


        // init IAP
        this.iapData = new IAPData("", "", "", false);
        // The caller may pass an "IAPData" parcelable. A bundle without it, or with a null value,
        // keeps a default whose purchased flag is false.
        Intent intent = getIntent();
        Bundle bun = intent.getExtras();
        if (bun != null) {
            iapData = bun.getParcelable("IAPData");
            if (iapData == null)
                this.iapData = new IAPData("", "", "", false);
        }

        // initPurchases has an empty body, so purchase state comes only from the intent.
        initPurchases();

        // custom lcd chars
        selectMode = false;
        // Starts empty; onResume fills it from the database right after creation.
        icons = new ArrayList<CustomIconData>();
        // The adapter starts in non-editable state, matching selectMode false.
        adapter = new CustomIconAdapter(context, icons, selectMode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onIconClicked(position);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                onIconLongClicked(position);
                return true; // followed by short click without this line
            }
        });

        // Users who have not purchased see a preview notice each time the activity is created.
        if (!iapData.purchased)
        {
            String s = getString(R.string.custom_icon_preview);
            DialogHelper.showMessage(context, getString(R.string.MESSAGE), s);
        }
    }

    /**
     * Export checks run in order: not purchased, nothing selected, then more than eight selected.
     * Each failed check shows a message and stops; with 9 selected, only the last check fails.
     * Otherwise a zip save picker opens, and its result arrives under REQ_GENERATE_PROJECT.
     */
    public void exportCCode() {
        if (!iapData.purchased) {
            String s = getString(R.string.custom_icon_gen);
            DialogHelper.showMessage(context, getString(R.string.MESSAGE), s);
            return;
        }

        int num_sel = 0;
        for (CustomIconData icon : icons) {
            if (icon.selected == true)
                num_sel++;
        }

        if (num_sel == 0) {
            String strLine;
            strLine = getString(R.string.select_1_item_for_C_code);
            DialogHelper.showMessage(context, getString(R.string.MESSAGE), strLine);
            return;
        }

        // Eight is the most icons one export accepts.
        if (num_sel > 8) {
            String strLine;
            strLine = getString(R.string.Custom_icon_max);
            DialogHelper.showMessage(context, getString(R.string.MESSAGE), strLine);
            return;
        }

        String ext = "zip";
        FileManagerLauncher.launchSaveFile(context, this, REQ_GENERATE_PROJECT, ext);
    }

    /**
     * Counts the selected icons, asks for confirmation showing that count, and deletes only on OK.
     * With none selected it just shows a message. setCancelable(false) means only the two buttons
     * close the dialog.
     */
    public void confirmDelete() {
        int num_sel = 0;
        for (CustomIconData icon : icons) {
            if (icon.selected == true)
                num_sel++;
        }

        if (num_sel == 0) {
            String strLine;
            strLine = getString(R.string.select_1_for_deletion);
            DialogHelper.showMessage(context, getString(R.string.MESSAGE), strLine);
            return;
        }

        // The count fills the format string, so 3 selected icons put 3 into the message.
        String strLine = String.format(getString(R.string.select_n_items), num_sel);
        strLine += getString(R.string.delete_items_ask);

        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.Delete))
                .setIcon(R.drawable.ic_launcher).setMessage(strLine)
                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        deleteSelected();
                    }
                })
                .setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * selectAll and selectNone both turn select mode on, even when clearing, so the adapter stays
     * editable afterwards.
     */
    public void selectAll() {
        selectMode = true;
        for (int i = 0; i < icons.size(); i++) {
            CustomIconData ic = icons.get(i);
            ic.selected = true;
            icons.set(i, ic);
        }
        adapter.setEditable(selectMode);
        adapter.notifyDataSetChanged();
    }

    public void selectNone() {
        selectMode = true;
        for (int i = 0; i < icons.size(); i++) {
            CustomIconData ic = icons.get(i);
            ic.selected = false;
            icons.set(i, ic);
        }
        adapter.setEditable(selectMode);
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens a picker for any file; the chosen path comes back under REQ_SHARE_FILE.
     */
    public void chooseFileToShare() {
        String strMask = "*.*";
        FileManagerLauncher.launchOpenFile(this.context, this, REQ_SHARE_FILE, strMask);
    }

    /**
     * Gathers the selected icons and writes the script into the app's temp folder. If the writer
     * returns non-zero, it shows an error and stops. Otherwise it runs a media scan on the script,
     * removes any file already at the target, packs the zip at the chosen path and reports that
     * path.
     */
    public void generateProject(String strFilename) {
        ArrayList<CustomIconData> list = new ArrayList<CustomIconData>();
        for (CustomIconData ci : icons) {
            if (ci.selected)
                list.add(ci);
        }


        // Both entries hold the same script path; the pair goes to the media scan.
        String[] pathnames = {null, null};

        // The script name is fixed, so each export overwrites the previous script in the temp
        // folder.
        String script_path = app.getTempPath() + "/rpi_i2c_lcm_icon.py";
        pathnames[0] = script_path;
        pathnames[1] = script_path;

        LcmScriptGenerator generator = new LcmScriptGenerator();
        if (generator.writeIconScript(app, script_path, list) != 0) {
            DialogHelper.showMessage(context, getString(R.string.MESSAGE), getString(R.string.file_write_error));
            return;
        }


        // scan the generated python script
        FileUtils.scanMediaFiles(context, pathnames);

        // delete previous zip
        File f = new File(strFilename);
        f.delete();

        generator.packageIconFiles(app, context, strFilename);


        // show message
        String strLine;
        // The message joins a label, a CR-LF line break and the zip path.
        strLine = getString(R.string.arduino_prj_gen) + " : \r\n";
        strLine += strFilename;
        DialogHelper.showMessage(context, getString(R.string.MESSAGE), strLine);
    }

    public void shareChosenFile(String strFilename) {
        FileUtils.shareFile(context, strFilename);
    }

    /**
     * Passes the whole list to the database delete, then reloads and rebinds so only the remaining
     * icons show. selectMode is left as it was.
     */
    public void deleteSelected() {
        IconDatabase.deleteIcons(context, icons);
        icons = IconDatabase.loadIcons(context);
        adapter.setItems(icons);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends a copy of the icon, so editor changes do not touch the list entry until the result is
     * saved and the list reloaded. The list index goes along too.
     */
    public void editIcon(int icon_index) {
        CustomIconData icon;
        icon = icons.get(icon_index);

        int editMode = Activity_lcd_custom_edit.MODE_EDIT;
        Bundle bundle = new Bundle();
        bundle.putInt("mode", editMode);
        bundle.putParcelable("CustomIconData", icon.copy());
        bundle.putInt("index", icon_index);

        Intent in = new Intent(context, Activity_lcd_custom_edit.class);
        in.putExtras(bundle);
        startActivityForResult(in, REQ_EDIT_ICON);
    }

    /**
     * Outside select mode a tap opens the editor; inside select mode it toggles that icon's
     * selection.
     */
    public void onIconClicked(int position) {
        Log.v("makerapp", "listview_click:" + position + " sel_mode=" + ((selectMode) ? "yes" : "no"));

        if (selectMode == false) {
            /* call activity for updating list */
            editIcon(position);
        } else // selectMode
        {
            CustomIconData ic = icons.get(position);
            ic.selected = !ic.selected;
            icons.set(position, ic);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The first long press enters select mode and selects the pressed icon. Later long presses act
     * like taps and toggle selection.
     */
    public void onIconLongClicked(int position) {
        Log.v("makerapp", "listview_long_click:" + position + " sel_mode=" + ((selectMode) ? "yes" : "no"));

        if (selectMode == false) {
            selectMode = true;
            CustomIconData ic = icons.get(position);
            ic.selected = true;
            icons.set(position, ic);
            adapter.setEditable(selectMode);
            adapter.notifyDataSetChanged();
        } else // selectMode
        {
            CustomIconData ic = icons.get(position);
            ic.selected = !ic.selected;
            icons.set(position, ic);
            adapter.notifyDataSetChanged();
        }
    }

    public void initPurchases()
    {

    }

    /**
     * Resolves the FAQ asset path through AssetReader and passes it with the title to the web view
     * activity.
     */
    public void showFaq() {
        String strHtmlFile = "lcd_custom_faq/lcm_custom.html";
        String strTitle = getString(R.string.FAQ);
        String strHtml = AssetReader.resolveAssetPath(context, strHtmlFile);

        Bundle bundle = new Bundle();
        bundle.putString("strAssetHtml", strHtml);
        bundle.putString("strTitle", strTitle);
        Intent in = new Intent(context, Activity_simple_webview.class);
        in.putExtras(bundle);
        startActivity(in);
    }

}
