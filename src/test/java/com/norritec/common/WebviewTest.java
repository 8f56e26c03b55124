package com.norritec.common;

import static com.norritec.common.WebviewTestSupport.loadedUrl;
import static com.norritec.common.WebviewTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.norritec.rpi_workshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WebviewTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static Menu menu(Activity_webview web) {
        ShadowLooper.idleMainLooper();
        return ((Toolbar) web.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void attachmentMenuMailsTheAssetFile() throws Exception {
        testsupport.FileProviderCache.clear();
        Intent intent = new Intent(ctx, Activity_webview.class).putExtra("html", "features.htm")
                .putExtra("Title", "Features").putExtra("Attachment", "lang_c/langc_basic.html");
        Activity_webview web = start(Activity_webview.class, intent);
        Menu menu = menu(web);
        assertTrue(menu.findItem(R.id.menu_get_prj_file).isVisible());
        menu.performIdentifierAction(R.id.menu_get_prj_file, 0);

        assertTrue(new File(ctx.getFilesDir(), "lang_c/langc_basic.html").exists());
        Intent mail = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("Features", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, files.size());
    }

    @Test
    public void fileHtmlAndExternalUrlLoadAsGivenAndNoAttachmentHidesTheMenu() {
        Intent source = new Intent(ctx, Activity_webview.class).putExtra("html", "file:///data/x.html")
                .putExtra("Title", "x.py").putExtra("bFileHtml", true);
        Activity_webview web = start(Activity_webview.class, source);
        assertEquals("file:///data/x.html", loadedUrl(web));
        assertFalse(menu(web).findItem(R.id.menu_get_prj_file).isVisible());

        Intent external = new Intent(ctx, Activity_simple_webview.class).putExtra("strAssetHtml", "https://example.com/")
                .putExtra("strTitle", "Web").putExtra("ext_url", true);
        assertEquals("https://example.com/", loadedUrl(start(Activity_simple_webview.class, external)));
    }
}
