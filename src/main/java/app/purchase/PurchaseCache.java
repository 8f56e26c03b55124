package app.purchase;

import java.util.ArrayList;

/**
 * The product ids the store last reported owned, kept for the running app. It starts empty; only
 * PurchaseSynchronizer fills it, from the store's answer.
 */
public abstract class PurchaseCache {
    private static final ArrayList<String> owned = new ArrayList<>();

    public static ArrayList load() {
        return owned;
    }
}
