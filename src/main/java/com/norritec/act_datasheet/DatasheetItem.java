/*
 * Holds one datasheet entry's name, description and two URLs, where an empty string marks a
 * missing value. It also provides a comparator that orders entries by name while ignoring case.
 */
package com.norritec.act_datasheet;

import java.util.Comparator;

public class DatasheetItem {

    public DatasheetItem(String n, String desc, String weburl, String pdfurl) {
        name = n;
        description = desc;
        webUrl = weburl;
        pdfUrl = pdfurl;
    }

    String name;
    String description;
    String webUrl;
    String pdfUrl;

    public static class NameComparator implements Comparator {
        public int compareByName(DatasheetItem f1, DatasheetItem f2) {
            return f1.name.compareToIgnoreCase(f2.name);
        }

        @Override
        public int compare(Object a, Object b) {
            DatasheetItem ef1 = (DatasheetItem) a;
            DatasheetItem ef2 = (DatasheetItem) b;
            return compareByName(ef1, ef2);
        }
    }
}
