/*
 * Screen with two buttons that open external download pages for microcontroller development tools,
 * and a toolbar menu whose email item composes a message listing those pages plus a direct
 * download link. The button handlers have the public void (View) signature that layout onClick
 * attributes require. Each handler passes its page address to FileUtils.openWebsite. The email
 * path builds the text locally and hands it to FileUtils.sendEmail.
 */
package com.norritec.act_resource;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.file.FileUtils;
import app.file.ThemeHelper;

import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.R;

public class Activity_avrtools extends MyLangCompat {

    Context context = this;
    /**
     * Shared by the button handler and the email body, so both use the same page.
     */
    final String avrStudioUrl = "http://www.microchip.com/avr-support/avr-and-sam-downloads-archive";
    final String winAvrUrl = "https://sourceforge.net/projects/winavr";

    public void OnAVRStudio_Click(View view) {
        FileUtils.openWebsite(context, avrStudioUrl);
    }

    public void OnWinAVR_Click(View view) {
        FileUtils.openWebsite(context, winAvrUrl);
    }

    public void showInstallInfo() {
        String download_direct_link = "https://sourceforge.net/projects/winavr/files/latest/download";
        // Lines are joined with CRLF pairs, and a blank line closes each block, so the body reads
        // as headed sections with a heading line followed by its link.
        String avr_studio = String.format("AVR Studio download page\r\n%s\r\n\r\n", avrStudioUrl);
        avr_studio = avr_studio + "AVR Studio 4.18\r\n";
        avr_studio = avr_studio + "http://www.atmel.com/System/BaseForm.aspx?target=tcm:26-41049\r\n\r\n";

        String winavr = String.format("WinAVR page\r\n%s\r\n\r\n", winAvrUrl);
        winavr = winavr + String.format("Download\r\n%s", download_direct_link);
        // Sends the concatenated body, with the first tool's section before the second, under a
        // fixed subject; null is passed as the first argument.
        FileUtils.sendEmail(context, null, "AVR Tools", avr_studio + winavr);
    }

    public Activity_avrtools() {
    }

    public void initExtras()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avrtools);

        initExtras();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);
        ThemeHelper.enableEdgeToEdge(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_avrtools, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {
            // The email item builds and sends the install summary and consumes the click. Any
            // other item falls through to the superclass.
            case R.id.menu_email: {
                showInstallInfo();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
