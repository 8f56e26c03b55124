package com.norritec.act_toolbox.character_lcm;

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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.norritec.common.Activity_simple_webview;
import com.norritec.fm.fileManager_activity;
import com.norritec.project.IAPData;
import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.database.DatabaseCopier;
import app.database.IconDatabase;
import testsupport.FileProviderCache;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LcmCustomIconTest.ClippingCanvas.class)
public class LcmCustomIconTest {
    /** A device canvas clips the dots the preview draws left of the bitmap; Robolectric's legacy one throws. */
    @Implements(Canvas.class)
    public static class ClippingCanvas extends ShadowLegacyCanvas {
        @Implementation
        protected void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            if (left + bitmap.getWidth() > 0) super.drawBitmap(bitmap, left, top, paint);
        }
    }

    Context ctx = RuntimeEnvironment.getApplication();
    ActivityController<Activity_lcm_custom_main> controller;

    @Before
    public void installIconDatabase() {
        // as the main screen installs it on its first start
        DatabaseCopier.installFromRawResource(ctx, R.raw.icon, "icon.db");
    }

    private Activity_lcm_custom_main start(boolean paid) {
        Intent in = new Intent(ctx, Activity_lcm_custom_main.class);
        in.putExtra("IAPData", new IAPData("icons", "sku_rpi_custom_icon", "", paid));
        controller = Robolectric.buildActivity(Activity_lcm_custom_main.class, in).setup();
        return controller.get();
    }

    private void addIcon(String name, int... rows) {
        byte[] pixels = new byte[8];
        for (int i = 0; i < rows.length; i++) pixels[i] = (byte) rows[i];
        IconDatabase.insertIcon(ctx, new CustomIconData(name, pixels));
    }

    private String lastMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String getString(int id) {
        return ctx.getString(id);
    }

    private void click(Activity_lcm_custom_main main, int id) {
        main.findViewById(id).performClick();
    }

    // Runs the editor from the request the list screen made, and hands its result back.
    private Activity_lcd_custom_edit edit(Activity_lcm_custom_main main, String name, boolean ok, int... dots) {
        ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        Activity_lcd_custom_edit ed = Robolectric.buildActivity(Activity_lcd_custom_edit.class, req.intent).setup().get();
        ed.nameEdit.setText(name);
        for (int d : dots) ed.dots[d].performClick();
        (ok ? ed.btnOk : ed.btnCancel).performClick();
        assertTrue(ed.isFinishing());
        shadowOf(main).receiveResult(req.intent, shadowOf(ed).getResultCode(), shadowOf(ed).getResultIntent());
        controller.pause().resume();
        return ed;
    }

    @Test
    public void addThenEditIconRoundTripsThroughTheEditor() {
        Activity_lcm_custom_main main = start(false);
        assertEquals(getString(R.string.custom_icon_preview), lastMessage());

        int n = main.listView.getCount();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add));
        edit(main, "zz", true, 0, 39);   // row 0 column 0 is bit 4, row 7 column 4 is bit 0
        List<CustomIconData> db = IconDatabase.loadIcons(ctx);
        assertEquals(n + 1, db.size());
        assertEquals("zz", db.get(n).name);
        assertArrayEquals(new byte[]{0x10, 0, 0, 0, 0, 0, 0, 0x01}, db.get(n).pixels);
        assertEquals(n + 1, main.listView.getCount());

        shadowOf(main.listView).performItemClick(n);
        Activity_lcd_custom_edit ed = edit(main, "zzz", true, 0, 6);
        assertEquals(Activity_lcd_custom_edit.MODE_EDIT, ed.mode);
        assertEquals(R.drawable.icon_lcm_dot_on16, shadowOf(ed.dots[39].getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_lcm_dot_off16, shadowOf(ed.dots[38].getDrawable()).getCreatedFromResId());
        db = IconDatabase.loadIcons(ctx);
        assertEquals(n + 1, db.size());
        assertEquals("zzz", db.get(n).name);
        assertArrayEquals(new byte[]{0, 0x08, 0, 0, 0, 0, 0, 0x01}, db.get(n).pixels);

        shadowOf(main.listView).performItemClick(n);
        edit(main, "Dropped", false, 1);
        assertEquals("zzz", IconDatabase.loadIcons(ctx).get(n).name);
    }

    @Test
    public void selectModeSelectsDeletesAfterConfirmationAndBackLeavesIt() {
        addIcon("a", 1);
        Activity_lcm_custom_main main = start(true);
        int n = main.icons.size();

        main.listView.getOnItemLongClickListener().onItemLongClick(main.listView, null, 0, 0);
        shadowOf(main.listView).performItemClick(1);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.icons.get(0).selected && main.icons.get(1).selected && !main.icons.get(2).selected);
        assertEquals(View.VISIBLE, main.adapter.getView(0, null, main.listView).findViewById(R.id.cb_select).getVisibility());

        click(main, R.id.ibtn_sel_none);
        click(main, R.id.ibtn_delete);
        assertEquals(getString(R.string.select_1_for_deletion), lastMessage());

        click(main, R.id.ibtn_sel_all);
        click(main, R.id.ibtn_delete);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(n, IconDatabase.loadIcons(ctx).size());
        click(main, R.id.ibtn_delete);
        assertEquals(n + " icon(s) selected. Delete them?", lastMessage());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, IconDatabase.loadIcons(ctx).size());
        assertEquals(0, main.listView.getCount());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.selectMode);
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void paidGenerateZipsTheScriptWithTheCodegenAssets() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        addIcon("zz1", 0x04);
        addIcon("zz2", 0x0A, 0x1F);
        Activity_lcm_custom_main main = start(true);
        int n = main.icons.size();

        click(main, R.id.ibtn_c_prj);
        assertEquals(getString(R.string.select_1_item_for_C_code), lastMessage());
        main.listView.getOnItemLongClickListener().onItemLongClick(main.listView, null, n - 2, 0);
        shadowOf(main.listView).performItemClick(n - 1);
        click(main, R.id.ibtn_c_prj);
        ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(fileManager_activity.class.getName(), req.intent.getComponent().getClassName());
        assertEquals(2, req.intent.getIntExtra("TYPE", -1));

        String zip = ((Myapp) main.getApplication()).getSharePath() + "/icons.zip";
        shadowOf(main).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putExtra("FILENAME", zip));
        List<String> names = new ArrayList<>();
        String script = "";
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                names.add(e.getName());
                byte[] data = in.readAllBytes();
                if (e.getName().equals("rpi_i2c_lcm_icon.py")) script = new String(data, StandardCharsets.UTF_8);
                else assertTrue(e.getName(), data.length > 0);
            }
        }
        assertEquals(List.of("rpi_i2c_lcm_cir.png", "rpi_i2c_lcm_icon.pdf", "rpi_i2c_lcm_icon_tw.pdf",
                "i2c_lcd_driver.py", "rpi_i2c_lcm_icon.py"), names);
        assertTrue(script.contains("icons = [        \r\n"
                + "        [ 0x04,0x00,0x00,0x00,0x00,0x00,0x00,0x00 ], #zz1\r\n"
                + "        [ 0x0A,0x1F,0x00,0x00,0x00,0x00,0x00,0x00 ]  #zz2\r\n]\r\n"));
        assertTrue(script.endsWith("mylcd.lcd_write_char(0)\r\nmylcd.lcd_write_char(1)\r\n"));

        for (int i = n; i < 9; i++) addIcon("more" + i, i);
        controller.pause().resume();
        click(main, R.id.ibtn_sel_all);
        click(main, R.id.ibtn_c_prj);
        assertEquals(getString(R.string.Custom_icon_max), lastMessage());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void unpaidGenerateIsRefusedWhileShareAndFaqOpen() throws Exception {
        addIcon("Heart", 0x0A);
        Activity_lcm_custom_main main = start(false);
        click(main, R.id.ibtn_sel_all);
        click(main, R.id.ibtn_c_prj);
        assertEquals(getString(R.string.custom_icon_gen), lastMessage());
        assertNull(shadowOf(main).getNextStartedActivity());

        FileProviderCache.clear();   // FileProvider keeps the first test's files folder
        click(main, R.id.ibtn_share);
        ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, req.intent.getIntExtra("TYPE", -1));
        File f = new File(((Myapp) main.getApplication()).getSharePath(), "glyphs.c");
        new FileOutputStream(f).close();
        shadowOf(main).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putExtra("FILENAME", f.getPath()));
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/glyphs.c"));

        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_faq));
        Intent faq = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_simple_webview.class.getName(), faq.getComponent().getClassName());
        assertEquals("lcd_custom_faq/lcm_custom.html", faq.getStringExtra("strAssetHtml"));
    }
}
