/*
 * Reverses a string with StringBuilder, which keeps surrogate pairs intact.
 */
package app.file;

public abstract class StringReverser {
    /**
     * Reverses a string.
     */
    public static String reverse(String original) {
        StringBuilder reverseWord = new StringBuilder(original);
        return new String(reverseWord.reverse());
    }
}
