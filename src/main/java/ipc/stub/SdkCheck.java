/*
 * Package-private check for whether the device runs API level 33 (TIRAMISU) or newer.
 */
package ipc.stub;

import android.os.Build;

abstract class SdkCheck {

    static boolean isAndroid13OrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

}
