package sectionlist;

import java.util.ArrayList;

/**
 * A named section of a list. The sections' items shown one after another make one flat list, and
 * findPosition maps a row of it back to its section and item.
 */
public class DatasheetCategory {
    String name;
    ArrayList<?> items = new ArrayList<>();

    public DatasheetCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<?> getItems() {
        return items;
    }

    public void setItems(ArrayList<?> items) {
        this.items = items;
    }

    /**
     * Maps a flat row to its section and item: with sections of 5 and 3 items, row 6 is item 1 of
     * section 1. A row past the last item gives null.
     */
    public static ItemPosition findPosition(ArrayList<DatasheetCategory> categories, int position) {
        for (int i = 0; i < categories.size(); i++) {
            int count = categories.get(i).getItems().size();
            if (position < count) {
                ItemPosition p = new ItemPosition();
                p.sectionIndex = i;
                p.itemIndex = position;
                return p;
            }
            position -= count;
        }
        return null;
    }
}
