/*
 * Base activity: after the normal AppCompat setup, it reads the locale chosen through LangItem and
 * applies its language and country with LocaleManager, before the subclass's onCreate goes on.
 */
package com.norritec.rpi_workshop;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norritec.act_lang.LangItem;

import app.file.LocaleManager;

import java.util.Locale;

public class MyLangCompat extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //----------------get locale and apply it---------------------
        Locale locale = LangItem.getLocale(this, this);
        LocaleManager lang = new LocaleManager(this);
        lang.setLocale(locale.getLanguage(), locale.getCountry());
    }
}
