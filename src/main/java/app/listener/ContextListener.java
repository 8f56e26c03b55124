package app.listener;

import android.content.Context;

/**
 * Told by ContextNotifier each time a context becomes available.
 */
public interface ContextListener {
    void onContextAvailable(Context context);
}
