package com.norritec.act_about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.norritec.rpi_workshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private Activity_about_main startAbout() {
        Context ctx = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(Activity_about_main.class, new Intent(ctx, Activity_about_main.class)).setup().get();
    }

    private Intent click(Activity_about_main about, int id) {
        about.findViewById(id).performClick();
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void aboutShowsVersionAndItsButtonsStartTheirScreens() throws Exception {
        Activity_about_main about = startAbout();
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("RPi Workshop v" + version, ((TextView) about.findViewById(R.id.tv_appver)).getText().toString());

        Intent features = click(about, R.id.btn_feature);
        assertEquals(Activity_about.class.getName(), features.getComponent().getClassName());
        Activity_about page = Robolectric.buildActivity(Activity_about.class, features).setup().get();
        assertEquals("file:///android_asset/features.htm", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());

        Intent share = click(about, R.id.btn_tell_a_friend).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("market://details?id=com.norritec.rpi_workshop", click(about, R.id.btn_rate_us).getDataString());
        assertEquals(Intent.ACTION_VIEW, click(about, R.id.btn_moreapp).getAction());

        Intent email = click(about, R.id.btn_email).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("support@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("RPi Workshop " + version + " ("));
    }

    @Test
    public void featuresPageIsTheLocalizedCopyWhenOneExists() {
        // Language row 2 is Deutsch, and features_de.htm exists.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putInt("PREF_LOCALE_V2", 2).commit();
        Intent features = click(startAbout(), R.id.btn_feature);
        Activity_about page = Robolectric.buildActivity(Activity_about.class, features).setup().get();
        assertEquals("file:///android_asset/features_de.htm", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    private AlertDialog enterPassword(Activity_about_main about, String password) {
        about.findViewById(R.id.tv_appver).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void versionLongPressAsksTheTimePasswordAndAWrongOneClosesQuietly() throws Exception {
        Activity_about_main about = startAbout();
        AlertDialog wrong = enterPassword(about, "x");
        assertFalse(wrong.isShowing());
        assertEquals(wrong, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(about).getNextStartedActivity());

        // The password is the current hour and minute; stay clear of a minute's end.
        while (Calendar.getInstance().get(Calendar.SECOND) >= 58) Thread.sleep(500);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        enterPassword(about, String.format("%02d%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
        assertEquals(Activity_developer_main.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
