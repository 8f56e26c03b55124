package com.norritec.act_resource;

import static com.norritec.common.WebviewTestSupport.clickRow;
import static com.norritec.common.WebviewTestSupport.loadedUrl;
import static com.norritec.common.WebviewTestSupport.start;
import static com.norritec.common.WebviewTestSupport.webPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.act_resource.ttlcmos.Activity_ttl;
import com.norritec.common.Activity_webview;
import com.norritec.rpi_workshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ResourceTest {
    @Test
    public void resourceRowsOpenTheTtlCmosTablesAndTheShippedPages() throws Exception {
        Activity_resource res = start(Activity_resource.class);
        assertEquals(7, ((ListView) res.findViewById(R.id.listView1)).getAdapter().getCount());

        Intent ttl = clickRow(res, R.id.listView1, 0);
        assertEquals(Activity_ttl.class.getName(), ttl.getComponent().getClassName());
        assertEquals(res.getString(R.string.TTL_7400_series), ttl.getStringExtra("Title"));
        assertEquals(0, ttl.getIntExtra("TableIndex", -1));
        assertEquals(1, clickRow(res, R.id.listView1, 1).getIntExtra("TableIndex", -1));

        String[] pages = {"resource/ASCII_Table.htm", "resource/res_segment_x1.html", "resource/res_segment_x4.html",
                "resource/res_8x8_led_matrix.html", "resource/res_piano_freq.html"};
        Intent page = null;
        for (int i = 0; i < pages.length; i++) {
            page = clickRow(res, R.id.listView1, i + 2);
            assertEquals(pages[i], webPage(page));
        }
        Activity_webview web = start(Activity_webview.class, page);
        assertEquals("file:///android_asset/resource/res_piano_freq.html", loadedUrl(web));
    }

    @Test
    public void avrToolsLinksOpenTheirPagesAndTheMenuMailsTheInstallText() {
        Activity_avrtools avr = start(Activity_avrtools.class);
        avr.findViewById(R.id.btn_avr_studio).performClick();
        assertEquals(avr.avrStudioUrl, shadowOf(avr).getNextStartedActivity().getDataString());
        avr.findViewById(R.id.btn_winavr).performClick();
        Intent winavr = shadowOf(avr).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, winavr.getAction());
        assertEquals(avr.winAvrUrl, winavr.getDataString());

        ShadowLooper.idleMainLooper();
        ((Toolbar) avr.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_email, 0);
        Intent mail = shadowOf(avr).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("AVR Tools", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("https://sourceforge.net/projects/winavr/files/latest/download"));
    }
}
