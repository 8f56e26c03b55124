/*
 * Makes an activity whose layout has a view with id main draw behind the system bars. A callback
 * pads that view and the app bar from the reported insets, and the window's bar colors and flags
 * are then set. Activities without that view are left unchanged.
 */
package app.file;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.norritec.rpi_workshop.R;

public abstract class ThemeHelper {
    public static void enableEdgeToEdge(Activity activity) {
        if (activity.findViewById(R.id.main)!=null) {
            // The callback pads main on the left, right and bottom from the system bar and cutout
            // insets, and pads appbar on top from the status bar inset. The layout must
            // therefore also contain appbar.
            ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById(R.id.main), (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()|WindowInsetsCompat.Type.displayCutout());
                v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);

                Insets appbarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                activity.findViewById(R.id.appbar).setPadding(0, appbarInsets.top, 0, 0);


                return WindowInsetsCompat.CONSUMED;
            });

            Window window = activity.getWindow();
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));

            // ThemeUtils.isDarkMode is always false, so this call always receives true.
            WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView()).setAppearanceLightStatusBars(!ThemeUtils.isDarkMode(activity));
            int sdk = Build.VERSION.SDK_INT;
            // Replaces the transparent status bar color set just above, so the status bar ends up
            // colorPrimaryDark.
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            if (sdk >= Build.VERSION_CODES.M) {
                // Clears all legacy system UI visibility flags on API 23 and later.
                activity.getWindow().getDecorView().setSystemUiVisibility(0);
            }
            WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView()).setAppearanceLightNavigationBars(false);

            // Disable the enforced navigation bar contrast scrim
            if (sdk >= Build.VERSION_CODES.Q) {
                activity.getWindow().setNavigationBarContrastEnforced(false);
            }
        }
    }
}
