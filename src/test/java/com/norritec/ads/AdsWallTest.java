package com.norritec.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.norritec.rpi_workshop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import adsdata.AdItem;

@RunWith(RobolectricTestRunner.class)
public class AdsWallTest {
    private ActivityController<Activity_ads_wall> controller;

    private Activity_ads_wall start(int delayClose, int interval, String... prefer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_ads_wall.class);
        intent.putExtra("DelayCloseButton", delayClose);
        intent.putExtra("TimerIntervalChange", interval);
        intent.putExtra("PreferPackageArray", prefer);
        intent.putExtra("PackageEnglishOnly", true);
        controller = Robolectric.buildActivity(Activity_ads_wall.class, intent).setup();
        return controller.get();
    }

    // The wall's timers are java.util.Timer threads: wait for their posts, then run them on
    // the main looper with Robolectric's clock.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static String title(Activity_ads_wall wall, int row) {
        return wall.titles[row].getText().toString();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    @Test
    public void wallShowsPreferredPackagesFirstThenDistinctRows() {
        Activity_ads_wall wall = start(4, 8, "com.example.ads.NOTES", "com.example.ads.pins");

        assertTrue(wall.rowCount > 2);
        assertEquals(2 * wall.rowCount, wall.rowContainer.getChildCount());
        assertEquals("Simple Notes", title(wall, 0));
        assertEquals("Pin Reference", title(wall, 1));
        Set<Object> shown = new HashSet<>();
        for (int i = 0; i < wall.rowCount; i++) {
            AdItem item = wall.adList.items.get((int) wall.rows[i].getTag());
            assertEquals(item.title, title(wall, i));
            assertEquals(item.description, wall.descriptions[i].getText().toString());
            shown.add(wall.rows[i].getTag());
        }
        assertEquals(wall.rowCount, shown.size());
    }

    @Test
    public void unknownPreferredPackagesTakeDistinctItems() {
        Activity_ads_wall wall = start(4, 8, "com.example.ads.none", "com.example.ads.other");

        assertNotEquals(wall.rows[0].getTag(), wall.rows[1].getTag());
    }

    @Test
    @Config(qualifiers = "h1400dp")
    public void screenTallerThanTheListShowsEachItemOnceAndRefreshes() {
        Activity_ads_wall wall = start(4, 8);
        assertEquals(wall.adList.items.size(), wall.rowCount);

        for (int round = 0; round < 2; round++) {
            Set<Object> shown = new HashSet<>();
            for (int i = 0; i < wall.rowCount; i++) shown.add(wall.rows[i].getTag());
            assertEquals(wall.rowCount, shown.size());
            wall.refresh();
        }
    }

    @Test
    public void timerChangesEveryRowToAnotherItem() throws InterruptedException {
        Activity_ads_wall wall = start(4, 1, "com.example.ads.notes");
        Object[] before = new Object[wall.rowCount];
        for (int i = 0; i < wall.rowCount; i++) before[i] = wall.rows[i].getTag();

        waitFor(() -> !before[0].equals(wall.rows[0].getTag()));

        Set<Object> shown = new HashSet<>();
        for (int i = 0; i < wall.rowCount; i++) {
            assertNotEquals(before[i], wall.rows[i].getTag());
            shown.add(wall.rows[i].getTag());
        }
        assertEquals(wall.rowCount, shown.size());
    }

    @Test
    public void closeButtonShowsAfterDelay() throws InterruptedException {
        Activity_ads_wall wall = start(1, 8);
        assertEquals(View.GONE, wall.closeLayout.getVisibility());

        waitFor(() -> wall.closeLayout.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, wall.closeLayout.getVisibility());
    }

    @Test
    public void zeroDelayShowsCloseAtOnceAndCloseReturnsOk() {
        Activity_ads_wall wall = start(0, 8);
        assertEquals(View.VISIBLE, wall.closeLayout.getVisibility());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(wall).getResultCode());

        wall.findViewById(R.id.imageClose).performClick();

        assertTrue(wall.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wall).getResultCode());
    }

    @Test
    public void backIsSwallowed() {
        Activity_ads_wall wall = start(0, 8);

        wall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        wall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertFalse(wall.isFinishing());
    }

    @Test
    public void rowOpensItsLink() {
        Activity_ads_wall wall = start(4, 8, "com.example.ads.serial");

        wall.rows[0].performClick();

        Intent opened = shadowOf(wall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(wall.adList.items.get((int) wall.rows[0].getTag()).link), opened.getData());
        assertEquals("Serial Terminal", title(wall, 0));
    }
}
