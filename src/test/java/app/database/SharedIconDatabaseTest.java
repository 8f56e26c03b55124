package app.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.norritec.act_toolbox.character_lcm.CustomIconData;
import com.norritec.rpi_workshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SharedIconDatabaseTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private CustomIconData find(String name) {
        for (CustomIconData d : IconDatabase.loadIcons(ctx)) {
            if (d.name.equals(name)) return d;
        }
        return null;
    }

    @Test
    public void savedIconsLoadBackWithTheirDots() {
        ctx.getDatabasePath("icon.db").getParentFile().mkdirs();
        DatabaseCopier.installFromRawResource(ctx, R.raw.icon, "icon.db");
        assertArrayEquals(new byte[]{0x04, 0x0E, 0x0E, 0x0E, 0x1F, 0x00, 0x04, 0x00}, find("Bell").pixels);

        CustomIconData icon = new CustomIconData("Box", new byte[]{0x1F, 0x11, 0x11, 0x11, 0x11, 0x11, 0x1F, 0x00});
        IconDatabase.insertIcon(ctx, icon);
        icon.pixels[7] = 0x1B;
        IconDatabase.updateIcon(ctx, icon);
        assertArrayEquals(icon.pixels, find("Box").pixels);

        ArrayList<CustomIconData> all = IconDatabase.loadIcons(ctx);
        int count = all.size();
        for (CustomIconData d : all) d.selected = d.name.equals("Box");
        IconDatabase.deleteIcons(ctx, all);
        assertEquals(count - 1, IconDatabase.loadIcons(ctx).size());
    }

    @Test
    public void hexWithoutEightPartsGivesBlankDots() {
        assertArrayEquals(new byte[8], CustomIconData.parseBytes("1F,11"));
        assertArrayEquals(new byte[]{-1, 0, 0, 0, 0, 0, 0, 10}, CustomIconData.parseBytes("FF,00,00,00,00,00,zz,0A"));
    }
}
