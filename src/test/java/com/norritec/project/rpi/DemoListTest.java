package com.norritec.project.rpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingTestStore;
import com.android.billingclient.api.Purchase;
import com.norritec.common.Activity_simple_webview;
import com.norritec.project.DemoData;
import com.norritec.project.main.Activity_prj_main;
import com.norritec.rpi_workshop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DemoListTest {
    static final int DHT11 = 5, DS18B20 = 6, GPS = 12;

    @After
    public void clearStore() {
        BillingTestStore.clear();
    }

    /** Started as the main screen starts it, with the billing answers of onResume run. */
    static Activity_rpi_demo start(int randomDraw) {
        Activity_rpi_demo a = Robolectric.buildActivity(Activity_rpi_demo.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_rpi_demo.class)).setup().get();
        a.rnd = new Random() {
            @Override
            public int nextInt(int bound) {
                return randomDraw;
            }
        };
        idle();
        return a;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static Intent tap(Activity_rpi_demo a, int row) {
        shadowOf(a.lv).performItemClick(row);
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private String text(Activity_rpi_demo a, int row, int id) {
        View v = a.adapter.getView(row, null, a.lv).findViewById(id);
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
    }

    @Test
    public void rowsShowSectionHeadersTitlesAndLockedOrPriceState() {
        Activity_rpi_demo a = start(0);
        assertEquals(21, a.lv.getCount());
        assertEquals("Basic", text(a, 0, R.id.header));
        assertEquals("Flashing LED", text(a, 0, R.id.title));
        assertEquals("Display", text(a, 1, R.id.header));
        assertNull(text(a, 2, R.id.header));
        assertEquals("Sensor", text(a, DHT11, R.id.header));
        assertEquals(a.getString(R.string.prj_desc_temp_18b20), text(a, DS18B20, R.id.desc));
        for (int i = 0; i < 21; i++) assertEquals("Locked", text(a, i, R.id.state));

        // The three local demos have no product; every other demo is asked of the store.
        assertEquals(18, DemoData.getProductList(a.demo_list).size());
        DemoData.updatePrice(Collections.singletonList(BillingTestStore.listing("sku_rpi_gps", "$1.99")), a.demo_list);
        assertEquals("$1.99", text(a, GPS, R.id.state));
        assertEquals("Locked", text(a, DHT11, R.id.state));
    }

    @Test
    public void tapOnUnboughtDemoOffersPreviewOrBuyAndBuyingCompletesNothing() {
        Activity_rpi_demo a = start(1); // the draw that runs the local package check first
        shadowOf(a.lv).performItemClick(DHT11);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.prj_dht11), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_simple_webview.class.getName(), preview.getComponent().getClassName());
        assertEquals("projects/rpi/pro/dht11/html/rpi_dht11.html", preview.getStringExtra("strAssetHtml"));
        assertEquals(a.getString(R.string.prj_dht11), preview.getStringExtra("strTitle"));

        shadowOf(a.lv).performItemClick(DHT11);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(DHT11, a.purchase_demo_idx);
        assertFalse(a.demo_list.get(DHT11).iapData.purchased);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Locked", text(a, DHT11, R.id.state));
    }

    @Test
    public void buyOnADemoTheStoreDoesNotListTellsTheUserAndStaysLocked() {
        Activity_rpi_demo a = start(0);
        shadowOf(a.lv).performItemClick(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Flashing LED", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(a.getString(R.string.prj_not_in_store), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Locked", text(a, 0, R.id.state));
    }

    @Test
    public void ownedProductIsPurchasedAndOpensItsDemoPageButPendingOneStaysLocked() {
        BillingTestStore.own("sku_rpi_dht11");
        BillingTestStore.own("sku_rpi_18b20", Purchase.PurchaseState.PENDING);
        Activity_rpi_demo a = start(0);
        assertEquals("Purchased", text(a, DHT11, R.id.state));
        assertEquals("Locked", text(a, DS18B20, R.id.state));

        Intent page = tap(a, DHT11);
        assertEquals(Activity_webview_demo.class.getName(), page.getComponent().getClassName());
        DemoData d = page.getParcelableExtra("DemoData");
        assertEquals(a.getString(R.string.prj_dht11), d.title);
        assertEquals("projects/rpi/pro/dht11/html/rpi_dht11.html", d.htmlFile);
    }

    @Test
    public void purchaseUpdateUnlocksThePendingDemoOnceAcknowledged() {
        Activity_rpi_demo a = start(0);
        Purchase bought = BillingTestStore.own("sku_rpi_gps");
        a.purchase_demo_idx = GPS;
        a.onPurchasesUpdated(BillingTestStore.result(BillingClient.BillingResponseCode.OK), Collections.singletonList(bought));
        assertFalse(a.demo_list.get(GPS).iapData.purchased);
        idle();
        assertTrue(bought.isAcknowledged());
        assertEquals("Purchased", text(a, GPS, R.id.state));
    }

    @Test
    public void projectsScreenOpensTheDemoList() {
        Activity_prj_main p = Robolectric.buildActivity(Activity_prj_main.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_prj_main.class)).setup().get();
        ListView lv = p.findViewById(R.id.lv);
        assertEquals(1, lv.getCount());
        shadowOf(lv).performItemClick(0);
        assertEquals(Activity_rpi_demo.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }
}
