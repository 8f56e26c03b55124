/*
 * Holds one What's new entry and stores its visibility as a boolean preference through PrefHelper,
 * keyed by "Item" followed by itemId. loadShown copies the stored flags into a list, hide stores
 * false for one entry, and saveShown stores true under each entry's key. Entries with equal itemId
 * share one key.
 */
package com.norritec.act_whatsnew;

import android.content.Context;
import android.util.Log;

import app.file.PrefHelper;

import java.util.ArrayList;

public class WhatsNewItem {
    public int itemId;
    public int group;
    public String title;
    public boolean shown;
    public boolean selected;
    public int iconRes;

    /**
     * Package-private: Activity_whatsnew reads them to start the entry's activity with its
     * listview_id.
     */
    Class activityClass;
    int listviewId;

    /**
     * New entries always start shown and unselected; only loadShown changes shown.
     */
    public WhatsNewItem(int itemid, int gp, String s, int icon_id, Class cls, int lvid) {
        itemId = itemid;
        group = gp;
        title = s;
        shown = true;
        selected = false;
        iconRes = icon_id;
        activityClass = cls;
        listviewId = lvid;
    }

    public int getIconRes() {
        return iconRes;
    }

    public static void loadShown(Context ctx, ArrayList<WhatsNewItem> items) {
        for (int i = 0; i < items.size(); i++) {
            WhatsNewItem item = items.get(i);
            // Example: itemId 3 reads the key "Item3". A missing key yields true, so an entry that
            // has never been hidden stays visible.
            item.shown = PrefHelper.getBoolean(ctx, String.format("Item%d", item.itemId), true);
            items.set(i, item);
            Log.v("makerapp", "load_pref : idx=%d" + item.itemId + ", show=" + (item.shown ? "yes" : "no"));
        }
    }

    public static void saveShown(Context ctx, ArrayList<WhatsNewItem> items) {
        for (int i = 0; i < items.size(); i++) {
            WhatsNewItem item = items.get(i);
            PrefHelper.putBoolean(ctx, String.format("Item%d", item.itemId), true);
            items.set(i, item);
            Log.v("makerapp", "Save_pref : idx=%d" + item.itemId + ", show=" + (item.shown ? "yes" : "no"));
        }
    }

    public void hide(Context ctx) {
        PrefHelper.putBoolean(ctx, String.format("Item%d", itemId), false);
    }

}
