package com.norritec.rpi_workshop;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norritec.act_lang.LangItem;

import util.LanguageSetter;

import java.util.Locale;

/**
 * The saved locale is applied after super.onCreate, so it is in place before a subclass calls
 * setContentView and the layout loads its strings with the chosen language.
 */
public class MyLangCompat extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //----------------get locale and apply it---------------------
        Locale locale = LangItem.getLocale(this, this);
        LanguageSetter lang = new LanguageSetter(this);
        lang.setLocale(locale.getLanguage(), locale.getCountry());
    }
}
