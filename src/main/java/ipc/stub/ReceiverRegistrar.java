/*
 * Static helper for registering broadcast receivers. On Android 13 and newer it passes
 * RECEIVER_EXPORTED, so the receiver can get broadcasts from other apps; older versions use the
 * call without flags.
 */
package ipc.stub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

public abstract class ReceiverRegistrar extends ContextCompat {

    /**
     * Registers the receiver, passing RECEIVER_EXPORTED on Android 13 and newer.
     */
    public static Intent registerReceiverCompat(Context pContext, BroadcastReceiver pReceiver, IntentFilter pIntentFilter) {
        if (SdkCheck.isAndroid13OrNewer()) {
            final int iFlags = true == SdkCheck.isAndroid13OrNewer() ? Context.RECEIVER_EXPORTED : 0;
            // Returns the first matching sticky intent, or null, as registerReceiver does.
            return pContext.registerReceiver(pReceiver, pIntentFilter, iFlags);
        }
        return pContext.registerReceiver(pReceiver, pIntentFilter);
    }

}
