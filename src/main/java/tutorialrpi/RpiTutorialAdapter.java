package tutorialrpi;

import android.content.Context;

import java.util.ArrayList;

import tutorialmain.TutorialAdapter;

/** The tutorial list adapter over Raspberry Pi tutorial rows. */
public class RpiTutorialAdapter extends TutorialAdapter {
    public RpiTutorialAdapter(Context context, ArrayList<RpiTutorialItem> items) {
        super(context, items);
    }
}
