/*
 * Base64-decodes a string and XORs each byte with the key's bytes, indexed by position modulo the
 * key length minus one, then builds a String from the result with the default charset.
 */
package app.file;

import android.util.Base64;

public abstract class CipherUtil {
    public static  String decode(String str, String sKey) {
        byte[] bytes = Base64.decode(str,Base64.DEFAULT);
        byte[] key = sKey.getBytes();

        int keyIndex = 0, keyLen = key.length - 1;
        int bLen = bytes.length;
        byte[] result = new byte[bLen];
        for (int bIndex = 0; bIndex < bLen; bIndex++) {
            result[bIndex] = (byte) (bytes[bIndex] ^ key[keyIndex++ % keyLen]);
        }
        return new String(result);
    }
}
