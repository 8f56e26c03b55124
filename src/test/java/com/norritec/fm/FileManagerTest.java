package com.norritec.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.act_about.Activity_developer_main;
import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import app.file.FileManagerLauncher;

/** fileManager_activity started with the intents its callers build. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    String share;

    @Before
    public void setUp() throws IOException {
        share = ((Myapp) RuntimeEnvironment.getApplication()).getSharePath();
        new File(share, "old").mkdirs();
        new File(share, "old/x.db").createNewFile();
        new File(share, "icon.db").createNewFile();
        new File(share, "notes.txt").createNewFile();
        new File(share, ".hidden").createNewFile();
    }

    static fileManager_activity start(Intent intent) {
        return Robolectric.buildActivity(fileManager_activity.class, intent).setup().get();
    }

    /** Started as FileManagerLauncher starts it (TYPE 2 save or TYPE 1 open). */
    static fileManager_activity launch(boolean save, String filter) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        if (save) FileManagerLauncher.launchSaveFile(host, host, 7, filter);
        else FileManagerLauncher.launchOpenFile(host, host, 7, filter);
        return start(shadowOf(host).getNextStartedActivity());
    }

    static String rows(fileManager_activity fm) {
        ListView list = fm.findViewById(R.id.fm_list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(list.getAdapter().getItem(i)).append(' ');
        return sb.toString().trim();
    }

    static Intent ok(fileManager_activity fm, String name) {
        ((TextView) fm.findViewById(R.id.fm_name)).setText(name);
        fm.findViewById(R.id.fm_ok).performClick();
        return shadowOf(fm).getResultIntent();
    }

    @Test
    public void browsesFolder_fromDeveloperScreen() {
        Activity_developer_main dev = Robolectric.buildActivity(Activity_developer_main.class).setup().get();
        dev.findViewById(R.id.btn_filemanager).performClick();
        Intent intent = shadowOf(dev).getNextStartedActivity();
        fileManager_activity fm = start(intent);
        assertEquals("old/ .hidden icon.db notes.txt", rows(fm));
        assertEquals(View.GONE, fm.findViewById(R.id.fm_name_layout).getVisibility());

        shadowOf((ListView) fm.findViewById(R.id.fm_list)).performItemClick(0);
        assertEquals(share + "/old", ((TextView) fm.findViewById(R.id.fm_path)).getText().toString());
        assertEquals("x.db", rows(fm));
        fm.findViewById(R.id.fm_up).performClick();
        assertEquals("old/ .hidden icon.db notes.txt", rows(fm));

        // without show_hidden_up_folder, as the main screen starts it, hidden entries stay out
        intent.removeExtra("show_hidden_up_folder");
        assertEquals("old/ icon.db notes.txt", rows(start(intent)));
    }

    @Test
    public void opensFile_returnsFullPath() {
        fileManager_activity fm = launch(false, "db");
        assertEquals("old/ icon.db", rows(fm));
        shadowOf((ListView) fm.findViewById(R.id.fm_list)).performItemClick(1);
        Intent result = ok(fm, ((TextView) fm.findViewById(R.id.fm_name)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(fm).getResultCode());
        assertEquals(share + "/icon.db", result.getStringExtra("FILENAME"));
    }

    @Test
    public void savesTypedName_addsExtensionUnlessItMatches() {
        fileManager_activity fm = launch(true, "zip");
        assertNull(ok(fm, ""));
        assertFalse(fm.isFinishing());
        assertEquals(share + "/project.zip", ok(fm, "project").getStringExtra("FILENAME"));
        assertEquals(share + "/old.ZIP", ok(launch(true, "zip"), "old.ZIP").getStringExtra("FILENAME"));
    }
}
