package com.norritec.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.norritec.rpi_workshop.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the reading screens as their callers do and follows their list rows. */
public class WebviewTestSupport {
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Clicks row pos of the list listId and returns the intent the click started. */
    public static Intent clickRow(Activity a, int listId, int pos) {
        shadowOf((ListView) a.findViewById(listId)).performItemClick(pos);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Checks the intent opens Activity_webview on a shipped asset page; returns the page path. */
    public static String webPage(Intent page) throws Exception {
        assertEquals(Activity_webview.class.getName(), page.getComponent().getClassName());
        String html = page.getStringExtra("html");
        RuntimeEnvironment.getApplication().getAssets().open(html).close();
        return html;
    }

    public static String loadedUrl(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl();
    }
}
