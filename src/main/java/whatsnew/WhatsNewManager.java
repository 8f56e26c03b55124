/*
 * The news of the installed version (string array "news", oldest first) count as new until
 * markAsRead stores that version code in the "pref" file.
 */
package whatsnew;

import android.content.Context;
import android.content.pm.PackageManager;

import com.norritec.rpi_workshop.R;

import app.file.PrefHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class WhatsNewManager {
    static final String KEY_READ_VERSION = "WhatsNewReadVersion";
    Context context;

    public WhatsNewManager(Context c) {
        context = c;
    }

    static int getVersionCode(Context c) {
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public boolean hasUpdate() {
        return PrefHelper.getInt(context, KEY_READ_VERSION, -1) != getVersionCode(context);
    }

    public ArrayList<String> getNewsList() {
        return new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.news)));
    }

    public void markAsRead(Context c) {
        PrefHelper.putInt(c, KEY_READ_VERSION, getVersionCode(c));
    }
}
