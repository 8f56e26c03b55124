package color.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;

import com.norritec.rpi_workshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import colorutil.ThemeColors;

@RunWith(RobolectricTestRunner.class)
public class SharedElevationOverlayTest {
    @Test
    public void themeWithoutOverlayAttrsLeavesSurfacesAlone() {
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        ElevationOverlay fromTheme = new ElevationOverlay(ctx);
        assertFalse(fromTheme.isEnabled());
        assertEquals(0, fromTheme.surfaceColorForElevation(8));
        assertEquals(Color.parseColor("#1565C0"), ThemeColors.getColorOrDefault(ctx, androidx.appcompat.R.attr.colorPrimary, 0));
        try {
            ThemeColors.getColorByName(ctx, R.attr.elevationOverlayAccentColor, "Overlay");
            throw new AssertionError();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void onlyTheSurfaceColorIsLiftedTowardTheBackground() {
        ElevationOverlay overlay = new ElevationOverlay(true, Color.WHITE, Color.TRANSPARENT, Color.BLACK, 1f);
        assertEquals(0.1189f, overlay.elevationAlpha(8), 0.0001f);
        assertEquals(0f, overlay.elevationAlpha(0), 0f);
        assertEquals(Color.rgb(30, 30, 30), overlay.surfaceColorForElevation(8));
        assertEquals(Color.RED, overlay.compositeColor(Color.RED, 8));
        assertEquals(0x80000000 | 0x1E1E1E, overlay.compositeColor(0x80000000, 8));
    }
}
