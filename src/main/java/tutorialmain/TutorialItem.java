package tutorialmain;

/**
 * One row of a tutorial menu: icon, title, subtitle and the activity class the row opens (null
 * when the row opens nothing by itself).
 */
public class TutorialItem {
    public int icon;
    public String title;
    public String subtitle;
    public Class activityClass;

    public TutorialItem(int icon, String title, String subtitle, Class activityClass) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.activityClass = activityClass;
    }
}
