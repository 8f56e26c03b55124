package com.norritec.act_tutorial.tutorial_main;

import static com.norritec.common.WebviewTestSupport.clickRow;
import static com.norritec.common.WebviewTestSupport.loadedUrl;
import static com.norritec.common.WebviewTestSupport.start;
import static com.norritec.common.WebviewTestSupport.webPage;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.act_tutorial.tutorial_rpi.Activity_rpi_tutorial_main;
import com.norritec.act_tutorial.tutorial_rpi.lang_python.Activity_lang_py_main;
import com.norritec.act_tutorial.tutorial_rpi.langc.Activity_langc_main;
import com.norritec.common.Activity_webview;
import com.norritec.rpi_workshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    @Test
    public void eachTutorialListOpensItsShippedPagesInTheWebView() throws Exception {
        Activity main = start(Activity_tutorial_main.class);
        assertEquals(3, ((ListView) main.findViewById(R.id.lv)).getAdapter().getCount());

        List<Class<? extends Activity>> lists = Arrays.asList(Activity_rpi_tutorial_main.class, Activity_langc_main.class, Activity_lang_py_main.class);
        int[] rows = {2, 8, 7};
        Intent page = null;
        for (int i = 0; i < lists.size(); i++) {
            Intent open = clickRow(main, R.id.lv, i);
            assertEquals(lists.get(i).getName(), open.getComponent().getClassName());
            Activity list = start(lists.get(i), open);
            assertEquals(rows[i], ((ListView) list.findViewById(R.id.lv)).getAdapter().getCount());
            for (int row = 0; row < rows[i]; row++) {
                page = clickRow(list, R.id.lv, row);
                webPage(page);
            }
        }

        Activity web = start(Activity_webview.class, page);
        assertEquals("file:///android_asset/lang_py/python_class.html", loadedUrl(web));
        assertEquals("Class", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
