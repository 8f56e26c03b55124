/*
 * Holds a name and an int value that can pass between Android components in a Parcel.
 * writeToParcel writes the name and then the value, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package com.norritec.project.rpi;

import android.os.Parcel;
import android.os.Parcelable;

public class SectionData  implements Parcelable {
    public String name;
    public int value;

    public SectionData  (String name, int value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The fields must be written in the same order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeInt(value);
    }

    public  SectionData (Parcel in) {
        name = in.readString();
        value = in.readInt();
    }


    /**
     * Android finds this static CREATOR field when it rebuilds objects from a Parcel.
     */
    public static final Parcelable.Creator<SectionData> CREATOR = new Parcelable.Creator<SectionData>(){
        public SectionData createFromParcel(Parcel in) {
            return new SectionData(in);
        }

        public SectionData[] newArray(int size) {
            return new SectionData[size];
        }
    };

}
