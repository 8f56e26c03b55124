/*
 * Plain record for one resource list row, filled by one of two setters depending on whether the
 * row opens an HTML page or a numbered table.
 */
package com.norritec.act_resource;

public class ResourceItem {
    int type;
    int iconRes;

    String title = "";
    String html = "";
    int tableIndex;
    public Class activityClass;

    public void setTableItem(int type, int icon, String title, int tableIndex, Class c) {
        this.type = type;
        this.iconRes = icon;
        this.title = title;
        this.html = "";
        this.tableIndex = tableIndex;
        this.activityClass = c;
    }

    public void setWebItem(int type, int icon, String title, String html, Class c) {
        this.type = type;
        this.iconRes = icon;
        this.title = title;
        this.html = html;

        // Unlike setTableItem, this setter leaves tableIndex alone, so a reused object keeps its
        // previous index.
        this.activityClass = c;
    }


}
