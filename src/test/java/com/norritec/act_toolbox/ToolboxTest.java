package com.norritec.act_toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.android.billingclient.api.BillingTestStore;
import com.norritec.act_toolbox.character_lcm.Activity_lcm_custom_main;
import com.norritec.act_toolbox.glcd.chartool.Activity_charset2;
import com.norritec.act_toolbox.glcd.chartool.Activity_font2bmp;
import com.norritec.project.IAPData;
import com.norritec.rpi_workshop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ToolboxTest {
    @After
    public void clearStore() {
        BillingTestStore.clear();
    }

    // Started as the main screen starts it; the store's answers and the list update are then run.
    private Activity_toolbox start() {
        Activity_toolbox a = Robolectric.buildActivity(Activity_toolbox.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_toolbox.class)).setup().get();
        idle();
        return a;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private int lockOf(Activity_toolbox a, int row) {
        ImageView lock = a.toolAdapter.getView(row, null, a.listView).findViewById(R.id.iv_lock);
        return shadowOf(lock.getDrawable()).getCreatedFromResId();
    }

    private void choose(Activity_toolbox a, int row, int button) {
        shadowOf(a.listView).performItemClick(row);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void lockedToolsPreviewWithTheirIAPDataAndBuyingStaysUnpaid() {
        Activity_toolbox a = start();
        assertEquals(3, a.listView.getCount());
        for (int i = 0; i < 3; i++) assertEquals(R.drawable.icon_lock128, lockOf(a, i));

        choose(a, 0, AlertDialog.BUTTON_NEGATIVE);
        Intent icons = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_lcm_custom_main.class.getName(), icons.getComponent().getClassName());
        assertEquals("sku_rpi_custom_icon", ((IAPData) icons.getParcelableExtra("IAPData")).sku);

        choose(a, 1, AlertDialog.BUTTON_NEGATIVE);
        Intent charset = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_charset2.class.getName(), charset.getComponent().getClassName());
        IAPData d = charset.getParcelableExtra("IAPData");
        assertEquals("sku_rpi_glcd", d.sku);
        assertFalse(d.purchased);

        // the stand-in store completes no purchase: nothing opens and the tool stays locked
        choose(a, 2, AlertDialog.BUTTON_POSITIVE);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(R.drawable.icon_lock128, lockOf(a, 2));
    }

    @Test
    public void ownedGlcdProductUnlocksBothGlcdToolsOnResumeAndOpensThemWithoutDialog() {
        BillingTestStore.own("sku_rpi_glcd");
        Activity_toolbox a = start();
        assertEquals(R.drawable.icon_lock128, lockOf(a, 0));
        assertEquals(R.drawable.icon_unlock128, lockOf(a, 1));
        assertEquals(R.drawable.icon_unlock128, lockOf(a, 2));

        shadowOf(a.listView).performItemClick(2);
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_font2bmp.class.getName(), in.getComponent().getClassName());
        assertTrue(((IAPData) in.getParcelableExtra("IAPData")).purchased);
    }
}
