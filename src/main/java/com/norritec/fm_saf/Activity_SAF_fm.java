/*
 * Lets the user browse a folder tree granted through the Storage Access Framework and either pick
 * a file to open, choose a name to save under, or only browse, depending on the TYPE extra.
 * onCreate reads the launch extras and then loads the TREE_URI it was given; if there is none, it
 * launches the system tree picker, whose result comes back through onActivityResult into loadTree.
 * Navigation keeps a stack of PathEntry objects whose top is the folder being shown. entries holds
 * that folder's listing, is shared with the adapter, and is re-sorted in place after each load.
 * The chosen tree, name and folder or file URI go back to the caller as result extras.
 */
package com.norritec.fm_saf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import com.norritec.rpi_workshop.R;
import app.file.PrefHelper;
import app.file.NumberParser;
import adapter.FileAdapter;
import adapter.PathEntry;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;

public class Activity_SAF_fm extends AppCompatActivity {
    Context context = this;
    String logTag = "saf";
    /**
     * Request code that onActivityResult checks to recognise the tree picker result.
     */
    final int requestOpenTree = 1;
    final int requestCodeTwo = 2;
    final int requestCodeThree = 3;
    final int requestCodeTwentyOne = 21;

    LinearLayout pathLayout;
    TextView treeUriText;
    TextView docNameText;
    Button upButton;
    ListView fileList;
    FileAdapter fileAdapter;

    ImageButton sortIconButton;
    ToggleButton ascendToggle;
    Spinner sortSpinner;
    ImageButton ascendIconButton;
    TextView filterLabel;
    EditText fileNameEdit;
    Button actionButton;
    Button filterButton;

    /**
     * Listing of the folder now shown. The same list object is handed to FileAdapter, and
     * SafEntry.loadEntries refills it in place, so sorting it and calling notifyDataSetChanged
     * updates the list view.
     */
    ArrayList<SafEntry> entries = new ArrayList<>();
    /**
     * Holds one PathEntry per level, from the tree root at index 0 down to the shown folder;
     * canGoUp needs at least two entries.
     */
    ArrayList<PathEntry> pathStack = new ArrayList<>();
    Uri currentTreeUri;      // granted folder root
    Uri currentFolderUri;    // currently displayed folder, could be tree root or a sub folder

    /**
     * Stays true until the end of onCreate, and onSortSelected ignores spinner events while it is
     * set.
     */
    boolean initializing = true;
    /**
     * Hold the preference values read in onCreate; onDestroy compares against them so that a
     * preference is written only when the user changed it.
     */
    int savedSortIndex;
    boolean savedAscend;

    /**
     * Set when a file row is tapped; in file-picker mode (type 2) it is returned as DOC_URI_FILE.
     */
    Uri selectedFileUri = null;
    /**
     * Root returned as TREE_URI, taken from the launch extras or from the tree picker result.
     */
    Uri treeUri = null;
    /**
     * A value of 2 selects an existing file, 1 saves a file, and any other value only browses (see
     * updateViewByType).
     */
    int pickerType;
    String appName;
    String[] filters;
    int iconRes;

    /**
     * Load initial tree. Store path information and populate file entries
     * @param treeUri tree uri granted by the folder picker
     * @return true : tree loaded, false : tree document could not be queried
     */
    boolean loadTree(Uri treeUri) {
        ContentResolver resolver = getContentResolver();
        // The tree root as a document URI, used for the metadata query below and as the first save
        // folder; the children URI is only logged.
        Uri docUri = DocumentsContract.buildDocumentUriUsingTree(
                treeUri,
                DocumentsContract.getTreeDocumentId(treeUri));
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(
                treeUri,
                DocumentsContract.getTreeDocumentId(treeUri));
        Log.v(logTag, "treeUri=" + treeUri);
        Log.v(logTag, "docuri=" + docUri);
        Log.v(logTag, "childrenUri=" + childrenUri);
        treeUriText.setText(treeUri.toString());

        // Reloading a tree starts navigation over at its root.
        pathStack.clear();
        PathEntry pe = new PathEntry();
        // Queries the root's display name, MIME type and size. A null cursor means the provider
        // could not answer, and onCreate then reopens the picker.
        Cursor c = resolver.query(docUri,
                new String[]{DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE, DocumentsContract.Document.COLUMN_SIZE},
                null, null, null);
        if (c == null) {
            return false;
        }
        try {
            // The loop keeps the last row. Its display name becomes the path label and the first
            // stack name, and currentTreeUri is set only when a row comes back.
            while (c.moveToNext()) {
                Log.d(logTag, "found doc =" + c.getString(0) + ", mime=" + c.getString(1));
                currentTreeUri = treeUri;
                docNameText.setText(c.getString(0));
                pe.name = c.getString(0);
            }
        } finally {
            closeQuietly(c);
        }


        // The listing is built through DocumentFile rather than the cursor, and loadEntries
        // applies the extension filters.
        DocumentFile document = DocumentFile.fromTreeUri(this, treeUri);
        SafEntry.loadEntries(document, entries, filters);
        pe.document = document;
        pathStack.add(pe);

        fileAdapter.setEntries(entries);
        upButton.setEnabled(canGoUp());
        // Applies the current sort choice to the fresh listing and refreshes the adapter.
        OnAscendToggleBtn_Click(null);
        currentFolderUri = docUri;
        return true;
    }

    public void OnAscendToggleBtn_Click(View v) {
        // Code calls this with null after every reload, since it reads only the toggle and spinner
        // state. Spinner positions 0 to 3 map to name, extension, size and date; any other
        // position leaves the order unchanged but still refreshes the view.
        boolean ascend = ascendToggle.isChecked();
        int sortType = sortSpinner.getSelectedItemPosition();

        switch (sortType) {
            case 0:
                sortByName(ascend);
                break;
            case 1:
                sortByExtension(ascend);
                break;
            case 2:
                sortBySize(ascend);
                break;
            case 3:
                sortByDate(ascend);
                break;
        }
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Bring up tree picker
     */
    public void OnBtnSelectFolder_Click(View v) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // Asks the system picker to show advanced storage; the chosen tree comes back in
        // onActivityResult under requestOpenTree.
        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        startActivityForResult(intent, requestOpenTree);
    }

    /**
     * @details toggle sort order.
     */
    public void OnBtnSort_Click(View v) {
        // Flips the direction and updates its icon before re-sorting with the new direction.
        ascendToggle.setChecked(!ascendToggle.isChecked());
        updateAscendIcon();
        OnAscendToggleBtn_Click(null);
    }


    /**
     * @details return to previous folder
     */
    public void OnBtnUpDir_Click(View v) {
        if (!canGoUp()) {
            return;
        }
        // The parent is the entry second from the top. It is reloaded from its DocumentFile, so
        // changes made since it was last shown appear, and the top entry is popped only after the
        // reload.
        DocumentFile prevDoc = pathStack.get(pathStack.size() - 2).document;
        SafEntry.loadEntries(prevDoc, entries, filters);
        fileAdapter.setEntries(entries);
        fileAdapter.notifyDataSetChanged();
        // A later save or overwrite goes to the parent folder now shown.
        currentFolderUri = prevDoc.getUri();
        pathStack.remove(pathStack.size() - 1);

        // The label comes from the new top entry, whose name holds the whole path from the root.
        PathEntry pe = pathStack.get(pathStack.size() - 1);
        docNameText.setText(pe.name);
        upButton.setEnabled(canGoUp());
        OnAscendToggleBtn_Click(null); // sort current folder
    }

    /**
     * @details load or save button
     */
    public void OnLoadSaveBtn_Click(View v) {
        String filename = fileNameEdit.getText().toString();
        // An empty name does nothing, and the activity stays open.
        if (filename.length() == 0) return;

        Bundle bundle = new Bundle();
        // TREE_URI goes back in every branch; treeUri is set either from the extras or by the tree
        // picker.
        bundle.putString("TREE_URI", treeUri.toString());

        // validate and append file extension
        if (pickerType != 2) {

            // Create file, check if file exists first, add extensions
            Log.v(logTag, "folder uri : " + currentFolderUri.toString());
            // In save mode the target is the folder now shown, not a file.
            bundle.putString("DOC_URI_FOLDER", currentFolderUri.toString());


            // Filter match?
            String ext = NumberParser.getExtension(filename);
            // A filter of '*.*' accepts any name; otherwise the extracted extension must equal one
            // of the filters, ignoring case.
            boolean match = false;
            for (int i = 0; i < filters.length; i++) {
                if ((filters[i].compareToIgnoreCase("*.*") == 0) || (filters[i].compareToIgnoreCase(ext) == 0)) {
                    match = true;
                    break;
                }
            }
            // filter not match, append first filter extension to filename
            if (match == false) {
                // Example: with filters {"txt","csv"}, a typed name 'notes' whose extension
                // matches neither becomes 'notes.txt'.
                filename = filename + "." + filters[0];
            }

            // check file exists or not
            int index = findEntryIndex(filename);
            if (index != -1) {
                showOverwriteDialog(index, filename);
                return;
            }
        } else {    // file picker
            Log.v(logTag, "selected file uri : " + selectedFileUri.toString());
            // The name field is disabled in this mode, so it holds the name of the last tapped
            // file, whose URI is returned.
            bundle.putString("DOC_URI_FILE", selectedFileUri.toString());
        }
        bundle.putString("FILENAME", filename);

        Intent it = new Intent();
        it.putExtras(bundle);
        // The result carries TREE_URI and FILENAME, plus either DOC_URI_FOLDER or DOC_URI_FILE.
        setResult(RESULT_OK, it);
        finish();
    }

    /**
     * Asks before replacing an existing file. OK deletes the listed entry at index through
     * deleteFile, which then completes the save; Cancel leaves the activity open.
     */
    public void showOverwriteDialog(int index, String filename) {
        AlertDialog.Builder confirmation = new AlertDialog.Builder(context);
        confirmation.setTitle(appName);
        // An icon value of 0 means none was given, so the dialog shows no icon.
        if (iconRes != 0) {
            confirmation.setIcon(iconRes);
        }
        confirmation.setMessage("'" + filename + "' " + getString(R.string.overwrite_file));
        confirmation.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteFile(index, filename);
            }
        });
        confirmation.setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        confirmation.show();
    }

    /**
     * Adjusts the filter button, title and controls to match pickerType, so it must run after
     * bindViews and readArguments.
     */
    public void updateViewByType() {
        // update filter button
        if (filters != null) {
            // The button shows at most two filters; for example, {"txt","csv","log"} shows
            // 'txt,csv'.
            if (filters.length == 1) {
                filterButton.setText(filters[0]);
            } else {
                filterButton.setText(filters[0] + "," + filters[1]);
            }
        }

        switch (pickerType) {
            case 2:
                //title
                if (appName.length() == 0) setTitle(R.string.select_file);
                else setTitle(appName);
                //button
                actionButton.setText(getString(R.string.select_file));
                // disable edittext, allow select existing file only
                fileNameEdit.setEnabled(false);
                break;
            case 1:
                //title
                if (appName.length() == 0)
                    setTitle(R.string.save_file);
                else setTitle(appName);
                // button
                actionButton.setText(getString(R.string.save_file));
                break;
            // Browse-only mode hides the name field, the filter controls and the whole button row,
            // so no result other than a cancel can be sent.
            default:
                setTitle(R.string.browse_folder);
                filterLabel.setVisibility(View.GONE);
                fileNameEdit.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                filterButton.setVisibility(View.GONE);
                LinearLayout layout = findViewById(R.id.button_layout);
                layout.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Enter into folder and load entries from it
     * @param entry folder entry to open
     */
    public void enterFolder(SafEntry entry) {
        if (entry == null) {
            return;
        }
        DocumentFile doc = entry.document;
        // The folder's listing replaces entries before the stack is pushed.
        SafEntry.loadEntries(doc, entries, filters);
        fileAdapter.setEntries(entries);
        fileAdapter.notifyDataSetChanged();
        PathEntry prevPE = pathStack.size() != 0 ? pathStack.get(pathStack.size() - 1) : null;

        PathEntry pe = new PathEntry();
        // Each name extends the previous path; for example, 'Documents' followed by 'Work' gives
        // 'Documents/Work', which the path label shows.
        pe.name = prevPE.name + "/" + entry.name;
        pe.document = doc;
        pathStack.add(pe);
        docNameText.setText(pe.name);
        upButton.setEnabled(canGoUp());
        OnAscendToggleBtn_Click(null);
    }

    /**
     * Bind all views here
     */
    public void bindViews() {
        pathLayout = findViewById(R.id.layout_path);
        treeUriText = findViewById(R.id.textview_treeuri);
        docNameText = findViewById(R.id.textview_docname);
        upButton = findViewById(R.id.button_up);
        fileList = findViewById(R.id.listview);
        // The raw tree URI text view is bound but kept hidden.
        treeUriText.setVisibility(View.GONE);

        sortIconButton = (ImageButton) findViewById(R.id.sort_icon_btn);
        ascendToggle = (ToggleButton) findViewById(R.id.ascend_toggle_btn);
        sortSpinner = (Spinner) findViewById(R.id.sort_spinner);
        ascendIconButton = (ImageButton) findViewById(R.id.ascend_icon_btn);
        filterLabel = (TextView) findViewById(R.id.textview_filter);

        fileNameEdit = (EditText) findViewById(R.id.edittext_filename);
        actionButton = (Button) findViewById(R.id.button_load_save);
        filterButton = (Button) findViewById(R.id.button_filter);
    }

    /**
     * Read all arguments
     */
    public void readArguments(Bundle bundle) {
        // With no extras the activity acts as a file picker that accepts all files and has no
        // tree, so onCreate opens the tree picker.
        if (bundle == null) {
            pickerType = 2;
            iconRes = R.drawable.ic_launcher;
            appName = "";
            filters = new String[]{"*.*"};
        } else {
            // getInt gives 0 for a missing TYPE, which selects browse mode.
            pickerType = bundle.getInt("TYPE");
            filters = bundle.getStringArray("FILTER");
            iconRes = bundle.getInt("ICON");
            // A missing APPNAME counts as empty, so the title falls back to the mode's own.
            appName = bundle.getString("APPNAME", "");

            // A missing filter array becomes '*.*'; code elsewhere reads filters[0], so at least
            // one filter is expected.
            if (filters == null) {
                filters = new String[]{"*.*"};
            }

            String tr = bundle.getString("TREE_URI");
            // An empty or missing TREE_URI leaves treeUri null, which makes onCreate launch the
            // tree picker.
            if ((tr == null) || (tr.length() == 0)) {
                treeUri = null;
            } else {
                treeUri = Uri.parse(tr);
            }
        }

        Log.v(logTag, String.format("filters size=%d, filter0=%s",
                filters.length, filters[0]));
    }

    // callback after file tree picker
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        if (requestCode == requestOpenTree) {
            if (resultCode == RESULT_OK) {
                // Only the read and write grant bits of the result are persisted, so access to the
                // tree lasts beyond this session and a returned TREE_URI can be opened again.
                int grantFlags = resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                ContentResolver resolver = getContentResolver();
                resolver.takePersistableUriPermission(resultData.getData(), grantFlags);
                treeUri = resultData.getData();
                Log.d(logTag, String.format("Open Directory result Uri : %s", resultData.getData()));
                loadTree(resultData.getData());
            } else {
                // Cancelling the tree picker cancels this activity too, since there is no folder
                // to show.
                cancelAndFinish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v(logTag, "Activity_SAF_fm:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saf_fm);
        // Any exit without a chosen file, such as Back, reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bindViews();
        // Extras are read before updateViewByType, which depends on pickerType, filters and
        // appName.
        readArguments(getIntent().getExtras());
        updateViewByType();
        upButton.setEnabled(false);

        fileAdapter = new FileAdapter(context, entries);
        fileList.setAdapter(fileAdapter);


        fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View v,
                                    int pos, long id) {
                // pos indexes the shared entries list, which is in the adapter's current order.
                SafEntry entry = entries.get(pos);
                Log.v(logTag, "file entry url : " + entry.uri.toString());


                if (entry.isDirectory) {
                    // The tapped folder becomes the save target before its listing loads.
                    currentFolderUri = entry.uri;
                    enterFolder(entry);

                } else {
                    // Tapping a file only fills in the name and remembers its URI; the action
                    // button is what returns it.
                    fileNameEdit.setText(entry.name);
                    selectedFileUri = entry.uri;
                }

            }
        });

        // Sort direction and field persist between launches through preferences, defaulting to
        // ascending by name.
        savedAscend = PrefHelper.getBoolean(context, "saf_ascend", true);
        ascendToggle.setChecked(savedAscend);
        updateAscendIcon();
        savedSortIndex = PrefHelper.getInt(context, "saf_sort_index", 0);
        sortSpinner.setSelection(savedSortIndex);

        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onSortSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // tap on sort_icon_btn to open spinner dropdown
        sortIconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortSpinner.performClick();
            }
        });

        initializing = false;

        // If there is no tree, or the saved tree can no longer be queried, the folder picker is
        // shown instead.
        if (treeUri == null) {
            OnBtnSelectFolder_Click(null);
            return;
        }
        boolean result = loadTree(treeUri);
        if (result == false) {
            OnBtnSelectFolder_Click(null);
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Preferences are written only for values that differ from those read in onCreate.
        int newIndex = sortSpinner.getSelectedItemPosition();
        if (newIndex != savedSortIndex) {
            PrefHelper.putInt(context, "saf_sort_index", newIndex);
        }
        boolean newAscend = ascendToggle.isChecked();
        if (newAscend != savedAscend) {
            PrefHelper.putBoolean(context, "saf_ascend", newAscend);
        }
    }

    /**
     * @param filename input filename
     * @return matching entry index in entries, -1 for not found
     * @details find matching filename in current folder
     */
    public int findEntryIndex(String filename) {
        // Matching ignores case and includes folders, so a folder with the typed name also counts
        // as a clash.
        for (int i = 0; i < entries.size(); i++) {
            SafEntry entry = entries.get(i);
            if (filename.compareToIgnoreCase(entry.name) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return true : upper level exist, false : at root level
     */
    public boolean canGoUp() {
        return pathStack.size() > 1;
    }

    public void deleteFile(int index, String filename) {
        // The clash was found in the listed entries, so the entry's own document URI names the
        // file, whatever the case of the typed name.
        Uri fileUri = entries.get(index).uri;
        try {
            // deleteDocument throws FileNotFoundException when the document is gone. A false
            // result or that exception ends in an error toast, and the activity stays open.
            boolean result = DocumentsContract.deleteDocument(getContentResolver(), fileUri);
            Log.v(logTag, "Delete " + filename + " result=" + (result ? "ok" : "fail"));
            if ((result == true) && (index != -1)) {
                // The entry is removed before the retry so that findEntryIndex no longer finds the
                // name and the second call returns the result.
                entries.remove(index);
                // save again now that the old file is gone
                OnLoadSaveBtn_Click(null);
                return;
            }
        } catch (FileNotFoundException e) {
            Log.e(logTag, "Overwrite_handler: " + e.getMessage());
        }
        Toast.makeText(context, R.string.file_write_error, Toast.LENGTH_LONG).show();
    }

    /**
     * @details according to ascendToggle.isChecked() and adjust icon
     */
    public void updateAscendIcon() {
        // Shows the toggle's state as an icon; it must be called after every change to the toggle.
        ImageButton ib = findViewById(R.id.ascend_icon_btn);
        if (ascendToggle.isChecked()) {
            ib.setImageResource(R.drawable.ic_ascend);
        } else {
            ib.setImageResource(R.drawable.ic_descend);
        }
    }

    // Sort entries by date
    public void sortByDate(boolean ascend) {
        // Each sort helper reorders the shared entries list in place, and callers then call
        // notifyDataSetChanged.
        if (ascend) {
            Collections.sort(entries, new SafEntry.DateAscComparator());
        } else {
            Collections.sort(entries, new SafEntry.DateDescComparator());
        }
    }

    // Sort entries by name
    public void sortByName(boolean ascend) {
        if (ascend) {
            Collections.sort(entries, new SafEntry.NameAscComparator());
        } else {
            Collections.sort(entries, new SafEntry.NameDescComparator());
        }
    }

    // Sort entries by size
    public void sortBySize(boolean ascend) {
        if (ascend) {
            Collections.sort(entries, new SafEntry.SizeAscComparator());
        } else {
            Collections.sort(entries, new SafEntry.SizeDescComparator());
        }
    }

    public void sortByExtension(boolean ascend) {
        if (ascend) {
            Collections.sort(entries, new SafEntry.ExtensionAscComparator());
        } else {
            Collections.sort(entries, new SafEntry.ExtensionDescComparator());
        }
    }

    public void onSortSelected(int position) {
        // Unlike OnAscendToggleBtn_Click, this also updates the sort icon for positions 0 to 3.
        if (initializing) return;
        boolean ascend = ascendToggle.isChecked();
        switch (position) {
            case 0:
                sortByName(ascend);
                sortIconButton.setImageResource(R.drawable.ic_sort_name);
                break;
            case 1:
                sortByExtension(ascend);
                sortIconButton.setImageResource(R.drawable.ic_sort_extension);
                break;
            case 2:
                sortBySize(ascend);
                sortIconButton.setImageResource(R.drawable.ic_sort_size);
                break;
            case 3:
                sortByDate(ascend);
                sortIconButton.setImageResource(R.drawable.ic_sort_date);
                break;
        }
        fileAdapter.notifyDataSetChanged();
    }


    /**
     * Closes a resource and discards checked exceptions from close, while runtime exceptions still
     * propagate.
     */
    public void closeQuietly(AutoCloseable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }

    public void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
