package com.norritec.act_source_viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import com.norritec.common.Activity_webview;
import com.norritec.project.DemoData;
import com.norritec.project.rpi.DemoPageTest;
import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.FileProviderCache;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DemoSourceTest {
    private final Myapp app = (Myapp) RuntimeEnvironment.getApplication();

    @Before
    public void forgetFileProviderRoots() throws Exception {
        FileProviderCache.clear();
    }

    private String write(String path, String text) throws Exception {
        try (FileWriter w = new FileWriter(path)) {
            w.write(text);
        }
        return path;
    }

    /** Started with the extras the demo page's Get project files hands on. */
    private Activity_source start(DemoData demo) throws Exception {
        String temp = app.getTempPath() + "/";
        ArrayList<String> files = new ArrayList<>(Arrays.asList(write(temp + "b.py", "if a < b:\n    pass\n"),
                write(temp + "x.uvproj", ""), write(temp + "a.c", "int main;")));
        Bundle b = new Bundle();
        b.putStringArrayList("filelist", files);
        b.putString("projectName", "Flashing LED");
        b.putString("zipfile", "");
        b.putParcelable("DemoData", demo);
        b.putStringArray("prj_files", new String[]{write(app.getSharePath() + "/led.zip", "zip")});
        return Robolectric.buildActivity(Activity_source.class, new Intent(app, Activity_source.class).putExtras(b)).setup().get();
    }

    private Intent chosen(Activity_source a, Menu menu, int id) {
        a.onOptionsItemSelected(menu.findItem(id));
        return shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void rowOpensTheSourceHighlightedAndTheMenuSharesOrMailsTheFiles() throws Exception {
        Activity_source a = start(new DemoData());
        assertEquals(2, a.listView.getCount());
        TextView first = a.adapter.getView(0, null, a.listView).findViewById(R.id.title);
        assertEquals("a.c", first.getText().toString());

        shadowOf(a.listView).performItemClick(1);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_webview.class.getName(), page.getComponent().getClassName());
        assertEquals("b.py", page.getStringExtra("Title"));
        assertTrue(page.getBooleanExtra("bFileHtml", false));
        String html = page.getStringExtra("html").substring("file:///".length());
        assertTrue(new String(Files.readAllBytes(new File(html).toPath())).contains("if a &lt b:"));

        Menu menu = DemoPageTest.menu(a);
        assertFalse(menu.findItem(R.id.menu_email_order_no).isVisible());
        Intent share = chosen(a, menu, R.id.menu_share);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(1, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        Intent mail = chosen(a, menu, R.id.menu_email);
        assertEquals("Project : Flashing LED", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(1, mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void paidDemoMenuOnlyMailsTheOrderNumberRequest() throws Exception {
        DemoData demo = new DemoData();
        demo.title = "Flashing LED";
        demo.paid = true;
        Activity_source a = start(demo);
        Menu menu = DemoPageTest.menu(a);
        assertFalse(menu.findItem(R.id.menu_share).isVisible() || menu.findItem(R.id.menu_email).isVisible());
        Intent mail = chosen(a, menu, R.id.menu_email_order_no);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("purchased the \"Flashing LED\" project"));
    }
}
