package app.listener;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps listener registrations and the most recent context, and hands the context to each listener
 * whenever one is available.
 */
public final class ContextNotifier {

    private final Set<ContextListener> listeners = new CopyOnWriteArraySet<>();
    private volatile Context context;

    /**
     * Adds the listener to the set so future setContext() calls notify it, then notifies it
     * immediately if we already have a context.
     */
    public final void addListener(ContextListener listener) {
        // Registration comes first, so a concurrent setContext() either sees this listener or
        // stores its context before the read below.
        listeners.add(listener);

        // Reads the volatile field once so the null check and the callback see the same context.
        Context ctx = this.context;
        if (ctx != null) {
            listener.onContextAvailable(ctx);
        }
    }

    /**
     * Forgets the current context.
     */
    public final void clearContext() {
        this.context = null;
    }

    /**
     * Stores the context and notifies all registered listeners.
     */
    public final void setContext(Context context) {
        this.context = context;

        // The copy-on-write set lets listeners register during this loop without a
        // ConcurrentModificationException.
        for (ContextListener l : listeners) {
            l.onContextAvailable(context);
        }
    }

}
