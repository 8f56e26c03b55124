package com.norritec.act_lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;

import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LangTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private Activity_lang start(int savedIndex) {
        ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putInt("PREF_LOCALE_V2", savedIndex).commit();
        return Robolectric.buildActivity(Activity_lang.class, new Intent(ctx, Activity_lang.class)).setup().get();
    }

    private boolean marked(ListView lv, int row) {
        return ((RadioButton) lv.getAdapter().getView(row, null, lv).findViewById(R.id.rb_selected)).isChecked();
    }

    @Test
    public void tappedRowIsMarkedAndDoneSavesAndAppliesIt() {
        Activity_lang lang = start(3);
        ListView lv = lang.findViewById(R.id.lv);
        assertTrue(marked(lv, 3));

        lv.performItemClick(null, 2, 2);
        for (int i = 0; i < lv.getCount(); i++) assertEquals(i == 2, marked(lv, i));

        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) lang.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_done, 0);
        assertEquals(2, new LangPrefData(ctx).getLocaleIndex());
        assertEquals("de", lang.getResources().getConfiguration().locale.getLanguage());
        assertTrue(lang.isFinishing());
    }

    /** Each MyLangCompat screen applies the saved choice when created; 0 follows the system. */
    @Test
    public void screensApplyTheSavedLanguageOrTheSystemOne() {
        Myapp app = (Myapp) ctx;
        String[][] cases = {
                // saved index, system locale, applied locale
                {"9", "en_US", "ja"},
                {"7", "en_US", "zh_TW"},
                {"8", "en_US", "zh_CN"},
                {"99", "fr_FR", "fr"},
                {"0", "zh_HK", "zh_TW"},
                {"0", "zh_SG", "zh_CN"},
                {"0", "sv_SE", "en"},
        };
        for (String[] c : cases) {
            String[] sys = c[1].split("_");
            app.systemLocale = new Locale(sys[0], sys[1]);
            Activity_lang screen = start(Integer.parseInt(c[0]));
            assertEquals(c[0], c[2], screen.getResources().getConfiguration().locale.toString());
        }
    }
}
