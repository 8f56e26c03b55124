/*
 * Stand-in for the ad service's colour theme (not the real service): text and row colours of a shade.
 */
package adsmodel;

public class Theme {
    public enum Shade {
        LIGHT_GRAY(0xFF212121, 0xFFE0E0E0);

        final int textColor;
        final int backgroundColor;

        Shade(int textColor, int backgroundColor) {
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
        }
    }

    private final Shade shade;

    public Theme(Shade shade) {
        this.shade = shade;
    }

    public int getTextColor() {
        return shade.textColor;
    }

    public int getBackgroundColor() {
        return shade.backgroundColor;
    }
}
