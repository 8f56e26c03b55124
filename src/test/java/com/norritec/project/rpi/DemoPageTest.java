package com.norritec.project.rpi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.act_source_viewer.Activity_source;
import com.norritec.common.Activity_webview_ex;
import com.norritec.project.DemoData;
import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DemoPageTest {
    static final String PAGE = "file:///android_asset/projects/rpi/pro/flash_led/html/rpi_led.html";

    public static Menu menu(Activity a) {
        DemoListTest.idle();
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
    }

    static String loaded(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    /** The flashing LED demo, set paid by the test, opened from the demo list. */
    private Intent paidLedPage() {
        Activity_rpi_demo list = DemoListTest.start(0);
        list.demo_list.get(0).iapData.purchased = true;
        return DemoListTest.tap(list, 0);
    }

    @Test
    public void getProjectFilesCopiesExtractsAndOpensTheSourceViewer() {
        Intent intent = paidLedPage();
        Activity_webview_demo w = Robolectric.buildActivity(Activity_webview_demo.class, intent).setup().get();
        assertEquals(PAGE, loaded(w));
        Menu menu = menu(w);
        assertTrue(menu.findItem(R.id.menu_get_prj_file).isVisible());
        assertFalse(menu.findItem(R.id.menu_play).isVisible());

        w.onOptionsItemSelected(menu.findItem(R.id.menu_get_prj_file));
        Myapp app = (Myapp) w.getApplication();
        String zip = app.getSharePath() + "/rpi_led_prj.zip", pdf = app.getSharePath() + "/rpi_led.pdf";
        String source = app.getTempPath() + "/rpi_led.py";
        assertTrue(new File(zip).exists() && new File(pdf).exists() && new File(source).exists());
        Intent viewer = shadowOf(w).getNextStartedActivity();
        assertEquals(Activity_source.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Collections.singletonList(source), viewer.getStringArrayListExtra("filelist"));
        assertArrayEquals(new String[]{zip, pdf}, viewer.getStringArrayExtra("prj_files"));
        assertEquals("Flashing LED", viewer.getStringExtra("projectName"));

        // Offline, the page shown is the demo's alternate page, the same local one.
        shadowOf((ConnectivityManager) w.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(PAGE, loaded(Robolectric.buildActivity(Activity_webview_demo.class, intent).setup().get()));
    }

    @Test
    public void webviewExShowsTheDemoPageAndMailsItsProjectFileUnlessRestricted() {
        DemoData demo = paidLedPage().getParcelableExtra("DemoData");
        Bundle b = new Bundle();
        b.putParcelable("DemoData", demo);
        Activity_webview_ex w = Robolectric.buildActivity(Activity_webview_ex.class,
                new Intent().putExtras(b)).setup().get();
        assertEquals(PAGE, loaded(w));
        Menu menu = menu(w);
        assertFalse(menu.findItem(R.id.menu_play).isVisible());
        w.onOptionsItemSelected(menu.findItem(R.id.menu_get_prj_file));
        Intent mail = shadowOf(w).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("Flashing LED", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(new File(w.getFilesDir(), demo.projectFile).exists());

        demo.projectRestricted = true;
        b.putParcelable("DemoData", demo);
        w = Robolectric.buildActivity(Activity_webview_ex.class, new Intent().putExtras(b)).setup().get();
        w.onOptionsItemSelected(menu(w).findItem(R.id.menu_get_prj_file));
        assertEquals(w.getString(R.string.RPO_C_PRJ), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(w).getNextStartedActivity());
    }
}
