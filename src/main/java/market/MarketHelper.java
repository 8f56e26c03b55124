/*
 * Opens the app store: this app's own page (to rate it), the store's list of more apps from the
 * same publisher, or a share chooser with a text that points a friend at this app's page.
 */
package market;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norritec.rpi_workshop.R;

public abstract class MarketHelper {
    public static void tellFriend(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(share, context.getString(R.string.app_name)));
    }

    public static void rateApp(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void showMoreApps(Context context) {
        // The publisher's apps share the package prefix of this one, so the store search lists them.
        String pkg = context.getPackageName();
        Uri uri = Uri.parse("market://search?q=" + pkg.substring(0, pkg.lastIndexOf('.')));
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
