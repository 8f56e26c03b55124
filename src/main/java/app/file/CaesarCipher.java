/*
 * Undoes a per-character shift. The first three characters are digits giving the shifts, and each
 * later letter or digit is moved back by the shift at its position, cycling through the three.
 */
package app.file;

public abstract class CaesarCipher {
    public static  String decrypt(String code) {
        // Decoding needs three key digits plus at least one character, so shorter or null input
        // yields an empty string.
        if (code==null || code.length()<4)
            return "";
        String result = "";
        boolean bAlpha = true;
        boolean Num = true;
        int mKey[] = new int[3];
        for (int i = 0; i < 3; i++) {
            // Each shift is the digit's value, so '3' minus 48 gives 3.
            mKey[i] = code.charAt(i) - 48;
        }
        int x;
        char y;
        int j = 0;
        for (int i = 3; i < code.length(); i++) {
            y = code.charAt(i);
            x = (int) y;
            bAlpha = ((y >= 'A') && (y <= 'Z')) || ((y >= 'a') && (y <= 'z'));
            Num = (y >= '0') && (y <= '9');

            if (bAlpha || Num) {
                boolean bUpperCase= ((y >= 'A') && (y <= 'Z'));

                if (bAlpha) {
                    x = (int) y;
                    if (bUpperCase)
                        x = x - 65 ; else
                        x = x - 97 ;
                    x = x - mKey[j];
                    // One addition of 26 suffices while shifts are at most 9. For example, key
                    // "300" and 'A' give 0 - 3 + 26 = 23, which is 'X'.
                    if (x < 0) x = x + 26;
                    if (bUpperCase)
                        x = x + 65;
                    else
                        x = x + 97 ;
                }

                if (Num) {
                    x = (int) y;
                    x = x - 48;
                    x = x - mKey[j];
                    if (x < 0) x = x + 10;
                    x = x + 48;
                }
            }
            // Characters other than letters and digits are kept unchanged
            result += Character.toString((char) x);
            // The key position advances for every character, kept ones included. So "123B-f"
            // shifts B back by 1, leaves '-' alone and shifts f back by 3, giving "A-c".
            j++;
            j = j % 3;
        }

        return result;
    }
}
