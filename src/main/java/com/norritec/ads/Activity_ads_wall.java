package com.norritec.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import adsdata.AdItem;
import com.norritec.rpi_workshop.R;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import adsmodel.AdList;
import adsmodel.Theme;

/*
    interstitial ad wall, close button is hidden at first, show close button after "delay_close_button" sec delay
    will change ad item after "timer_interval_change" sec.
    use prefer_package_array first.

 */

public class Activity_ads_wall extends Activity {
    Context context = this;
    ImageView[] icons;
    TextView[] titles;
    TextView[] descriptions;
    LinearLayout[] rows;
    LinearLayout[] textLayouts;
    LinearLayout rowContainer;
    LinearLayout closeLayout;
    Animation fadeAnimation;

    int rowCount;
    int[] preferredIndexes;
    int[] shownIndexes;
    AdList adList;
    boolean usePreferred;   // should I use preferred app package for the first shuffleAds
    Theme theme;

    String[] preferPackages;    // packages names in preferred order
    Timer refreshTimer;
    RefreshTask refreshTask;
    Timer hideTimer;
    HideButtonTask hideTask;

    final String logTag = "ads";
    boolean timersStarted = false;  // to avoid 2 timers are created

    int timerInterval = 8;  // Change image every 8 sec
    int delayCloseButton = 4; // show close button after 4 sec
    boolean englishOnly = true;


    public void OnImageClose_Click(View v) {
        setResult(RESULT_OK);
        finish();
    }

    View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int idx;
            AdItem item;

            idx = (int) v.getTag();
            // The tag is set in shuffleAds, and the index is checked against the list in case the
            // list size changed since then.
            if (idx < 0 || idx >= adList.items.size()) {
                return;
            }
            item = adList.items.get(idx);
            adslink.AdLauncher.launch(context, item.link);


        }
    };


    public void addRow(int idx) {
        LinearLayout.LayoutParams ll_button_line_params;

        LinearLayout ll1 = new LinearLayout(this);
        ll1.setOrientation(LinearLayout.VERTICAL);
        ll_button_line_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(15));
        ll1.setLayoutParams(ll_button_line_params);
        rowContainer.addView(ll1);

        rows[idx] = new LinearLayout(this);
        rows[idx].setOrientation(LinearLayout.HORIZONTAL);
        ll_button_line_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(50));
        rows[idx].setLayoutParams(ll_button_line_params);
        rows[idx].setPadding(dpToPx(8), 0, dpToPx(8), 0);
        rows[idx].setBackgroundColor(Color.TRANSPARENT);
        rows[idx].setOnClickListener(rowClickListener);

        // icon
        icons[idx] = new ImageView(context);
        ll_button_line_params = new LinearLayout.LayoutParams(dpToPx(44), dpToPx(44));
        ll_button_line_params.gravity = Gravity.CENTER_VERTICAL;
        icons[idx].setLayoutParams(ll_button_line_params);
        rows[idx].addView(icons[idx]);
        icons[idx].setFocusable(false);

        // textlayout
        textLayouts[idx] = new LinearLayout(context);
        textLayouts[idx].setOrientation(LinearLayout.VERTICAL);
        ll_button_line_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_button_line_params.gravity = Gravity.CENTER_VERTICAL;
        textLayouts[idx].setLayoutParams(ll_button_line_params);
        textLayouts[idx].setPadding(dpToPx(8), 0, 0, 0);
        rows[idx].addView(textLayouts[idx]);
        textLayouts[idx].setFocusable(false);

        // title text
        titles[idx] = new TextView(context);
        ll_button_line_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titles[idx].setLayoutParams(ll_button_line_params);
        titles[idx].setText("");
        titles[idx].setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titles[idx].setTypeface(null, Typeface.BOLD);
        textLayouts[idx].addView(titles[idx]);
        titles[idx].setTextColor(theme.getTextColor());
        titles[idx].setFocusable(false);

        // description text
        descriptions[idx] = new TextView(context);
        ll_button_line_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descriptions[idx].setLayoutParams(ll_button_line_params);
        descriptions[idx].setText("");
        descriptions[idx].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textLayouts[idx].addView(descriptions[idx]);
        descriptions[idx].setTextColor(theme.getTextColor());
        descriptions[idx].setFocusable(false);

        rowContainer.addView(rows[idx]);
    }


    /**
     * This runs on the UI thread through HideButtonTask. It cancels its own timer, so the button
     * is shown once and the repeating schedule does not fire again.
     */
    public void showCloseButton() {
        closeLayout.setVisibility(View.VISIBLE);
        if (hideTask != null) hideTask.cancel();
        if (hideTimer != null) hideTimer.cancel();
        hideTask = null;
        hideTimer = null;
    }

    /**
     * This converts dp to px using the display density. For example, 50dp at density 2.0 is 100px,
     * and the fraction is dropped.
     */
    public int dpToPx(int intdp) {
        float dp = intdp;
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public void bindViews() {
        rowContainer = (LinearLayout) findViewById(R.id.rowContainer);
        closeLayout = (LinearLayout) findViewById(R.id.closeLayout);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is swallowed so the wall can only be left with the close button. The close
        // button stays hidden until the delay ends.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }


    // select a random link into shownIndexes and then update icons + texts
    //  if there is any prefered link, then shownIndexes[0....] = preferredIndexes[0...]
    //  if usePrefered == false, then shownIndexes[] are all different, and different from previous shown
    public void shuffleAds() {
        int i, j;
        boolean duplicate, select_prefered;


        // choose preferred app package first, then generate randomly
        int nCount = adList.items.size();
        Random rand = new Random(System.currentTimeMillis());
        for (i = 0; i < rowCount; i++) {
            if (usePreferred) {
                // Only the first min(rowCount, preferPackages.length) rows take a preferred slot.
                // This is only reached on the first shuffle, while usePreferred is still true.
                // A preferred package that is not in the ad list holds -1, and its row takes a
                // random item like the rows after it.
                select_prefered = i < Math.min(rowCount, preferPackages.length) && preferredIndexes[i] != -1;
                if (select_prefered) {  //select a prefered package. may not be available if not in the ad_list
                    shownIndexes[i] = preferredIndexes[i];
                } else   //select a different idx range from 0.... node-1. and cannot be preferredIndex[i]
                {
                    do {
                        duplicate = false;
                        shownIndexes[i] = rand.nextInt(nCount);
                        for (j = 0; j < i; j++) {       // check duplicate
                            if (shownIndexes[i] == shownIndexes[j]) duplicate = true;
                        }
                        // preferredIndexes[i] holds what row i showed last time, because the end
                        // of this loop copies it back. Rejecting it makes each row change on every
                        // refresh, unless all the other items are taken by the rows above.
                        if (preferredIndexes[i] == shownIndexes[i] && i + 1 < nCount) duplicate = true;
                    } while (duplicate == true);
                }
            } else  //select a different idx range from 0.... node-1. and cannot be preferredIndex[i]
            {
                do {
                    duplicate = false;
                    shownIndexes[i] = rand.nextInt(nCount);
                    for (j = 0; j < i; j++) {       // check duplicate
                        if (shownIndexes[i] == shownIndexes[j]) duplicate = true;
                    }
                    if (preferredIndexes[i] == shownIndexes[i] && i + 1 < nCount) duplicate = true;
                } while (duplicate == true);
            }
            // The current pick is saved here so the next shuffle can avoid showing the same item
            // in this row twice in a row.
            preferredIndexes[i] = shownIndexes[i];
            // The tag carries the ad-list index, which rowClickListener reads to launch the right
            // item.
            rows[i].setTag(shownIndexes[i]);
        }

        for (i = 0; i < rowCount; i++) {
            AdItem item = adList.items.get(shownIndexes[i]);
            rows[i].setBackgroundColor(theme.getBackgroundColor());
            icons[i].setImageResource(item.iconRes);
            titles[i].setText(item.title);
            descriptions[i].setText(item.description);
            icons[i].startAnimation(fadeAnimation);
            titles[i].startAnimation(fadeAnimation);
            descriptions[i].startAnimation(fadeAnimation);
        }
        // Preferred packages only apply to the first shuffle. Every refresh after that is fully
        // random.
        usePreferred = false;
    }

    public void refresh() {
        shuffleAds();
    }

    // return index in ad_list if has that package_name, or -1 if not found
    public int indexOfPackage(String package_name)
    {
        int i, idx=-1;

        for (i=0;i<adList.items.size();i++)
        {
            AdItem item = adList.items.get(i);
            // There is no break, so when more than one item matches, the last one wins. The
            // comparison ignores case.
            if (package_name.equalsIgnoreCase(item.packageName)) idx =i;
        }
        return idx;
    }

    class RefreshTask extends TimerTask {
        public void run() {
            // Timer tasks run on a background thread, so view updates are posted back to the UI
            // thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    refresh();
                }
            });
        }
    }

    class HideButtonTask extends TimerTask {
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    showCloseButton();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_wall);
        bindViews();

        // The result defaults to cancelled. OnImageClose_Click is the only path that reports
        // RESULT_OK.
        setResult(RESULT_CANCELED);

        Bundle b = getIntent().getExtras();
        if (b != null)  //get parameters
        {
            // A missing extras bundle keeps the field defaults: 4 seconds to close, 8 seconds
            // between refreshes, and English only.
            delayCloseButton = b.getInt("DelayCloseButton", 4);
            timerInterval = b.getInt("TimerIntervalChange", 8);
            preferPackages = b.getStringArray("PreferPackageArray");        // be null if not supplied
            englishOnly = b.getBoolean("PackageEnglishOnly", true);
        }


        adList = new AdList(englishOnly);
        theme = new Theme(Theme.Shade.LIGHT_GRAY);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        float screen_density = getResources().getDisplayMetrics().density;
        float height_dp = displayMetrics.heightPixels / screen_density;
        float width_dp = displayMetrics.widthPixels / screen_density;
        Log.v(logTag, "screen size=" + displayMetrics.widthPixels + " x  " + displayMetrics.heightPixels + "DP " + width_dp + " x " + height_dp);

        // Each ad row takes 65dp (15dp spacer plus 50dp row), with 32dp kept at the top for the
        // close button. For example, 640dp of height gives (640-32)/65 = 9 rows. A screen under
        // 97dp tall gives 0 rows. Each row shows a different item, so there are never more rows
        // than items.
        rowCount = (int) ((height_dp - 32) / 65.0);   // 65dp per ad row, 32 dp on above for close button
        rowCount = Math.min(rowCount, adList.items.size());
        icons = new ImageView[rowCount];
        titles = new TextView[rowCount];
        descriptions = new TextView[rowCount];
        textLayouts = new LinearLayout[rowCount];
        rows = new LinearLayout[rowCount];
        preferredIndexes = new int[rowCount];
        shownIndexes = new int[rowCount];

        if (preferPackages == null) //if package list not supplied, not use prefered
        {
            for (int i = 0; i < rowCount; i++) {
                preferredIndexes[i] = -1;
            }
            usePreferred = false;
        } else {
            int n = Math.min(rowCount, preferPackages.length);
            for (int i = 0; i < rowCount; i++) {
                if (i < n) {
                    // A package that is not found gives -1, and shuffleAds then picks at random.
                    preferredIndexes[i] = indexOfPackage(preferPackages[i]);
                } else {
                    preferredIndexes[i] = -1;
                }
            }
            usePreferred = true;
        }


        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);


        for (int i = 0; i < rowCount; i++)
            addRow(i);

        shuffleAds();

        // start two timer that will shuffle image/text and show close button
        if (timersStarted == false) {
            timersStarted = true;


            refreshTimer = new Timer();
            refreshTask = new RefreshTask();
            // The interval is in seconds and is turned into milliseconds here. A value of 0 or
            // less makes Timer throw IllegalArgumentException.
            refreshTimer.scheduleAtFixedRate(refreshTask, timerInterval * 1000, timerInterval * 1000);
        }

        // A delay of 0 shows the close button at once and creates no hide timer.
        if (delayCloseButton != 0) {
            closeLayout.setVisibility(View.GONE);
            hideTimer = new Timer();
            hideTask = new HideButtonTask();
            // This uses a repeating schedule, but showCloseButton cancels it on its first run.
            hideTimer.scheduleAtFixedRate(hideTask, delayCloseButton * 1000, delayCloseButton * 1000);
        } else {
            closeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override

    public void onDestroy() {
        super.onDestroy();
        // The timers are cancelled so their tasks stop posting to the UI of a destroyed activity.
        if (timersStarted == true) {
            refreshTimer.cancel();
            refreshTask.cancel();
            timersStarted = false;
        }
        if (hideTimer != null) {
            if (hideTimer != null) hideTimer.cancel();
            if (hideTask != null) hideTask.cancel();
        }
    }
}
