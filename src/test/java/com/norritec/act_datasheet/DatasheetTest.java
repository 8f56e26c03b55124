package com.norritec.act_datasheet;

import static com.norritec.common.WebviewTestSupport.clickRow;
import static com.norritec.common.WebviewTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.rpi_workshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DatasheetTest {
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void sixCategoriesListWithHeadersAndARowOpensItsLinks() {
        Activity_datasheet ds = start(Activity_datasheet.class);
        ListView lv = ds.findViewById(R.id.lv);
        assertEquals(42, lv.getAdapter().getCount());

        View first = lv.getAdapter().getView(14, null, lv);
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_section).getVisibility());
        assertEquals("Sensor", text(first, R.id.tv_sectionname));
        assertEquals("18B20", text(first, R.id.moreapp_title));
        View next = lv.getAdapter().getView(15, null, lv);
        assertEquals(View.GONE, next.findViewById(R.id.ll_section).getVisibility());
        assertEquals("BMP180", text(next, R.id.moreapp_title));

        assertNull(clickRow(ds, R.id.lv, 14));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btnDownloadPDF).performClick();
        Intent pdf = shadowOf(ds).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("https://datasheets.maximintegrated.com/en/ds/DS18B20.pdf", pdf.getDataString());
    }

    @Test
    public void dialogHidesTheButtonOfAnEmptyLink() {
        Activity_datasheet ds = start(Activity_datasheet.class);
        clickRow(ds, R.id.lv, 0); // NodeMCU ESP8266: web page only
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.btnDownloadPDF).getVisibility());
        dialog.findViewById(R.id.btnGoogle).performClick();
        assertEquals("https://www.espressif.com/en/products/hardware/esp8266ex/overview", shadowOf(ds).getNextStartedActivity().getDataString());

        clickRow(ds, R.id.lv, 12); // KS0108: PDF only
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.btnGoogle).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnDownloadPDF).getVisibility());
    }
}
