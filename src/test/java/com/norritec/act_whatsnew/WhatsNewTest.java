package com.norritec.act_whatsnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.project.rpi.Activity_rpi_demo;
import com.norritec.rpi_workshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WhatsNewTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private Activity_whatsnew start() {
        return Robolectric.buildActivity(Activity_whatsnew.class, new Intent(ctx, Activity_whatsnew.class)).setup().get();
    }

    private View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    private boolean checked(ListView lv, int i) {
        CheckBox cb = row(lv, i).findViewById(R.id.cb_select);
        return cb.getVisibility() == View.VISIBLE && cb.isChecked();
    }

    /** Buttons of the select-mode bar: select all, select none, delete, reset. */
    private void tap(View bar, int button) {
        ((ViewGroup) bar).getChildAt(button).performClick();
    }

    private void back(Activity_whatsnew w) {
        w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void rowOpensTheDemoListScrolledToItsProject() {
        Activity_whatsnew w = start();
        ListView lv = w.findViewById(R.id.lv);
        assertEquals(8, lv.getCount());
        assertEquals(w.getString(R.string.prj_rpi_18b20_ifttt), ((TextView) row(lv, 0).findViewById(R.id.title)).getText().toString());

        lv.performItemClick(null, 7, 7);
        Intent demo = shadowOf(w).getNextStartedActivity();
        assertEquals(Activity_rpi_demo.class.getName(), demo.getComponent().getClassName());
        assertEquals(17, demo.getIntExtra("listview_id", -1));
    }

    @Test
    public void selectModeSelectsDeletesForGoodResetsAndBackLeavesIt() {
        Activity_whatsnew w = start();
        ListView lv = w.findViewById(R.id.lv);
        View bar = w.findViewById(R.id.ll_toolbar);
        assertEquals(View.GONE, bar.getVisibility());

        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 7, 7);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(checked(lv, 7));
        lv.performItemClick(null, 0, 0);
        assertTrue(checked(lv, 0));
        tap(bar, 1);
        assertFalse(checked(lv, 0) || checked(lv, 7));
        tap(bar, 0);
        for (int i = 0; i < 8; i++) assertTrue(checked(lv, i));

        back(w);
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(checked(lv, 7));
        assertFalse(w.isFinishing());

        // Hide the last row (item 3, the only one of its id) and open the screen again.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 7, 7);
        tap(bar, 2);
        assertEquals(7, lv.getCount());
        ListView again = start().findViewById(R.id.lv);
        assertEquals(7, again.getCount());

        tap(bar, 3);
        assertEquals(8, lv.getCount());
        assertEquals(8, ((ListView) start().findViewById(R.id.lv)).getCount());

        back(w);
        back(w);
        assertTrue(w.isFinishing());
    }
}
