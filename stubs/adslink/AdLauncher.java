/*
 * Stand-in for the ad service's link opener (not the real service): opens an item's link.
 */
package adslink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AdLauncher {
    public static void launch(Context ctx, String link) {
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
