package com.norritec.act_resource.ttlcmos;

import static com.norritec.common.WebviewTestSupport.clickRow;
import static com.norritec.common.WebviewTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.fm.fileManager_activity;
import com.norritec.rpi_workshop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.database.DatabaseCopier;
import app.database.TtlDatabase;

@RunWith(RobolectricTestRunner.class)
public class ResourceTtlTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Installs the shipped tables as the main screen does. */
    @Before
    public void installTables() {
        TtlDatabase.createDatabase(ctx);
        DatabaseCopier.installFromRawResource(ctx, R.raw.ttl, "ttl.db");
        DatabaseCopier.installFromRawResource(ctx, R.raw.cmos_4000, "cmos.db");
    }

    /** Opens a table as Activity_resource does. */
    private Activity_ttl startTable(int tableIndex) {
        Intent intent = new Intent(ctx, Activity_ttl.class).putExtra("Title", "Table").putExtra("TableIndex", tableIndex);
        return start(Activity_ttl.class, intent);
    }

    private static int rows(Activity_ttl ttl) {
        return ((ListView) ttl.findViewById(R.id.lv)).getAdapter().getCount();
    }

    private static void menu(Activity_ttl ttl, int id) {
        ShadowLooper.idleMainLooper();
        ((Toolbar) ttl.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    private static Intent clickDialogButton(Activity_ttl ttl, int id) {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(id).performClick();
        return shadowOf(ttl).getNextStartedActivity();
    }

    @Test
    public void ttlTableListsPartsSearchesAndOpensDatasheetAndDownloads() {
        Activity_ttl ttl = startTable(0);
        ListView lv = ttl.findViewById(R.id.lv);
        assertEquals(9, rows(ttl));
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("7400", ((TextView) row.findViewById(R.id.tv_partnum)).getText().toString());
        assertEquals("Quad 2-input NAND gate", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());

        assertNull(clickRow(ttl, R.id.lv, 0));
        Intent pdf = clickDialogButton(ttl, R.id.btnDownloadPDF);
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("https://www.ti.com/lit/ds/symlink/sn74hc00.pdf", pdf.getDataString());

        menu(ttl, R.id.menu_search);
        AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
        EditText text = search.findViewById(R.id.editText1);
        assertEquals("nand", text.getText().toString());
        text.setText("nor");
        search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, rows(ttl));
        assertEquals("7402", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_partnum)).getText().toString());

        menu(ttl, R.id.menu_dl_folder);
        Intent fm = shadowOf(ttl).getNextStartedActivity();
        assertEquals(fileManager_activity.class.getName(), fm.getComponent().getClassName());
        assertEquals(0, fm.getIntExtra("TYPE", -1));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
                fm.getStringExtra("DEF_FILE_OR_PATH"));
    }

    @Test
    public void searchTextIsMatchedAsAValueAndAnEmptyTextListsAll() {
        Activity_ttl ttl = startTable(0);
        ttl.setSearchFilter("741");
        assertEquals(1, rows(ttl));
        ttl.setSearchFilter("7400' OR '1'='1");
        assertEquals(0, rows(ttl));
        ttl.setSearchFilter("");
        assertEquals(9, rows(ttl));
    }

    @Test
    public void partWithoutDatasheetGoesStraightToWebSearchAndCmosPdfIsACatalogSearch() {
        Activity_ttl ttl = startTable(0);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(ctx.getDatabasePath("ttl.db").getPath(), null, 0);
        db.execSQL("INSERT INTO summary(PARTNUM, UNIT, DESC, URL) VALUES (?, 1, ?, '')", new Object[]{"7499", "No link"});
        db.close();
        ttl.setSearchFilter("7499");
        Intent search = clickRow(ttl, R.id.lv, 0);
        assertEquals("http://www.google.com/#q=7499", search.getDataString());
        assertNull(ShadowDialog.getLatestDialog());

        Activity_ttl cmos = startTable(Activity_ttl.CMOS_TABLE_INDEX);
        clickRow(cmos, R.id.lv, 0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("http://search.datasheetcatalog.net/key/CD4001", clickDialogButton(cmos, R.id.btnDownloadPDF).getDataString());
    }
}
