package app.purchase;

import android.content.Context;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import app.file.LogHelper;

/**
 * Makes the cached record of owned products match what the store reports: the products of each
 * purchase in the PURCHASED state, and nothing else.
 */
public abstract class PurchaseSynchronizer {
    public static void sync(Context context, ArrayList cached, List purchases) {
        cached.clear();
        if (purchases == null) return;
        for (Object o : purchases) {
            Purchase p = (Purchase) o;
            if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                cached.addAll(p.getProducts());
            }
        }
        LogHelper.logDebug("makerapp", "owned products: " + cached);
    }
}
