/*
 * A Handler bound to the looper passed in, with an optional callback; it also records the main
 * looper, whichever looper it runs on.
 */
package ipc.stub;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler extends Handler {

    private final Looper mainLooper;

    public MainThreadHandler(Looper looper) {
        super(looper);
        mainLooper = Looper.getMainLooper();
    }

    public MainThreadHandler(Looper looper, Callback callback) {
        super(looper, callback);
        mainLooper = Looper.getMainLooper();
    }

}
