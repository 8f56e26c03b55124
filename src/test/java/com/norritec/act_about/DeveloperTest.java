package com.norritec.act_about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.norritec.fm.fileManager_activity;
import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DeveloperTest {
    private Activity_developer_main dev;
    private File iconDb;

    @Before
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context ctx = RuntimeEnvironment.getApplication();
        iconDb = ctx.getDatabasePath("icon.db");
        iconDb.getParentFile().mkdirs();
        Files.write(iconDb.toPath(), new byte[]{1, 2, 3});
        dev = Robolectric.buildActivity(Activity_developer_main.class, new Intent(ctx, Activity_developer_main.class)).setup().get();
    }

    /** Clicks a button, checks the file manager it opens, and hands back the chosen path as the app receives it. */
    private void choose(int button, int type, int resultCode, String path) {
        dev.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(dev).getNextStartedActivityForResult();
        assertEquals(fileManager_activity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(type, request.intent.getIntExtra("TYPE", -1));
        assertEquals("db", request.intent.getStringExtra("FILTER"));
        shadowOf(dev).receiveResult(request.intent, resultCode, new Intent().putExtra("FILENAME", path));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void exportWritesIconDbToTheChosenFile() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "export.db");
        choose(R.id.btn_db_export, 2, Activity.RESULT_OK, out.getPath());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(out.toPath()));
        assertEquals("Export db completed !", latestMessage());
    }

    @Test
    public void importOverwritesIconDbOnlyAfterConfirmation() throws Exception {
        File in = new File(RuntimeEnvironment.getApplication().getCacheDir(), "backup.db");
        Files.write(in.toPath(), new byte[]{9, 8});

        choose(R.id.btn_db_import, 1, Activity.RESULT_CANCELED, in.getPath());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        choose(R.id.btn_db_import, 1, Activity.RESULT_OK, in.getPath());
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to import the file backup.db ? \r\n\r\nIt will overwrite the current icon.db !!!", latestMessage());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(iconDb.toPath()));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new byte[]{9, 8}, Files.readAllBytes(iconDb.toPath()));
        assertEquals("Import db completed !", latestMessage());
    }

    @Test
    public void preferencesAreListedAndCleared() {
        dev.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putInt("LaunchCount", 4).putBoolean("RateApp", true).commit();
        TextView list = dev.findViewById(R.id.tv_pref);
        dev.findViewById(R.id.btn_pref_list).performClick();
        assertTrue(list.getText().toString().startsWith("LaunchCount : 4\r\nRateApp : true\r\n"));
        dev.findViewById(R.id.btn_pref_clear).performClick();
        assertEquals("", list.getText().toString());
        assertFalse(dev.getSharedPreferences("pref", Context.MODE_PRIVATE).contains("RateApp"));
    }

    @Test
    public void fileManagerButtonBrowsesTheSharePath() {
        dev.findViewById(R.id.btn_filemanager).performClick();
        Intent fm = shadowOf(dev).getNextStartedActivity();
        assertEquals(fileManager_activity.class.getName(), fm.getComponent().getClassName());
        assertEquals(0, fm.getIntExtra("TYPE", -1));
        assertEquals(((Myapp) dev.getApplication()).getSharePath(), fm.getStringExtra("DEF_FILE_OR_PATH"));
    }
}
