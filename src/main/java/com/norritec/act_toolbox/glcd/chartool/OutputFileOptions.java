/*
 * Holds the output settings for converting an LCD image to an array: the scan method and how the
 * output file is named. With auto-increment on, fileName is not typed but derived from
 * baseFileName plus a zero-padded suffixIndex. updateFileName, describe and incrementSuffix all
 * recompute it. describe and getOptionName supply the text for two option groups, index 0 for the
 * scan method and index 1 for the output file.
 */
package com.norritec.act_toolbox.glcd.chartool;

import android.content.Context;

import com.norritec.rpi_workshop.R;

/**
 * LCD圖片轉array 的輸出檔設定
 */
public class OutputFileOptions {

    /**
     * Set only by the String constructor and carried over by copy.
     */
    String label;

    /**
     * getOutputOptionCount returns outputOptionCount - 1, which is 1.
     */
    final int scanOptionCount = 2;
    final int outputOptionCount = 2;

    /**
     * Neither constructor assigns it, so it starts at 0. describe indexes a four-entry array with
     * it, so any value outside 0..3 throws ArrayIndexOutOfBoundsException.
     */
    public int scanMethod;                // 0: b7..b0, vertical,  1: b0..b7, vertical,  2: b7..b0, horizontal,  3: b0..b7, horizontal

    String fileName;
    boolean overwrite;
    boolean autoIncrement;
    String baseFileName;
    int suffixIndex;
    boolean genBinary;

    /**
     * Defaults give auto-increment with base "string" and suffix 1. fileName stays empty until
     * updateFileName runs, and then it becomes "string001".
     */
    public OutputFileOptions() {
        label = "";
        fileName = "";
        overwrite = true;
        autoIncrement = true;
        genBinary = false;
        baseFileName = "string";
        suffixIndex = 1;
    }


    /**
     * Copies every field, including scanMethod, so the dialog can edit the result without touching
     * this instance. Throws if label, baseFileName or fileName is null.
     */
    public OutputFileOptions copy() {
        OutputFileOptions ofo = new OutputFileOptions();

        ofo.label = new String(this.label);
        ofo.baseFileName = new String(this.baseFileName);
        ofo.fileName = new String(this.fileName);
        ofo.scanMethod = this.scanMethod;
        ofo.autoIncrement = this.autoIncrement;
        ofo.overwrite = this.overwrite;
        ofo.suffixIndex = this.suffixIndex;
        ofo.genBinary = this.genBinary;
        return ofo;
    }

    public void updateFileName() {
        if (autoIncrement) {
            // Example: base "img" and suffix 12 give "img012".
            fileName = String.format("%s%03d", baseFileName, suffixIndex);
        }
    }

    /**
     * Ignores the index and always returns this object.
     */
    public Object getItem(int i) {
        return this;
    }

    /**
     * Updates fileName first, so the text matches the current base and suffix; this also changes
     * the object. Index 0 gives the scan-method label, and any other index gives the output-file
     * summary.
     */
    public String describe(Context context, int option_idx) {
        updateFileName();
        if (option_idx == 0) {
            String s[] = {
                    context.getString(R.string.vert_scan) + ", b7..b0",
                    context.getString(R.string.vert_scan) + ", b0..b7",
                    context.getString(R.string.horz_scan) + ", b7..b0",
                    context.getString(R.string.horz_scan) + ", b0..b7"
            };
            return s[scanMethod];
        } else {
            StringBuilder ret = new StringBuilder();

            // Lines are joined with "\r\n". The .bin line appears only when genBinary is set, and
            // the base-name and suffix lines only when auto-increment is on.
            ret.append(context.getString(R.string.c_file) + String.format(" : %s.c", fileName));
            if (genBinary) {
                ret.append("\r\n" + context.getString(R.string.bin_file) + String.format(" : %s.bin", fileName));
            }
            ret.append("\r\n" + context.getString(R.string.Overwrite_existing_file) + String.format(" : %s", overwrite ? context.getString(R.string.YES) : context.getString(R.string.NO)));
            ret.append("\r\n" + context.getString(R.string.Filename_autoincrement) + String.format(" : %s", autoIncrement ? context.getString(R.string.YES) : context.getString(R.string.NO)));
            if (autoIncrement) {
                ret.append("\r\n" + context.getString(R.string.Base_filename) + String.format(" : %s", baseFileName));
                ret.append("\r\n" + context.getString(R.string.Suffix_index) + String.format(" : %d", suffixIndex));
            }

            return ret.toString();
        }
    }

    public String getOptionName(Context context, int group_idx) {
        String s[] = {
                context.getString(R.string.Scan_method),
                context.getString(R.string.Output_file)
        };
        // An out-of-range group index returns "" instead of throwing.
        if (group_idx < 0 || group_idx >= s.length) {
            return "";
        }
        return s[group_idx];
    }

    /**
     * Example: suffix 1 becomes 2 and the name becomes "string002". With auto-increment off, only
     * the counter changes.
     */
    public void incrementSuffix() {
        suffixIndex++;
        updateFileName();
    }

    public int getScanOptionCount() {
        return scanOptionCount;
    }

    public int getOutputOptionCount() {
        return outputOptionCount - 1;
    }

    /**
     * Same defaults as the no-argument constructor, plus the given label.
     */
    public OutputFileOptions(String label) {
        fileName = "";
        this.label = label;
        overwrite = true;
        autoIncrement = true;
        genBinary = false;
        baseFileName = "string";
        suffixIndex = 1;
    }
}
