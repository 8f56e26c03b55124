/*
 * Holds the data behind the preferences list: an int locale value kept in the private "pref"
 * shared preferences under PREF_LOCALE2, and a LangPrefData that supplies the selected language
 * index. The constructor loads the stored locale and builds the LangPrefData, and saveLocale
 * writes the int back. Row text comes from getTitle and getLanguageName, which return content only
 * for index 0, while the checkbox queries return false for every index. The Parcelable members
 * write and then read the int before the LangPrefData, and both sides must keep that order.
 */
package com.norritec.act_preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.norritec.act_lang.LangItem;
import com.norritec.act_lang.LangPrefData;
import com.norritec.rpi_workshop.R;

import java.util.ArrayList;
import java.util.Locale;

public class PreferenceData  implements Parcelable {
    int locale;
    LangPrefData langPref;

    public static final Creator<PreferenceData> CREATOR = new Creator<PreferenceData>() {
        @Override
        public PreferenceData createFromParcel(Parcel in) {
            return new PreferenceData(in);
        }

        @Override
        public PreferenceData[] newArray(int size) {
            return new PreferenceData[size];
        }
    };

    public void loadLocale(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Returns 0 when the key has never been saved.
        locale = sharedPreferences.getInt("PREF_LOCALE2", 0);
    }

    public void saveLocale(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("PREF_LOCALE2",locale);
        // commit() writes synchronously and blocks the caller until the write finishes, unlike
        // apply().
        editor.commit();
    }


    public static Locale getCurrentLocale(Context ctx){
        // From API 24 the configuration exposes a locale list whose first entry is the primary
        // locale. Older releases only have the single deprecated locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return ctx.getResources().getConfiguration().getLocales().get(0);
        }
        else{
            //noinspection deprecation
            return ctx.getResources().getConfiguration().locale;
        }
    }

    public PreferenceData(Context context) {
        loadLocale(context);
        langPref = new LangPrefData(context);

    }


    public boolean isItemChecked(Context context, int index) {
        return false;
    }

    public boolean isItemEnabled(Context context, int index) {
        return false;
    }

    public String getLanguageName(Context context, int index) {
        // Loads the display names first, then indexes them with LangPrefData's stored locale
        // index. An index outside the list throws IndexOutOfBoundsException.
        ArrayList<String> tmp = LangItem.getLanguageNames(context);
        if ( index != 0 ) {
            return "";
        }
        return tmp.get(langPref.getLocaleIndex());
    }

    public String getTitle(Context context, int index) {
        String title = context.getString(R.string.language);
        // Only row 0 has a title (the language label); every other index gets an empty string.
        return index != 0 ? "" : title;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(locale);
        dest.writeParcelable(langPref, flags);
    }

    public PreferenceData(Parcel in) {
        locale = in.readInt();
        // Passes LangPrefData's class loader so the nested parcelable can be recreated when it is
        // read back.
        langPref = in.readParcelable(LangPrefData.class.getClassLoader());
    }

}
