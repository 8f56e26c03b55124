/*
 * Reads colors and color state lists from theme attributes through ThemeAttrs, and offers small
 * color arithmetic. Every lookup turns a resolved TypedValue into a color the same way: a nonzero
 * resourceId is loaded as a color resource, otherwise the inline data is used as the ARGB value.
 * The OrDefault and OrNull variants use ThemeAttrs.resolveAttribute, whose null result means the
 * attribute is absent. getColorByName and getViewColor go through the required resolvers instead.
 */
package colorutil;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import theme.ThemeAttrs;

public abstract class ThemeColors {

    /**
     * The name goes to ThemeAttrs.resolveRequired along with the attribute.
     */
    public static int getColorByName(Context context, int colorAttr, String name) {
        TypedValue attr = ThemeAttrs.resolveRequired(context, colorAttr, name);
        return resolveColorValue(context, attr);
    }

    public static int getViewColor(View view, int attr) {
        TypedValue attrValue = ThemeAttrs.resolveRequiredForView(view, attr);
        Context context = view.getContext();
        return resolveColorValue(context, attrValue);
    }

    public static int getViewColorOrDefault(View view, int attr, int fallback) {
        // Resolves against the view's context, not through the view-specific resolver.
        return getColorOrDefault(view.getContext(), attr, fallback);
    }

    public static int getColorOrDefault(Context context, int attr, int fallback) {
        Integer color = resolveColorOrNull(context, attr);
        return color != null ? color.intValue() : fallback;
    }

    public static Integer resolveColorOrNull(Context context, int attr) {
        TypedValue tv = ThemeAttrs.resolveAttribute(context, attr);
        if (tv == null) {
            return null;
        }
        return Integer.valueOf(resolveColorValue(context, tv));
    }

    public static ColorStateList resolveColorStateList(Context context, int attr, ColorStateList fallback) {
        TypedValue tv = ThemeAttrs.resolveAttribute(context, attr);
        // An unresolved attribute gives the fallback.
        ColorStateList stateList = tv != null ? toColorStateList(context, tv) : null;
        return stateList != null ? stateList : fallback;
    }

    public static ColorStateList getColorStateList(Context context, int attr) {
        TypedValue tv = ThemeAttrs.resolveAttribute(context, attr);
        if (tv == null) {
            return null;
        }
        if (tv.resourceId != 0) {
            return ContextCompat.getColorStateList(context, tv.resourceId);
        }
        // Unlike toColorStateList, an inline value of 0 gives null here instead of a transparent
        // state list.
        if (tv.data != 0) {
            return ColorStateList.valueOf(tv.data);
        }
        return null;
    }

    public static boolean isLightColor(int color) {
        // Fully transparent black (0) counts as dark; any other color is light when its relative
        // luminance is above 0.5.
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5d;
    }

    public static int scaleAlpha(int color, int alpha) {
        int baseAlpha = Color.alpha(color);
        // Multiplies the two alphas on a 0..255 scale with integer division, so a base alpha of
        // 200 and an alpha of 128 give 25600/255 = 100.
        int scaledAlpha = (baseAlpha * alpha) / 255;
        return ColorUtils.setAlphaComponent(color, scaledAlpha);
    }

    /**
     * ColorUtils takes the top color first, so here the second argument is drawn over the first.
     */
    public static int compositeColors(int background, int foreground) {
        return ColorUtils.compositeColors(foreground, background);
    }

    public static int blendColors(int backgroundColor, int foregroundColor, float foregroundOpacity) {
        // For an opaque foreground and an opacity of 0.4, the alpha becomes round(255*0.4) = 102
        // before compositing over the background.
        int multipliedAlpha = Math.round(Color.alpha(foregroundColor) * foregroundOpacity);
        int fgColor = ColorUtils.setAlphaComponent(foregroundColor, multipliedAlpha);
        return compositeColors(backgroundColor, fgColor);
    }

    public static int blendViewColors(View view, int backgroundColorAttr, int foregroundColorAttr, float foregroundOpacity) {
        int bgColor = getViewColor(view, backgroundColorAttr);
        int fgColor = getViewColor(view, foregroundColorAttr);
        return blendColors(bgColor, fgColor, foregroundOpacity);
    }

    private static int resolveColorValue(Context context, TypedValue tv) {
        if (tv.resourceId != 0) {
            return ContextCompat.getColor(context, tv.resourceId);
        }
        // An inline color is returned as it is.
        return tv.data;
    }

    private static ColorStateList toColorStateList(Context context, TypedValue tv) {
        if (tv.resourceId != 0) {
            return ContextCompat.getColorStateList(context, tv.resourceId);
        }
        return ColorStateList.valueOf(tv.data);
    }
}
