package tutorialpy;

import tutorialmain.TutorialItem;

/** A language tutorial row: title, the HTML asset page it opens, and icon; no subtitle. */
public class PyTutorialItem extends TutorialItem {
    public String html;

    public PyTutorialItem(String title, String html, int icon) {
        super(icon, title, "", null);
        this.html = html;
    }
}
