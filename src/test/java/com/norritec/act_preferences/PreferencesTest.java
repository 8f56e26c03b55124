package com.norritec.act_preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.act_lang.Activity_lang;
import com.norritec.rpi_workshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    private Activity_preferences start(Intent intent) {
        return Robolectric.buildActivity(Activity_preferences.class, intent).setup().get();
    }

    private String row0(Activity_preferences prefs, int id) {
        ListView lv = prefs.findViewById(R.id.lv);
        View row = lv.getAdapter().getView(0, null, lv);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void languageRowOpensLanguageScreenAndTheScreenRebuildsOnReturn() {
        Context ctx = RuntimeEnvironment.getApplication();
        Activity_preferences prefs = start(new Intent(ctx, Activity_preferences.class));
        assertEquals("Language", row0(prefs, R.id.title));
        assertEquals("System language", row0(prefs, R.id.tv_value));

        ListView lv = prefs.findViewById(R.id.lv);
        lv.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult lang = shadowOf(prefs).getNextStartedActivityForResult();
        assertEquals(Activity_lang.class.getName(), lang.intent.getComponent().getClassName());

        // The language screen saved Deutsch (row 2) before it finished.
        ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putInt("PREF_LOCALE_V2", 2).commit();
        shadowOf(prefs).receiveResult(lang.intent, Activity.RESULT_CANCELED, null);
        assertTrue(prefs.isFinishing());
        Intent again = shadowOf(prefs).getNextStartedActivity();
        assertEquals(Activity_preferences.class.getName(), again.getComponent().getClassName());
        assertEquals("Deutsch", row0(start(again), R.id.tv_value));
    }
}
