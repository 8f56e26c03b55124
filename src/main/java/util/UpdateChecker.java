package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norritec.rpi_workshop.R;

/**
 * Checks the installed app's own package information, on the device only: the package must be
 * installed under the name the app was built for.
 */
public class UpdateChecker {
    public CheckResult check(Context context, boolean requireInstaller) {
        PackageManager pm = context.getPackageManager();
        String name = context.getPackageName();
        try {
            PackageInfo info = pm.getPackageInfo(name, 0);
            if (!info.packageName.equals(R.class.getPackage().getName())) {
                return new CheckResult("package " + info.packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return new CheckResult("not installed " + name);
        }
        return new CheckResult(null);
    }
}
