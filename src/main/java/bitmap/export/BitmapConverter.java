/*
 * Converts a bitmap into text, an inverted copy, or packed glyph bytes, treating a pixel as dark
 * when its HSV value is below 0.5. The two encoders pack eight pixels per byte, append each byte
 * as hex to a caller's StringBuilder, and store it in a caller's array. They return the next free
 * array index so characters can be written one after another, and reverseBits8 flips the bit order
 * for the scan index that asks for it.
 */
package bitmap.export;

import android.graphics.Bitmap;
import android.graphics.Color;

public abstract class BitmapConverter {


    /**
     * HSV value is the largest RGB channel over 255, so RGB 100,50,0 gives 0.39 and a '*'; alpha
     * is ignored.
     */
    public static StringBuilder toAsciiArt(Bitmap bmp) {
        StringBuilder sb;
        int x, y;

        sb = new StringBuilder();
        int h = bmp.getHeight();
        int w = bmp.getWidth();
        final float hsvValues[] = {0, 0, 0};
        for (y = 0; y < h; y++) {
            for (x = 0; x < w; x++) {
                int p = bmp.getPixel(x, y);
                Color.RGBToHSV(Color.red(p), Color.green(p), Color.blue(p), hsvValues);
                sb.append(hsvValues[2] < 0.5 ? "*" : ".");
            }
            sb.append("\r\n");
        }
        return sb;
    }

    public static Bitmap invertColors(Bitmap source) {
        int x, y;

        // create a mutable bitmap
        Bitmap bitmapResult = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());

        int h = source.getHeight();
        int w = source.getWidth();
        for (y = 0; y < h; y++) {
            for (x = 0; x < w; x++) {
                int p = source.getPixel(x, y);
                int alpha = Color.alpha(p);
                // Alpha is kept and each channel becomes 255 minus itself, so 30,200,255 turns
                // into 225,55,0.
                int r = 255 - Color.red(p);
                int g = 255 - Color.green(p);
                int b = 255 - Color.blue(p);
                int rgb = Color.argb(alpha, r, g, b);

                bitmapResult.setPixel(x, y, rgb);
            }
        }
        return bitmapResult;
    }

    /**
     * Reads each row in groups of eight pixels, leftmost in bit 7, so the width must be a multiple
     * of 8 and out needs w/8 times h free bytes from out_cnt.
     */
    public static int encodeHorizontal(StringBuilder sb, Bitmap bmp, char c, int scan_idx, byte[] out, int out_cnt, boolean bEnd, int char_size) {
        int x, y;
        int BPL[] = {8, 16, 32};
        int W[] = {8, 16, 16};
        final float hsvValues[] = {0, 0, 0};
        int count = 0;
        boolean bFirst = false;

        int h = bmp.getHeight();
        int w = bmp.getWidth();
        for (y = 0; y < h; y++) {
            for (x = 0; x < w; x += 8) {
                int d;
                int byte_out = 0;
                for (int ii = 0; ii < 8; ii++) {
                    int p1 = bmp.getPixel(x + ii, y);
                    Color.RGBToHSV(Color.red(p1), Color.green(p1), Color.blue(p1), hsvValues);
                    d = (hsvValues[2] < 0.5) ? 1 : 0;
                    byte_out = (byte_out << 1) + d;
                }

                // Scan index 3 moves the leftmost pixel to bit 0.
                if (scan_idx == 3)  // reverse
                    byte_out = BitmapConverter.reverseBits8(byte_out);

                sb.append(String.format("0x%02X", byte_out));
                // With bEnd, the separator after byte BPL-1 is a space instead of a comma. count is
                // never reset, so this happens only once per character.
                String sep = (((count == (BPL[char_size] - 1)) && bEnd) ? " " : ",");
                sb.append(sep);

                out[out_cnt] = (byte) byte_out;
                count++;
                out_cnt++;
            }

            if ((count % W[char_size]) == 0) {
                if (bFirst == false) {
                    if ((c < 32) || (c >= 128)) {
                        sb.append(String.format(" /* u+%04X %c */ \r\n", (int) c, c));
                    } else {
                        sb.append(String.format(" /* %c */ \r\n", c));
                    }
                    bFirst = true;
                } else {
                    sb.append("\r\n");
                }
            }
        }  // for(y)
        return out_cnt;
    }

    /**
     * Reads bands of eight rows, one byte per column, so the height must be a multiple of 8; the
     * top pixel of a band lands in bit 0. Separators and line comments work as in
     * encodeHorizontal, but the line-end check runs once per band.
     */
    public static int encodeVertical(StringBuilder sb, Bitmap bmp, char c, int scan_idx, byte[] out, int out_cnt, boolean bEnd, int char_size) {
        int x, y, d;
        int BPL[] = {8, 16, 32};
        int W[] = {8, 16, 16};
        final float hsvValues[] = {0, 0, 0};
        int count = 0;
        boolean bFirst = false;
        int h = bmp.getHeight();
        int w = bmp.getWidth();
        for (y = 0; y < h; y += 8) {
            for (x = 0; x < w; x++) {
                int byte_out = 0;

                for (int ii = 7; ii >= 0; ii--) { // vertical scan, bottom pixel ends up in MSB
                    int p1 = bmp.getPixel(x, y + ii);
                    Color.RGBToHSV(Color.red(p1), Color.green(p1), Color.blue(p1), hsvValues);
                    d = (hsvValues[2] < 0.5) ? 1 : 0;
                    byte_out = (byte_out << 1) + d;
                }

                // Scan index 0 moves the top pixel to bit 7.
                if (scan_idx == 0)    //    reverse
                    byte_out = BitmapConverter.reverseBits8(byte_out);  // b0<-b7, b1<-b6

                sb.append(String.format("0x%02X", byte_out));
                String sep = (((count == (BPL[char_size] - 1)) && bEnd) ? " " : ",");
                sb.append(sep);

                out[out_cnt] = (byte) byte_out;
                count++;
                out_cnt++;
            }

            if ((count % W[char_size]) == 0) {
                if (bFirst == false) {
                    if ((c < 32) || (c >= 128)) {
                        sb.append(String.format(" /* u+%04X %c */ \r\n", (int) c, c));
                    } else {
                        sb.append(String.format(" /* %c */ \r\n", c));
                    }
                    bFirst = true;
                } else {
                    sb.append("\r\n");
                }
            }
        }  // for(y)
        return out_cnt;
    }

    /**
     * Shifts bits out of value and into ret in the opposite order, keeping only the low eight, so
     * 0xC1 (11000001) becomes 0x83 (10000011).
     */
    public static int reverseBits8(int value) {
        int ret = 0;
        for (int b = 0; b < 8; b++) {
            ret = (ret << 1) | (value & 1);
            value = value >> 1;
        }
        return ret;
    }


}
