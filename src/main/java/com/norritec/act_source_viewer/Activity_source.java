/*
 * Shows the source files of one project, passed in the "filelist" extra, and opens a tapped file
 * as highlighted HTML in Activity_webview. onCreate removes IDE project files and sorts the list,
 * so a row position indexes fileList directly. The menu depends on demoData.paid. Unpaid projects
 * offer sharing and emailing of the prj_files paths. Paid ones offer only an email that asks for
 * the source code with an order number.
 */
package com.norritec.act_source_viewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.common.Activity_webview;
import com.norritec.project.DemoData;
import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

import app.file.FileHelper;
import app.file.FileUtils;
import app.file.ThemeHelper;
import filelist.FileListAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists a project's source files and opens each file as HTML in a WebView.
 */
public class Activity_source extends MyLangCompat {
    Context context = this;
    FileListAdapter adapter = null;
    ListView listView;
    /**
     * Path strings; onCreate filters and sorts this list in place, and the adapter shows this same
     * list.
     */
    ArrayList fileList = new ArrayList<>();
    String projectName = "";
    String zipFile = "";
    String[] projectFiles;
    /**
     * Replaced by the "DemoData" extra when extras exist; this default instance is kept only when
     * the activity starts with no extras.
     */
    DemoData demoData=new DemoData();
    Myapp app;

    MenuItem shareMenuItem,emailMenuItem,emailOrderMenuItem;

    /**
     * send project email
     */
    public void sendProjectEmail() {
        int i;
        String title = "Project : " + projectName;
        String body = "";
        // The recipient list and body are empty; the project files travel only as attachments.
        String[] to = {};
        ArrayList<String> files = new ArrayList<>();
        // Copies each prj_files path into the list form that sendEmailWithAttachments takes.
        for (i = 0; i < projectFiles.length; i++) {
            files.add(projectFiles[i]);
        }
        FileUtils.sendEmailWithAttachments(context, to, title, body, files);
    }

    public void initListView() {
        listView = (ListView) findViewById(R.id.lv);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source);
        app = (Myapp) context.getApplicationContext();
        initListView();

        ///////////////////////////////////////////////
        // 1. extract arguments from bundle extras
        ///////////////////////////////////////////////
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // projectName and zipFile fall back to an empty string when absent; the other extras
            // get no fallback.
            fileList = extras.getStringArrayList("filelist");
            projectName = extras.getString("projectName");
            if (projectName == null) projectName = "";
            zipFile = extras.getString("zipfile");
            if (zipFile == null) zipFile = "";
            demoData = extras.getParcelable("DemoData");
            projectFiles = extras.getStringArray("prj_files");
        }

        ///////////////////////////////////////////////////////////////////
        // 2. set title with project name
        //////////////////////////////////////////////////////////////////
        setTitle(projectName);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(projectName);
        ThemeHelper.enableEdgeToEdge(this);

        ///////////////////////////////////////////////////////////////////
        // 3. Remove IDE project files from file list
        //////////////////////////////////////////////////////////////////
        for (int i = fileList.size() - 1; i >= 0; i--) {
            // The loop walks from the end, so removing an entry does not shift entries still to be
            // checked. The three suffixes cannot all match one name, so at most one removal
            // happens per index.
            String str = (String) fileList.get(i);
            if (str.endsWith("uvproj")) {
                fileList.remove(i);
            }
            if (str.endsWith("aps")) {
                fileList.remove(i);
            }
            if (str.endsWith("cproj")) {
                fileList.remove(i);
            }
        }

        ///////////////////////////////////////////////////////////////////
        // 4. Sort file list
        //////////////////////////////////////////////////////////////////
        Collections.sort(fileList);

        //////////////////////////////////////////////////////////////////
        // 5. Put File list to ListView
        /////////////////////////////////////////////////////////////////
        adapter = new FileListAdapter(this, fileList);
        // Sorting ran before this, so the shown order is the order openSourceFile indexes. String
        // order is case sensitive, so "Z.c" comes before "a.c".
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openSourceFile(position);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_source, menu);

        shareMenuItem=menu.findItem(R.id.menu_share);
        emailMenuItem=menu.findItem(R.id.menu_email);
        emailOrderMenuItem=menu.findItem(R.id.menu_email_order_no);

        // Paid projects hide share and plain email and show only the order-number request; unpaid
        // ones do the reverse.
        if (demoData.paid==true) {
            shareMenuItem.setVisible(false);
            emailMenuItem.setVisible(false);
            emailOrderMenuItem.setVisible(true);
        } else {
            shareMenuItem.setVisible(true);
            emailMenuItem.setVisible(true);
            emailOrderMenuItem.setVisible(false);
        }
        return true;
    }

    /**
     * share project files
     */
    public void shareZipFile() {
        // zipFile is only logged; the files shared are those in projectFiles.
        Log.v("makerapp", "zip file = " + zipFile);

        // share all project files
        FileUtils.shareFiles(context,projectFiles);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_email:
                sendProjectEmail();
                break;

            case R.id.menu_share:
                shareZipFile();
                break;

            case R.id.menu_email_order_no:
                // This case falls through, so the superclass result is returned for it instead of
                // true.
                sendOrderNumberEmail();
                // falls through to the default handling

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }


    /**
     * position must be a valid fileList index, which holds for rows from the adapter built on that
     * list.
     */
    public void openSourceFile(int position) {
        ////////////////////////////////////
        // 1 get source file
        ////////////////////////////////////
        String filePath = (String) fileList.get(position);

        ///////////////////////////////////////////////////////////////
        // 2. read text file to StringBuilder
        ///////////////////////////////////////////////////////////////
        StringBuilder buf = new StringBuilder();
        // The file text is appended to buf, and buildHighlightedHtml turns it into HTML and
        // returns a file path.
        FileHelper.readTextFile(context,buf,filePath);

        ///////////////////////////////////////////////////////////////
        // 3. convert to html
        ///////////////////////////////////////////////////////////////
        String html_path = app.buildHighlightedHtml(context,buf);

        ///////////////////////////////////////////////////////////////
        // 4. put html path and title to bundle
        ///////////////////////////////////////////////////////////////
        Bundle bundle = new Bundle();
        // The returned path is turned into a file URL for the viewer, and bFileHtml is set true
        // with it.
        bundle.putString("html", "file:///" + html_path);
        // Only the file name, not the full path, becomes the viewer title.
        bundle.putString("Title", FileUtils.getFileName(filePath));
        bundle.putBoolean("bFileHtml",true);

        ///////////////////////////////////////////////////////////////
        // 5. Open Activity_webview to view source file
        ///////////////////////////////////////////////////////////////
        Intent intent = new Intent(context, Activity_webview.class)
                .putExtras(bundle);
        startActivity(intent);

    }

    public void sendOrderNumberEmail() {
        Log.d("makerapp", "sendEmailOrderNumber: ");
        Log.d("makerapp", "sendEmailOrderNumber: "+demoData.title);

        String msg_template = "Hi,\n\nI have just purchased the \"%%1%%\" project. " +
                "Please send me the source code. Below is my order number\n\n" +
                "Order number: GPA.xxxx-xxxx-xxxx-xxxxx \n\n" +
                "\n*** Please replace your order number to the above one ***\n\n" +
                "Thanks!";


        String sub = "Request source code (Raspberry Pi Workshop)";
        // Each "%%1%%" becomes the project title; a title Clock, for example, gives "purchased the
        // "Clock" project". The order-number line stays a placeholder for the user to overwrite.
        String body = msg_template.replace("%%1%%", demoData.title);
        String[] to_str_array = {"developer@mail.example"};
        FileUtils.sendEmail(context, to_str_array, sub, body);
    }


}
