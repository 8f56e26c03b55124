/*
 * Holds a section title and the index in the FAQ item list where the section's first entry sits.
 * The adapter shows the header only on the row at that index.
 */
package com.norritec.act_faq;

import android.os.Parcel;
import android.os.Parcelable;

public class FaqSectionData implements Parcelable {
    public static final Creator<FaqSectionData> CREATOR = new Creator<FaqSectionData>() {
        public FaqSectionData createFromParcel(Parcel source) {
            return new FaqSectionData(source);
        }

        public FaqSectionData[] newArray(int size) {
            return new FaqSectionData[size];
        }
    };
    public String title;
    public int position;

    public FaqSectionData(String title, int position) {
        this.title = title;
        this.position = position;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(position);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them: title first, then position.
     */
    public FaqSectionData(Parcel in) {
        this.title = in.readString();
        this.position = in.readInt();
    }
}
