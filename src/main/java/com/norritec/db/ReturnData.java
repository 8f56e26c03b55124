/*
 * Carries a result record through an Android Parcel by writing its fields in a fixed order and
 * reading them back in that same order. The constructor and writeToParcel must match field for
 * field in type and sequence, and CREATOR lets the framework rebuild instances and arrays.
 */
package com.norritec.db;

import android.os.Parcel;
import android.os.Parcelable;

public class ReturnData implements Parcelable {

    public int count;
    public byte resultType;
    public byte subType;
    public byte level;
    public byte priority;
    public byte category;
    public int total;
    public boolean enabled;
    public boolean visible;
    int errorCode;
    String message;

    /**
     * Reads in exactly the order writeToParcel writes, so reordering either side shifts every
     * later value.
     */
    public ReturnData(Parcel p) {
        errorCode = p.readInt();
        message = p.readString();
        resultType = p.readByte();
        subType = p.readByte();
        level = p.readByte();

        count = p.readInt();
        total = p.readInt();
        // Booleans travel as ints, and only 1 reads back as true.
        enabled = (p.readInt() == 1) ? true : false;
        visible = (p.readInt() == 1) ? true : false;
        priority = p.readByte();
        category = p.readByte();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(errorCode);
        parcel.writeString(message);
        parcel.writeByte(resultType);
        parcel.writeByte(subType);
        parcel.writeByte(level);

        parcel.writeInt(count);
        parcel.writeInt(total);
        parcel.writeInt(enabled ? 1 : 0);
        parcel.writeInt(visible ? 1 : 0);
        parcel.writeByte(priority);
        parcel.writeByte(category);
    }

    @Override
    public int describeContents() {
        // Zero means the contents hold no file descriptors.
        return 0;
    }


    public static final Parcelable.Creator<ReturnData> CREATOR = new Parcelable.Creator<ReturnData>() {

        @Override
        public ReturnData createFromParcel(Parcel parcel) {
            return new ReturnData(parcel);
        }

        @Override
        public ReturnData[] newArray(int i) {
            return new ReturnData[i];
        }
    };
}
