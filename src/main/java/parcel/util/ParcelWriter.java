/*
 * Serialises fields into an Android Parcel as id-tagged entries. Fixed-size values get one header
 * int holding the size in the upper 16 bits and the id in the lower 16. Variable-size values get a
 * marker int of 0xFFFF0000 OR id, then a size slot that writeHeaderEnd fills once the payload is
 * written. beginHeader and endHeader bracket a whole object the same way, so field writers run
 * between them and endHeader takes the position beginHeader returned. Ids must fit in 16 bits, or
 * they spill into the size or marker bits.
 */
package parcel.util;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public abstract class ParcelWriter {

    public static int beginHeader(Parcel out) {
        return writeHeaderStart(out, 20293);
    }

    public static void endHeader(Parcel out, int header) {
        writeHeaderEnd(out, header);
    }

    /**
     * Booleans travel as a 4-byte int, 1 or 0; id 3 gives header 0x00040003.
     */
    public static void writeBoolean(Parcel out, int id, boolean val) {
        writeHeader(out, id, 4);
        out.writeInt(val ? 1 : 0);
    }

    public static void writeBundle(Parcel out, int id, Bundle val, boolean allowNull) {
        // A null value writes a zero-size header when allowNull is set and nothing at all
        // otherwise, so the field is simply absent; the other nullable writers follow the same
        // rule.
        if (val == null) {
            if (allowNull) writeHeader(out, id, 0);
            return;
        }
        int header = writeHeaderStart(out, id);
        out.writeBundle(val);
        writeHeaderEnd(out, header);
    }

    public static void writeDouble(Parcel out, int id, double val) {
        writeHeader(out, id, 8);
        out.writeDouble(val);
    }

    public static void writeFloat(Parcel out, int id, float val) {
        writeHeader(out, id, 4);
        out.writeFloat(val);
    }

    public static void writeBinder(Parcel out, int id, IBinder val, boolean allowNull) {
        if (val == null) {
            if (allowNull) writeHeader(out, id, 0);
            return;
        }
        int header = writeHeaderStart(out, id);
        out.writeStrongBinder(val);
        writeHeaderEnd(out, header);
    }

    public static void writeInt(Parcel out, int id, int val) {
        writeHeader(out, id, 4);
        out.writeInt(val);
    }

    public static void writeIntArray(Parcel out, int id, int[] val, boolean allowNull) {
        if (val == null) {
            if (allowNull) writeHeader(out, id, 0);
            return;
        }
        int header = writeHeaderStart(out, id);
        out.writeIntArray(val);
        writeHeaderEnd(out, header);
    }

    public static void writeLong(Parcel out, int id, long val) {
        writeHeader(out, id, 8);
        out.writeLong(val);
    }

    public static void writeLongObject(Parcel out, int id, Long val, boolean allowNull) {
        if (val == null) {
            if (allowNull) writeHeader(out, id, 0);
            return;
        }
        // Unlike the other nullable writers this uses a fixed 8-byte header, since a non-null Long
        // always takes 8 bytes.
        writeHeader(out, id, 8);
        out.writeLong(val);
    }

    public static void writeParcel(Parcel out, int id, Parcel val, boolean allowNull) {
        if (val == null) {
            if (allowNull) writeHeader(out, id, 0);
            return;
        }
        int header = writeHeaderStart(out, id);
        // Copies every byte of val, from 0 to its data size, into out.
        out.appendFrom(val, 0, val.dataSize());
        writeHeaderEnd(out, header);
    }

    public static void writeParcelable(Parcel out, int id, Parcelable val, int parcelableFlags, boolean allowNull) {
        if (val == null) {
            if (allowNull) writeHeader(out, id, 0);
            return;
        }
        int header = writeHeaderStart(out, id);
        val.writeToParcel(out, parcelableFlags);
        writeHeaderEnd(out, header);
    }

    public static void writeShort(Parcel out, int id, short val) {
        // The short is widened and written as a 4-byte int, so its header size is 4.
        writeHeader(out, id, 4);
        out.writeInt(val);
    }

    public static void writeString(Parcel out, int id, String val, boolean allowNull) {
        if (val == null) {
            if (allowNull) writeHeader(out, id, 0);
            return;
        }
        int header = writeHeaderStart(out, id);
        out.writeString(val);
        writeHeaderEnd(out, header);
    }

    public static void writeStringArray(Parcel out, int id, String[] val, boolean allowNull) {
        if (val == null) {
            if (allowNull) writeHeader(out, id, 0);
            return;
        }
        int header = writeHeaderStart(out, id);
        out.writeStringArray(val);
        writeHeaderEnd(out, header);
    }

    public static void writeStringList(Parcel out, int id, List val, boolean allowNull) {
        if (val == null) {
            if (allowNull) writeHeader(out, id, 0);
            return;
        }
        int header = writeHeaderStart(out, id);
        out.writeStringList(val);
        writeHeaderEnd(out, header);
    }

    public static void writeParcelableArray(Parcel out, int id, Parcelable[] val, int parcelableFlags, boolean allowNull) {
        if (val == null) {
            if (allowNull) writeHeader(out, id, 0);
            return;
        }
        int header = writeHeaderStart(out, id);
        // The element count comes first, then each element: 0 for null, otherwise a
        // length-prefixed entry from writeNested.
        int N = val.length;
        out.writeInt(N);
        for (int i = 0; i < N; i++) {
            Parcelable item = val[i];
            if (item == null) {
                out.writeInt(0);
            } else {
                writeNested(out, item, parcelableFlags);
            }
        }
        writeHeaderEnd(out, header);
    }

    public static void writeParcelableList(Parcel out, int id, List val, boolean allowNull) {
        if (val == null) {
            if (allowNull) writeHeader(out, id, 0);
            return;
        }
        int header = writeHeaderStart(out, id);
        int N = val.size();
        out.writeInt(N);
        for (int i = 0; i < N; i++) {
            // Every element must be a Parcelable or this cast throws; list elements are always
            // written with flags 0.
            Parcelable item = (Parcelable) val.get(i);
            if (item == null) {
                out.writeInt(0);
            } else {
                writeNested(out, item, 0);
            }
        }
        writeHeaderEnd(out, header);
    }

    // writes the id with a placeholder size; returns the position after the size slot
    private static int writeHeaderStart(Parcel parcel, int id) {
        // The all-ones upper half marks an entry whose size follows in the next int instead of in
        // this one.
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void writeHeaderEnd(Parcel parcel, int spos) {
        int pos = parcel.dataPosition();
        // With the marker at 0 and the slot at 4, spos is 8; after 12 payload bytes pos is 20, so
        // 12 is written at 4 and the position returns to 20 for the next field.
        parcel.setDataPosition(spos - 4);
        parcel.writeInt(pos - spos);
        parcel.setDataPosition(pos);
    }

    private static void writeHeader(Parcel parcel, int id, int size) {
        parcel.writeInt((size << 16) | id);
    }

    private static void writeNested(Parcel parcel, Parcelable val, int parcelableFlags) {
        // Writes 1 as a placeholder, then overwrites it with the payload's byte length and
        // restores the end position; a null element is written as 0 by the callers instead.
        int spos = parcel.dataPosition();
        parcel.writeInt(1);
        int pos = parcel.dataPosition();
        val.writeToParcel(parcel, parcelableFlags);
        int epos = parcel.dataPosition();
        parcel.setDataPosition(spos);
        parcel.writeInt(epos - pos);
        parcel.setDataPosition(epos);
    }

}
