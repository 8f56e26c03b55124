package app.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void rateDialogComesEveryThirdLaunchWhileOnlineUntilRated() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        assertFalse(NumberParser.shouldShowRateDialog(ctx));
        assertFalse(NumberParser.shouldShowRateDialog(ctx));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NumberParser.shouldShowRateDialog(ctx));
        shadowOf(cm).setActiveNetworkInfo(network);
        assertTrue(NumberParser.shouldShowRateDialog(ctx));
        assertTrue(NumberParser.shouldShowRateDialog(ctx));
        NumberParser.onRateDialogCancelled(ctx);
        assertFalse(NumberParser.shouldShowRateDialog(ctx));
        assertFalse(NumberParser.shouldShowRateDialog(ctx));
        assertTrue(NumberParser.shouldShowRateDialog(ctx));
        PrefHelper.setRateApp(ctx, true);
        assertFalse(NumberParser.shouldShowRateDialog(ctx));
        assertEquals(6, PrefHelper.getLaunchCount(ctx));
    }

    @Test
    public void extensionAndPathSplitUseTheLastDotAndSlash() {
        assertEquals("gz", NumberParser.getExtension("archive.tar.gz"));
        assertEquals("b/file", NumberParser.getExtension("a.b/file"));
        assertEquals("", NumberParser.getExtension("README"));
        assertEquals("archive.tar", NumberParser.removeExtension("archive.tar.gz"));
        assertEquals("README", NumberParser.removeExtension("README"));
        assertEquals("a.txt", NumberParser.getFileName("dir/sub/a.txt"));
        assertEquals("", NumberParser.getFileName("notes.txt"));
        assertEquals("dir/sub", NumberParser.getParentPath("dir/sub/a.txt"));
        assertEquals("", NumberParser.getParentPath("/a.txt"));
    }

    @Test
    public void unreadableNumbersFallBackToTheDefault() {
        assertEquals(-7, NumberParser.parseIntOrDefault("-7", 5));
        assertEquals(5, NumberParser.parseIntOrDefault(null, 5));
        assertEquals(5, NumberParser.parseIntOrDefault("1F", 5));
        assertEquals(255, NumberParser.parseHexOrDefault("ff", 5));
        assertEquals(5, NumberParser.parseHexOrDefault("0x1F", 5));
        assertEquals(5, NumberParser.parseHexOrDefault("ffffffff", 5));
    }

    @Test
    public void unzipKeepsWantedExtensionsAndNothingOutsideTheFolder() throws Exception {
        File dir = ctx.getFilesDir();
        File zip = new File(dir, "prj.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        for (String name : new String[]{"prj/", "prj/main.PY", "prj/notes.txt", "../evil.py"}) {
            out.putNextEntry(new ZipEntry(name));
            out.write(name.getBytes());
            out.closeEntry();
        }
        out.close();
        String flat = dir + "/flat/";
        ArrayList<String> got = FileHelper.unzipFiles(ctx, zip.getPath(), flat, new String[]{"py"}, false);
        assertEquals(2, got.size());
        assertTrue(got.contains(flat + "main.PY") && new File(flat + "evil.py").exists());
        String tree = dir + "/tree/";
        got = FileHelper.unzipFiles(ctx, zip.getPath(), tree, new String[0], true);
        assertEquals(2, got.size());
        assertTrue(new File(tree + "prj/notes.txt").exists());
        assertFalse(new File(dir, "evil.py").exists());
    }
}
