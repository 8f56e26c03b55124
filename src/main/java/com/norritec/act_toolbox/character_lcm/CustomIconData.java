/*
 * Holds one custom character icon: a name, a database id, eight pixel bytes and a list-selection
 * flag. It parses and prints those bytes as comma-separated hex, deep-copies itself, and passes
 * through a Parcel for the round trip to the editor.
 */
package com.norritec.act_toolbox.character_lcm;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.file.NumberParser;

public class CustomIconData implements Parcelable {
    public String name;
    /**
     * Starts at -1 in both constructors; copy and the Parcel carry over whatever value it holds.
     */
    public long id;
    public byte[] pixels;
    public boolean selected; // only used in list selection

    public CustomIconData()
    {
        this.id = -1;
        this.name = "New icon";
        this.pixels = new byte[8];
        this.selected = false;
    }

    /**
     * Parses exactly eight comma-separated hex fields; any other count returns eight zero bytes. A
     * field that fails to parse becomes 0, and each value is cast to byte, keeping its low eight
     * bits. Example: "1F,11,11,11,11,11,11,1F" gives those eight bytes, while "1F,11" gives all
     * zeros.
     */
    public static byte[] parseBytes(String strLine) {
        byte[] bytes = new byte[8];

        String[] part = strLine.split(",");
        if (part.length != 8)
            return bytes;

        for (int i = 0; i < part.length; i++) {
            bytes[i] = (byte) NumberParser.parseHexOrDefault(part[i], 0);
        }

        return bytes;
    }

    /**
     * If the array length is not eight, it logs and returns early, leaving name and pixels null. A
     * null array throws on the length check.
     */
    public CustomIconData(String name, byte[] pixels) {
        this.id = -1;
        this.selected = false;
        if (pixels.length != 8) {
            Log.e("makerapp", "Error in constructor : CustomIconData");
            return;
        }
        this.name = name;
        this.pixels = pixels;
    }

    /* deep copy */
    public CustomIconData copy() {
        // Copies the bytes so the copy and the original do not share one array.
        int array_len = pixels.length;
        byte[] bytes = new byte[array_len];
        for (int i = 0; i < array_len; i++)
            bytes[i] = pixels[i];

        // Goes through the two-argument constructor, which resets id and selected, so both are
        // restored afterwards.
        CustomIconData ic = new CustomIconData(new String(name), bytes);
        ic.id = this.id;
        ic.selected = this.selected;
        return ic;
    }

    public String toDisplayString() {
        StringBuilder sb = new StringBuilder();
        sb.append(name + " ");
        for (int i = 0; i < pixels.length; i++) {
            // Prints each byte as two uppercase hex digits joined by commas, after the name and a
            // space. Name "A" with bytes 1F and 0A gives "A 1F,0A". A negative byte prints its
            // unsigned value, so -128 shows as 80.
            sb.append(String.format("%s%02X", (i == 0) ? "" : ",", pixels[i]));

        }
        return sb.toString();
    }

    public String toHexString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pixels.length; i++) {
            sb.append(String.format("%s%02X", (i == 0) ? "" : ",", pixels[i]));
        }
        return sb.toString();
    }

    public String toHexLiteral()
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pixels.length; i++)
        {
            // Same bytes with a 0x prefix, e.g. "0x1F,0x0A", in the form of an array initializer
            // list.
            sb.append(String.format("%s0x%02X", (i == 0) ? "" : ",", pixels[i]));
        }
        return sb.toString();
    }

    /**
     * Reads in the order writeToParcel writes: id, name, pixels, then selected as a 0/1 int.
     */
    public CustomIconData(Parcel in)
    {
        id = in.readLong();
        name = in.readString();
        pixels = in.createByteArray();
        selected = in.readInt() == 1;
    }

    public static final Creator<CustomIconData> CREATOR = new Creator<CustomIconData>() {
        @Override
        public CustomIconData createFromParcel(Parcel in) {
            return new CustomIconData(in);
        }

        @Override
        public CustomIconData[] newArray(int size) {
            return new CustomIconData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeByteArray(pixels);
        parcel.writeInt(selected ? 1 : 0);
    }

}
