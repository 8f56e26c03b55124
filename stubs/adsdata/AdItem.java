/*
 * Stand-in for the ad service's item (not the real service): one app shown on the ads wall.
 */
package adsdata;

public class AdItem {
    public int iconRes;
    public String title;
    public String description;
    public String link;
    public String packageName;

    public AdItem(int iconRes, String title, String description, String packageName) {
        this.iconRes = iconRes;
        this.title = title;
        this.description = description;
        this.packageName = packageName;
        this.link = "market://details?id=" + packageName;
    }
}
