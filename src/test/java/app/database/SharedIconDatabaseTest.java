package app.database;

import static org.junit.Assert.assertArrayEquals;

import com.norritec.act_toolbox.character_lcm.CustomIconData;

import org.junit.Test;

public class SharedIconDatabaseTest {
    @Test
    public void hexWithoutEightPartsGivesBlankDots() {
        assertArrayEquals(new byte[8], CustomIconData.parseBytes("1F,11"));
        assertArrayEquals(new byte[]{-1, 0, 0, 0, 0, 0, 0, 10}, CustomIconData.parseBytes("FF,00,00,00,00,00,zz,0A"));
    }
}
