/*
 * Stores the chosen language as an index into LangItem.buildLanguages, using one int key in the
 * private "pref" preferences. The Context constructor loads the value at once. Both load and save
 * reset any index outside the table to 0, the system entry, so callers always get a usable index.
 * Parcel support carries only the index.
 */
package com.norritec.act_lang;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LangPrefData implements Parcelable {
    public static final Creator<LangPrefData> CREATOR = new Creator<LangPrefData>() {
        public LangPrefData createFromParcel(Parcel source) {
            return new LangPrefData(source);
        }

        public LangPrefData[] newArray(int size) {
            return new LangPrefData[size];
        }
    };
    int localeIndex;

    public LangPrefData(Context context) {
        load(context);
    }

    public void load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // A missing key yields 0, which means "follow the system language".
        localeIndex = prefs.getInt("PREF_LOCALE_V2", 0);
        ArrayList<LangItem> language = LangItem.buildLanguages(context);
        if (localeIndex < 0 || localeIndex >= language.size()) {
            localeIndex = 0;
        }
    }

    public void save(Context context) {
        ArrayList<LangItem> language = LangItem.buildLanguages(context);
        // With 13 table entries, values such as -1 or 13 are stored as 0.
        if (localeIndex < 0 || localeIndex >= language.size()) {
            localeIndex = 0;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putInt("PREF_LOCALE_V2", localeIndex);
        // commit writes synchronously, so a LangPrefData created right afterwards, as in
        // getLocale, reads the new value.
        editor.commit();
    }

    public int getLocaleIndex() {
        return localeIndex;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.localeIndex);
    }

    /**
     * Restores the index as written, with no range check and no preference access.
     */
    public LangPrefData(Parcel in) {
        this.localeIndex = in.readInt();
    }
}
