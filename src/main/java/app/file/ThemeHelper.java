/*
 * Makes an activity whose layout has a view with id main draw behind the system bars. A callback
 * pads that view and the app bar from the reported insets, and the window's bar colors and flags
 * are then set. Activities without that view are left unchanged.
 */
package app.file;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import androidx.core.view.i1_2;
import androidx.core.view.w0_2;
import androidx.core.view.w1_2;

import com.norritec.rpi_workshop.R;

public abstract class ThemeHelper {
    public static void enableEdgeToEdge(Activity activity) {
        if (activity.findViewById(R.id.main)!=null) {
            // The callback pads main on the left, right and bottom from fields a, c and d of one
            // inset value, and pads appbar on top from field b of another. The layout must
            // therefore also contain appbar.
            w0_2.F0(activity.findViewById(R.id.main), (v, insets) -> {
                androidx.core.graphics.b_2 systemBars = insets.f(w1_2.m_2.f()|w1_2.m_2.a());
                v.setPadding(systemBars.a, 0, systemBars.c, systemBars.d);

                androidx.core.graphics.b_2 appbarInsets = insets.f(w1_2.m_2.e());
                activity.findViewById(R.id.appbar).setPadding(0, appbarInsets.b, 0, 0);


                return w1_2.b;
            });

            Window window = activity.getWindow();
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));

            // ThemeUtils.isDarkMode is always false, so this call always receives true.
            i1_2.a(activity.getWindow(), activity.getWindow().getDecorView()).b(!ThemeUtils.isDarkMode(activity));
            int sdk = Build.VERSION.SDK_INT;
            // Replaces the transparent status bar color set just above, so the status bar ends up
            // colorPrimaryDark.
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            if (sdk >= Build.VERSION_CODES.M) {
                // Clears all legacy system UI visibility flags on API 23 and later.
                activity.getWindow().getDecorView().setSystemUiVisibility(0);
            }
            i1_2.a(activity.getWindow(), activity.getWindow().getDecorView()).c(false);

            // Disable the enforced navigation bar contrast scrim
            if (sdk >= Build.VERSION_CODES.Q) {
                activity.getWindow().setNavigationBarContrastEnforced(false);
            }
        }
    }
}
