package tutorialpy;

import android.content.Context;

import java.util.ArrayList;

import tutorialmain.TutorialAdapter;

/** The tutorial list adapter over language tutorial rows. */
public class PyTutorialAdapter extends TutorialAdapter {
    public PyTutorialAdapter(Context context, ArrayList<PyTutorialItem> items) {
        super(context, items);
    }
}
