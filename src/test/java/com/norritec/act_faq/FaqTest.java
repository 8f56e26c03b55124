package com.norritec.act_faq;

import static com.norritec.common.WebviewTestSupport.clickRow;
import static com.norritec.common.WebviewTestSupport.loadedUrl;
import static com.norritec.common.WebviewTestSupport.start;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.common.Activity_simple_webview;
import com.norritec.rpi_workshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaqTest {
    @Test
    public void faqItemsUnderTwoSectionsOpenTheirPagesInTheSimpleWebView() throws Exception {
        Activity_faq_main faq = start(Activity_faq_main.class);
        ListView lv = faq.findViewById(R.id.lv);
        ListAdapter adapter = lv.getAdapter();
        assertEquals(6, adapter.getCount());

        Intent page = null;
        for (int i = 0; i < 6; i++) {
            View row = adapter.getView(i, null, lv);
            // the header shows on the first row of each section only
            assertEquals(i == 0 || i == 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.ll_section).getVisibility());
            page = clickRow(faq, R.id.lv, i);
            assertEquals(Activity_simple_webview.class.getName(), page.getComponent().getClassName());
            assertEquals("FAQ", page.getStringExtra("strTitle"));
            RuntimeEnvironment.getApplication().getAssets().open(page.getStringExtra("strAssetHtml")).close();
        }
        assertEquals(faq.getString(R.string.faq_section_rpi), ((TextView) adapter.getView(3, null, lv).findViewById(R.id.tv_section)).getText().toString());

        Activity_simple_webview web = start(Activity_simple_webview.class, page);
        assertEquals("file:///android_asset/faq/faq_rpi_disable_serial_console/faq_rpi_disable_serial_console.html", loadedUrl(web));
    }
}
