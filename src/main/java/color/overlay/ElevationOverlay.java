package color.overlay;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.norritec.rpi_workshop.R;

import theme.ThemeAttrs;

import colorutil.ThemeColors;

/**
 *
 * Calculates the alpha of the overlay to apply for a given elevation value.
 *
 * <p>If elevation overlays are enabled, any surface drawn with a color corresponding to Theme's
 * .surface attribute may be overlaid with a lightened color to indicate its elevation.
 */
public class ElevationOverlay {
    private final int backgroundColor;
    private final int surfaceColor;
    private final int overlayColor;
    private final float density;
    private final boolean overlayEnabled;

    /**
     * This evaluates to 5 out of 255, a very faint tint for the accent overlay.
     */
    private static final int overlayAlpha = (int) Math.round(5.1000000000000005);

    public ElevationOverlay(Context context) {
        this(ThemeAttrs.getBoolean(context, R.attr.elevationOverlayEnabled,false),
                ThemeColors.getColorOrDefault(context, R.attr.elevationOverlayBackgroundColor,0),
                ThemeColors.getColorOrDefault(context, R.attr.elevationOverlayAccentColor,0),
                ThemeColors.getColorOrDefault(context, R.attr.elevationOverlaySurfaceColor,0),
                context.getResources().getDisplayMetrics().density);
    }


    public ElevationOverlay(
            boolean overlayEnabled,
            int backgroundColor,
            int overlayColor,
            int surfaceColor,
            float density) {
        this.overlayEnabled = overlayEnabled;
        this.backgroundColor = backgroundColor;
        this.overlayColor = overlayColor;
        this.surfaceColor = surfaceColor;
        this.density = density;
    }

    private boolean isSurfaceColor(int color) {
        // Alpha is ignored, so a translucent surface color still counts as the surface.
        return ColorUtils.setAlphaComponent(color, 255) == surfaceColor;
    }

    /** Calculates the alpha overlay to apply for a given elevation. */
    public float elevationAlpha(float elevation) {
        // Zero or negative density or elevation gives no overlay, and this also keeps log1p and
        // the division well defined.
        if (density <= 0 || elevation <= 0) {
            return 0;
        }
        // Dividing by density turns pixels into dp. For example, 8dp gives (4.5 * ln 9 + 2) / 100,
        // about 0.119.
        float elevationAlphaRatio =
                (4.5F * (float) Math.log1p(elevation / density) + 2) / 100F;
        // The ratio is capped at 1, so very high elevations fully reach the background color.
        return Math.min(elevationAlphaRatio, 1);
    }

    /**
     * Blends the given color toward the background color by the elevation alpha and composites
     * the overlay color on top, keeping the original alpha.
     */
    public int overlay(
            int originalColor, float elevation) {
        float overlayAlphaRatio = elevationAlpha(elevation);

        int alpha = Color.alpha(originalColor);
        // Blending is done on the opaque color and the original alpha is put back at the end, so
        // translucency is kept.
        int opaqueColor = ColorUtils.setAlphaComponent(originalColor, 255);
        int elevatedSurfaceColor = ThemeColors.blendColors(opaqueColor, backgroundColor, overlayAlphaRatio);

        if (overlayAlphaRatio > 0 && overlayColor != Color.TRANSPARENT) {
            elevatedSurfaceColor =
                    ThemeColors.compositeColors(elevatedSurfaceColor, ColorUtils.setAlphaComponent(overlayColor, overlayAlpha));
        }

        return ColorUtils.setAlphaComponent(elevatedSurfaceColor, alpha);
    }

    /**
     * Calculates the resulting color of a given color with the "surface" attribute with a given
     * elevation.
     */
    public int compositeColor(int originalColor, float elevation) {
        // Only colors matching the surface color, and only when enabled, are changed; all others
        // pass through unchanged.
        if (overlayEnabled && isSurfaceColor(originalColor)) {
            // Composite the surfaceColor with an alpha which is based on the elevation of the
            // surface.
            return overlay(originalColor, elevation);
        }
        return originalColor;
    }

    /**
     * Calculates the resulting color of a surface for a given elevation.
     */
    public int surfaceColorForElevation(float elevation) {
        return compositeColor(surfaceColor, elevation);
    }

    public boolean isEnabled() {
        return overlayEnabled;
    }

}
