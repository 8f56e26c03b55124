package tutorialrpi;

import tutorialmain.TutorialItem;

/**
 * A Raspberry Pi tutorial row: the HTML asset page it opens in the web view, or, when isActivity
 * is set, its own activity class.
 */
public class RpiTutorialItem extends TutorialItem {
    public String html;
    public boolean isActivity;

    public RpiTutorialItem(int icon, String title, String html, String subtitle) {
        super(icon, title, subtitle, null);
        this.html = html;
    }
}
