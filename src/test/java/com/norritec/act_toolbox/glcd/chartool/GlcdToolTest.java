package com.norritec.act_toolbox.glcd.chartool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norritec.common.Activity_webview;
import com.norritec.project.IAPData;
import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import bitmap.export.CodeFileWriter;

@RunWith(RobolectricTestRunner.class)
public class GlcdToolTest {
    // Started as the toolbox's openTool starts it, with the tool's IAPData.
    private <T extends Activity> T start(Class<T> cls, boolean paid) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), cls);
        in.putExtra("IAPData", new IAPData("GLCD", "sku_rpi_glcd", "", paid));
        return Robolectric.buildActivity(cls, in).setup().get();
    }

    private File shared(Activity a, String name) {
        return new File(((Myapp) a.getApplication()).getSharePath(), name);
    }

    private String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    private String help(Activity a) {
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_help));
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_webview.class.getName(), in.getComponent().getClassName());
        return in.getStringExtra("html");
    }

    @Test
    public void paidCharsetConvertWritesCAndBinIntoTheShareFolder() throws Exception {
        assertFalse(start(Activity_charset2.class, false).convertButton.isEnabled());
        Activity_charset2 a = start(Activity_charset2.class, true);
        assertTrue(a.convertButton.isEnabled());
        a.outputOptions.genBinary = true;
        a.startInput.setText("67");
        a.endInput.setText("65");   // a reversed range is swapped
        a.convertButton.performClick();

        String c = read(shared(a, "charset001.c"));
        assertTrue(c.startsWith("// Vertical scan, b7..b0\r\nchar charset8x8[] = {\r\n"));
        assertTrue(c.indexOf(" /* A */ \r\n") < c.indexOf(" /* B */ \r\n"));
        assertTrue(c.endsWith(" /* C */ \r\n};\r\n"));
        assertEquals(24, shared(a, "charset001.bin").length());
        assertEquals("charset002", a.outputOptions.fileName);
        assertEquals("lcdtool_charset/charset_help.html", help(a));
    }

    @Test
    public void knownGlyphIsWrittenByteForByteInEachScanMethod() throws Exception {
        Activity_charset2 a = start(Activity_charset2.class, true);
        // an "L": the left column and the bottom row up to x=4
        Bitmap glyph = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        glyph.eraseColor(Color.WHITE);
        for (int i = 0; i < 8; i++) glyph.setPixel(0, i, Color.BLACK);
        for (int i = 0; i < 5; i++) glyph.setPixel(i, 7, Color.BLACK);
        String[] expected = {
                "// Vertical scan, b7..b0\r\nchar g[] = {\r\n0xFF,0x01,0x01,0x01,0x01,0x00,0x00,0x00  /* L */ \r\n};\r\n",
                "// Vertical scan, b0..b7\r\nchar g[] = {\r\n0xFF,0x80,0x80,0x80,0x80,0x00,0x00,0x00  /* L */ \r\n};\r\n",
                "// Horizontal scan, b7..b0\r\nchar g[] = {\r\n0x80,0x80,0x80,0x80,0x80,0x80,0x80,0xF8  /* L */ \r\n};\r\n",
                "// Horizontal scan, b0..b7 \r\nchar g[] = {\r\n0x01,0x01,0x01,0x01,0x01,0x01,0x01,0x1F  /* u+001F \u001f */ \r\n};\r\n"};
        for (int scan = 0; scan < 4; scan++) {
            StringBuilder sb = new StringBuilder();
            byte[] bin = new byte[8];
            assertEquals(8, a.writeCharBitmap(sb, glyph, scan == 3 ? '\u001f' : 'L', scan, bin, 0, true, 0));
            File f = shared(a, "g.c");
            CodeFileWriter.writeCSource(a, sb, f.getPath(), scan, "g");
            assertEquals(expected[scan], read(f));
        }
    }

    @Test
    public void charsetConvertRefusesEmptyOutOfRangeAndExistingFiles() throws Exception {
        Activity_charset2 a = start(Activity_charset2.class, true);
        a.startInput.setText("");
        a.convertButton.performClick();
        assertEquals(a.getString(R.string.please_input_charset_range), ShadowToast.getTextOfLatestToast());

        a.startInput.setText("20");
        a.endInput.setText("40");
        a.convertButton.performClick();
        assertEquals(a.getString(R.string.please_enter_char_with_ascii),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(shared(a, "charset001.c").exists());
        a.sizeSpinner.setSelection(2);   // 16x16 takes any code
        a.convertButton.performClick();
        assertTrue(read(shared(a, "charset001.c")).contains("char charset16x16[] = {"));
        a.startInput.setText("1114111");
        a.endInput.setText("1114112");   // past the last Unicode code point
        a.convertButton.performClick();
        assertEquals(a.getString(R.string.please_enter_char_in_bmp),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        a.startInput.setText("20");
        a.endInput.setText("40");

        a.outputOptions.overwrite = false;
        a.outputOptions.autoIncrement = false;
        a.outputOptions.fileName = "charset001";
        a.convertButton.performClick();
        assertEquals("charset001" + a.getString(R.string.c_file_exist_error), ShadowToast.getTextOfLatestToast());

        shared(a, "charset002.bin").createNewFile();
        a.outputOptions.fileName = "charset002";
        a.outputOptions.genBinary = true;
        a.convertButton.performClick();
        assertEquals("charset002" + a.getString(R.string.bin_file_exist_error), ShadowToast.getTextOfLatestToast());
        a.outputOptions.genBinary = false;
        a.convertButton.performClick();
        assertTrue(shared(a, "charset002.c").exists());
    }

    @Test
    public void hexBoxConvertsTheRangeFields() {
        Activity_charset2 a = start(Activity_charset2.class, true);
        a.startInput.setText("65");
        a.hexCheckBox.performClick();
        assertEquals("41", a.startInput.getText().toString());
        assertEquals("7F", a.endInput.getText().toString());
        assertEquals(65, a.getStartCode());
        a.hexCheckBox.performClick();
        assertEquals("65", a.startInput.getText().toString());
        assertEquals("127", a.endInput.getText().toString());
    }

    @Test
    public void listRowsOpenTheScanAndOutputFileDialogs() {
        Activity_font2bmp a = start(Activity_font2bmp.class, true);
        shadowOf(a.listView).performItemClick(0);
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioGroup) dlg.findViewById(R.id.rg_scan)).check(R.id.rad_horz);
        ((RadioGroup) dlg.findViewById(R.id.rg_reverse)).check(R.id.rad_reverse);
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(3, a.config.scanMethod);
        TextView row0 = a.adapter.getView(0, null, a.listView).findViewById(R.id.tv_desc);
        assertEquals(a.getString(R.string.horz_scan) + ", b0..b7", row0.getText().toString());

        shadowOf(a.listView).performItemClick(1);
        dlg = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dlg.findViewById(R.id.cb_autoinc)).setChecked(false);
        ((EditText) dlg.findViewById(R.id.et_filename)).setText("logo");
        dlg.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(a.config.autoIncrement);
        shadowOf(a.listView).performItemClick(1);
        dlg = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dlg.findViewById(R.id.cb_autoinc)).setChecked(false);
        ((EditText) dlg.findViewById(R.id.et_filename)).setText("logo");
        ((CheckBox) dlg.findViewById(R.id.cb_genbin)).setChecked(true);
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("logo", a.config.fileName);
        assertFalse(a.config.autoIncrement);
        assertTrue(a.config.genBinary);
    }

    @Test
    public void paidStringToolConvertsEachCharacterAndChecksItsText() throws Exception {
        assertFalse(start(Activity_font2bmp.class, false).convertButton.isEnabled());
        Activity_font2bmp a = start(Activity_font2bmp.class, true);
        a.inputEdit.setText("");
        a.convertButton.performClick();
        assertEquals(a.getString(R.string.please_input_a_string), ShadowToast.getTextOfLatestToast());
        a.inputEdit.setText("\u00e9");
        a.convertButton.performClick();
        assertFalse(shared(a, "string001.c").exists());

        a.inputEdit.setText("Hi!");
        a.convertButton.performClick();
        String c = read(shared(a, "string001.c"));
        assertTrue(c.startsWith("// Vertical scan, b7..b0\r\nchar font8x8[] = {\r\n"));
        assertTrue(c.indexOf(" /* H */ \r\n") < c.indexOf(" /* i */ \r\n"));
        assertTrue(c.endsWith(" /* ! */ \r\n};\r\n"));
        assertFalse(shared(a, "string001.bin").exists());
        a.sizeSpinner.setSelection(2);
        a.inputEdit.setText("\u00e9");
        a.convertButton.performClick();
        assertTrue(read(shared(a, "string002.c")).contains("char font16x16[] = {"));
        assertEquals("lcdtool_string/string_tool_help.html", help(a));
    }
}
