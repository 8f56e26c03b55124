package com.norritec.rpi_workshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.act_about.Activity_about_main;
import com.norritec.act_datasheet.Activity_datasheet;
import com.norritec.act_faq.Activity_faq_main;
import com.norritec.act_preferences.Activity_preferences;
import com.norritec.act_resource.Activity_resource;
import com.norritec.act_toolbox.Activity_toolbox;
import com.norritec.act_toolbox.character_lcm.CustomIconData;
import com.norritec.act_tutorial.tutorial_main.Activity_tutorial_main;
import com.norritec.act_whatsnew.Activity_whatsnew;
import com.norritec.fm.fileManager_activity;
import com.norritec.project.rpi.Activity_rpi_demo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseCopier;
import app.database.DatabaseQuery;
import app.database.IconDatabase;
import app.file.PrefHelper;
import whatsnew.WhatsNewManager;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    Context ctx = RuntimeEnvironment.getApplication();

    /** Starts the main screen from the launcher intent, as Android starts it. */
    ActivityController<Activity_main> launch() {
        Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        return Robolectric.buildActivity(Activity_main.class, launcher).setup();
    }

    Activity_main start(boolean newsRead) {
        if (newsRead) new WhatsNewManager(ctx).markAsRead(ctx);
        return launch().get();
    }

    static Dialog click(Dialog d, int button) {
        ((AlertDialog) d).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    static String messageOf(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startCopiesHighlightFilesAndEachViewOpensItsScreen() throws Exception {
        Activity_main a = start(true);
        File files = ctx.getFilesDir();
        for (String f : new String[]{"highlight_template.html", "highlight.pack.js", "vs.css"}) {
            assertTrue(f, new File(files, f).length() > 0);
        }
        assertTrue(new File(files, "share").isDirectory());
        assertTrue(new File(files, "temp").isDirectory());
        assertEquals(ctx.getString(R.string.app_name), ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());

        // the template's marker line is followed by the escaped program
        String out = ((Myapp) a.getApplication()).buildHighlightedHtml(a, new StringBuilder("if (a<b) x=b>1;"));
        List<String> lines = Files.readAllLines(new File(out).toPath());
        assertEquals("if (a&ltb) x=b&gt1;", lines.get(lines.indexOf("<!--code-->") + 1));

        int[] ids = {R.id.iv_tutorial, R.id.iv_project, R.id.iv_faq, R.id.iv_resource, R.id.iv_toolbox,
                R.id.iv_datasheet, R.id.ibtn_share, R.id.ibtn_whatsnew, R.id.ibtn_info, R.id.ibtn_preference};
        Class<?>[] screens = {Activity_tutorial_main.class, Activity_rpi_demo.class, Activity_faq_main.class,
                Activity_resource.class, Activity_toolbox.class, Activity_datasheet.class, fileManager_activity.class,
                Activity_whatsnew.class, Activity_about_main.class, Activity_preferences.class};
        ShadowActivity sa = shadowOf(a);
        Intent next = null;
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            next = sa.getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // any return from the preferences restarts the main screen
        sa.receiveResult(next, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
        assertEquals(Activity_main.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resumeFillsPartDatabasesOnlyWhenEmptyAndCopiesIconsOnlyWhenMissing() {
        ActivityController<Activity_main> c = launch();
        assertEquals(9, DatabaseQuery.countRows(ctx, "ttl.db", "summary", "id>0"));
        assertEquals(7, DatabaseQuery.countRows(ctx, "cmos.db", "summary", "id>0"));
        assertEquals(1, DatabaseQuery.countRows(ctx, "ttl.db", "summary", "PARTNUM='7400' AND UNIT=4 AND URL LIKE 'https://%'"));
        ArrayList<CustomIconData> icons = IconDatabase.loadIcons(ctx);
        assertEquals(5, icons.size());
        assertEquals("Heart", icons.get(3).name);
        assertEquals(0x1F, icons.get(3).pixels[2]);

        SQLiteDatabase ttl = SQLiteDatabase.openDatabase(ctx.getDatabasePath("ttl.db").getPath(), null, 0);
        ttl.execSQL("INSERT INTO summary(PARTNUM) VALUES('own')");
        ttl.close();
        SQLiteDatabase cmos = SQLiteDatabase.openDatabase(ctx.getDatabasePath("cmos.db").getPath(), null, 0);
        cmos.execSQL("DELETE FROM summary");
        cmos.close();
        SQLiteDatabase icon = SQLiteDatabase.openDatabase(ctx.getDatabasePath("icon.db").getPath(), null, 0);
        icon.execSQL("DELETE FROM lcm1602 WHERE NAME<>'Bell'");
        icon.close();

        c.pause().resume();
        assertEquals(10, DatabaseQuery.countRows(ctx, "ttl.db", "summary", "id>0"));
        assertEquals(7, DatabaseQuery.countRows(ctx, "cmos.db", "summary", "id>0"));
        assertEquals(1, IconDatabase.loadIcons(ctx).size());

        // a database path that cannot be written is left as it is
        File blocked = ctx.getDatabasePath("blocked.db");
        assertTrue(blocked.mkdirs());
        DatabaseCopier.installFromRawResource(ctx, R.raw.ttl, "blocked.db");
        assertTrue(blocked.isDirectory());
    }

    @Test
    public void rateDialogLaterPostponesAndRateOpensStorePage() {
        PrefHelper.setLaunchCount(ctx, 3);
        start(true);
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(4, PrefHelper.getLaunchCount(ctx));

        PrefHelper.setLaunchCount(ctx, 3);
        Activity_main a = start(true);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(ctx.getString(R.string.RATE_DESC), messageOf(d));
        click(d, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + ctx.getPackageName(), store.getDataString());
        assertTrue(PrefHelper.getRateApp(ctx));
    }

    @Test
    public void whatsNewShowsLatestNewsUntilCheckedOut() {
        String[] news = ctx.getResources().getStringArray(R.array.news);
        PrefHelper.setRateApp(ctx, true);
        start(false);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(messageOf(d).startsWith(news[news.length - 1] + news[news.length - 2]));
        click(d, DialogInterface.BUTTON_POSITIVE);
        assertTrue(new WhatsNewManager(ctx).hasUpdate());

        Activity_main a = start(false);
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertFalse(new WhatsNewManager(ctx).hasUpdate());
        assertEquals(Activity_whatsnew.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        start(false);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backAsksBeforeExitWithMoreAppsAndCancel() {
        Activity_main a = start(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(a.dispatchKeyEvent(back));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(ctx.getString(R.string.EXIT_PROGRAM), messageOf(d));
        click(d, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());

        a.dispatchKeyEvent(back);
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(a.isFinishing());

        a.dispatchKeyEvent(back);
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void optionsMenuOpensAbout() {
        Activity_main a = start(true);
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_about, 0));
        assertEquals(Activity_about_main.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsTheChosenFileThroughTheFileProvider() throws Exception {
        testsupport.FileProviderCache.clear();
        Activity_main a = start(true);
        File f = new File(ctx.getFilesDir(), "share/blink.py");
        try (FileWriter w = new FileWriter(f)) {
            w.write("print('on')");
        }
        a.findViewById(R.id.ibtn_share).performClick();
        ShadowActivity sa = shadowOf(a);
        Intent fm = sa.getNextStartedActivity();
        assertEquals(2, fm.getIntExtra("TYPE", -1));
        assertEquals(f.getParent(), fm.getStringExtra("DEF_FILE_OR_PATH"));

        sa.receiveResult(fm, Activity.RESULT_OK, new Intent());
        assertNull(sa.getNextStartedActivity());

        sa.receiveResult(fm, Activity.RESULT_OK, new Intent().putExtra("FILENAME", f.getPath()));
        Intent chooser = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertNotNull(ctx.getContentResolver().openInputStream(uri));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void storagePermissionResultMakesFoldersOrExplains() {
        Activity_main a = start(true);
        String[] perm = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a.onRequestPermissionsResult(2000, perm, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Maker_Project_360/temp").isDirectory());

        shadowOf(ctx.getPackageManager()).setShouldShowRequestPermissionRationale(perm[0], true);
        a.onRequestPermissionsResult(2000, perm, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(ctx.getString(R.string.PERMISSION_STORAGE_FIRST), messageOf(ShadowDialog.getLatestDialog()));

        shadowOf(ctx.getPackageManager()).setShouldShowRequestPermissionRationale(perm[0], false);
        a.onRequestPermissionsResult(2000, perm, new int[0]);
        assertEquals(ctx.getString(R.string.PERMISSION_STORAGE_POST_SETTING), messageOf(ShadowDialog.getLatestDialog()));
    }
}
