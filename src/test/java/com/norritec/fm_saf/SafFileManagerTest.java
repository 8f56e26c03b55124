package com.norritec.fm_saf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.rpi_workshop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import localdocs.LocalDocumentsProvider;

/** Activity_SAF_fm started with TREE_URI over the stand-in document provider. */
@RunWith(RobolectricTestRunner.class)
public class SafFileManagerTest {
    File docs;
    Uri tree;

    static void write(File file, int size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    @Before
    public void setUp() throws IOException {
        docs = new File(Environment.getExternalStorageDirectory(), "Docs");
        new File(docs, "img").mkdirs();
        write(new File(docs, "b.txt"), 300);
        write(new File(docs, "a.csv"), 10);
        write(new File(docs, "c.txt"), 5);
        write(new File(docs, "img/p.txt"), 1);
        tree = DocumentsContract.buildTreeDocumentUri(LocalDocumentsProvider.AUTHORITY, "root/Docs");
    }

    ActivityController<Activity_SAF_fm> start(int type, String... filters) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.norritec.rpi_workshop", Activity_SAF_fm.class.getName())
                .putExtra("TYPE", type).putExtra("FILTER", filters)
                .putExtra("TREE_URI", tree.toString());
        ActivityController<Activity_SAF_fm> controller = Robolectric.buildActivity(Activity_SAF_fm.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static String names(Activity_SAF_fm activity) {
        StringBuilder sb = new StringBuilder();
        ListView list = activity.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(((SafEntry) list.getAdapter().getItem(i)).name).append(' ');
        }
        return sb.toString().trim();
    }

    static void tap(Activity_SAF_fm activity, String name) {
        ListView list = activity.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SafEntry) list.getAdapter().getItem(i)).name.equals(name)) {
                shadowOf(list).performItemClick(i);
            }
        }
    }

    static Intent save(Activity_SAF_fm activity, String name) {
        ((TextView) activity.findViewById(R.id.edittext_filename)).setText(name);
        activity.findViewById(R.id.button_load_save).performClick();
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void listsAndSortsTree_sortChoiceKept() {
        ActivityController<Activity_SAF_fm> controller = start(1, "*.*");
        Activity_SAF_fm activity = controller.get();
        assertEquals(activity.getString(R.string.save_file), activity.getTitle().toString());
        assertEquals("Docs", ((TextView) activity.findViewById(R.id.textview_docname)).getText().toString());
        assertEquals("img a.csv b.txt c.txt", names(activity));

        activity.sortSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("img c.txt a.csv b.txt", names(activity));
        activity.findViewById(R.id.ascend_icon_btn).performClick();
        assertEquals("img b.txt a.csv c.txt", names(activity));
        controller.pause().stop().destroy();

        // the sort field and order come back on the next start
        assertEquals("img b.txt a.csv c.txt", names(start(1, "*.*").get()));
        // files outside the filters are not listed, folders are
        assertEquals("img b.txt c.txt", names(start(1, "txt").get()));
    }

    @Test
    public void entersAndLeavesFolder_saveGoesToShownFolder() {
        Activity_SAF_fm activity = start(1, "txt").get();
        tap(activity, "img");
        assertEquals("Docs/img", ((TextView) activity.findViewById(R.id.textview_docname)).getText().toString());
        assertEquals("p.txt", names(activity));
        assertTrue(activity.findViewById(R.id.button_up).isEnabled());

        activity.findViewById(R.id.button_up).performClick();
        assertEquals("Docs", ((TextView) activity.findViewById(R.id.textview_docname)).getText().toString());
        assertEquals("img b.txt c.txt", names(activity));
        assertFalse(activity.findViewById(R.id.button_up).isEnabled());

        Intent result = save(activity, "new");
        assertEquals("new.txt", result.getStringExtra("FILENAME"));
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(tree, "root/Docs").toString(),
                result.getStringExtra("DOC_URI_FOLDER"));
    }

    @Test
    public void picksFile() {
        Activity_SAF_fm activity = start(2, "*.*").get();
        tap(activity, "b.txt");
        Intent result = save(activity, "b.txt");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("b.txt", result.getStringExtra("FILENAME"));
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(tree, "root/Docs/b.txt").toString(),
                result.getStringExtra("DOC_URI_FILE"));
        assertEquals(tree.toString(), result.getStringExtra("TREE_URI"));
    }

    @Test
    public void savesOverExistingFileAfterConfirmation() {
        Activity_SAF_fm activity = start(1, "txt").get();
        assertNull(save(activity, ""));
        assertFalse(activity.isFinishing());

        assertNull(save(activity, "b"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(new File(docs, "b.txt").exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(docs, "b.txt").exists());
        assertTrue(activity.isFinishing());
        assertEquals("b.txt", shadowOf(activity).getResultIntent().getStringExtra("FILENAME"));

        // a name typed in other case replaces the listed file
        activity = start(1, "txt").get();
        save(activity, "C");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(docs, "c.txt").exists());
        assertEquals("C.txt", shadowOf(activity).getResultIntent().getStringExtra("FILENAME"));
    }
}
