/*
 * Resolves theme attributes through the context's theme: null (or a default) when the theme does
 * not set the attribute, or an IllegalArgumentException naming who needed it.
 */
package theme;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

public abstract class ThemeAttrs {
    public static TypedValue resolveAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value;
        }
        return null;
    }

    public static TypedValue resolveRequired(Context context, int attr, String name) {
        TypedValue value = resolveAttribute(context, attr);
        if (value == null) {
            throw new IllegalArgumentException(name + " requires the theme attribute "
                    + context.getResources().getResourceName(attr));
        }
        return value;
    }

    public static TypedValue resolveRequiredForView(View view, int attr) {
        return resolveRequired(view.getContext(), attr, view.getClass().getName());
    }

    public static boolean getBoolean(Context context, int attr, boolean def) {
        TypedValue value = resolveAttribute(context, attr);
        if (value == null || value.type != TypedValue.TYPE_INT_BOOLEAN) {
            return def;
        }
        return value.data != 0;
    }
}
