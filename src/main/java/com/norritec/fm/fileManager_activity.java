package com.norritec.fm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norritec.rpi_workshop.R;

import app.file.NumberParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Path-based file browser started by intent. Extras: TYPE (0 browse only, 1 open, 2 choose or
 * save), FILTER (a bare extension such as "db", or "*.*"), TITLE, DEF_FILE_OR_PATH (the folder it
 * starts in, or a file in that folder), APP_ICON_ID, APP_NAME and show_hidden_up_folder (hidden
 * entries are listed). Folders open on tap and the up button goes to the parent folder. In TYPE 1
 * and 2 a tapped file fills the name field and OK returns folder + "/" + name in FILENAME with
 * RESULT_OK.
 */
public class fileManager_activity extends AppCompatActivity {
    int type;
    String filter;
    boolean showHidden;
    File folder;
    ArrayList<File> files = new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();
    ArrayAdapter<String> adapter;

    TextView pathText;
    Button upButton;
    EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);
        setResult(RESULT_CANCELED);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }

        type = bundle.getInt("TYPE");
        filter = bundle.getString("FILTER", "*.*");
        showHidden = bundle.getBoolean("show_hidden_up_folder");
        String title = bundle.getString("TITLE", bundle.getString("APP_NAME", getString(R.string.FILE_MANAGER)));
        setTitle(title);
        ((TextView) findViewById(R.id.fm_title)).setText(title);
        if (bundle.getInt("APP_ICON_ID") != 0) {
            ((ImageView) findViewById(R.id.fm_icon)).setImageResource(bundle.getInt("APP_ICON_ID"));
        }

        pathText = findViewById(R.id.fm_path);
        upButton = findViewById(R.id.fm_up);
        nameEdit = findViewById(R.id.fm_name);
        ListView list = findViewById(R.id.fm_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    openFolder(file);
                } else if (type != 0) {
                    nameEdit.setText(file.getName());
                }
            }
        });
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFolder(folder.getParentFile());
            }
        });
        findViewById(R.id.fm_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnFile();
            }
        });
        // browse only: no name field and no OK button
        if (type == 0) {
            findViewById(R.id.fm_name_layout).setVisibility(View.GONE);
        }

        String start = bundle.getString("DEF_FILE_OR_PATH", "/");
        File file = new File(start);
        if (file.isFile()) {
            nameEdit.setText(file.getName());
            file = file.getParentFile();
        }
        openFolder(file);
    }

    /**
     * List a folder: sub folders first, then the files that match the filter, each group by name.
     */
    public void openFolder(File dir) {
        folder = dir;
        pathText.setText(dir.getPath());
        upButton.setEnabled(dir.getParentFile() != null);
        ArrayList<File> dirs = new ArrayList<>();
        ArrayList<File> plain = new ArrayList<>();
        File[] all = dir.listFiles();
        if (all != null) {
            for (File f : all) {
                if (f.getName().startsWith(".") && !showHidden) {
                    continue;
                }
                if (f.isDirectory()) {
                    dirs.add(f);
                } else if (matchesFilter(f.getName())) {
                    plain.add(f);
                }
            }
        }
        Comparator<File> byName = new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        };
        Collections.sort(dirs, byName);
        Collections.sort(plain, byName);
        files.clear();
        files.addAll(dirs);
        files.addAll(plain);
        names.clear();
        for (File f : files) {
            names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
        }
        adapter.notifyDataSetChanged();
    }

    boolean matchesFilter(String name) {
        return filter.compareToIgnoreCase("*.*") == 0 || filter.compareToIgnoreCase(NumberParser.getExtension(name)) == 0;
    }

    /**
     * Return folder + "/" + name in FILENAME. An empty name does nothing; a name whose extension
     * does not match the filter gets the filter's extension.
     */
    public void returnFile() {
        String name = nameEdit.getText().toString();
        if (name.length() == 0) {
            return;
        }
        if (!matchesFilter(name)) {
            name = name + "." + filter;
        }
        Intent intent = new Intent();
        intent.putExtra("FILENAME", folder.getPath() + "/" + name);
        setResult(RESULT_OK, intent);
        finish();
    }
}
