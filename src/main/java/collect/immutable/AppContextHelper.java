/*
 * Checks arrays for null elements, throwing a NullPointerException whose message names the
 * offending index, and creates new arrays of a given array's element type.
 */
package collect.immutable;

public abstract class AppContextHelper {
    static Object requireElement(Object element, int index) {
        if (element == null) {
            throw new NullPointerException(new StringBuilder(20)
                    .append("at index ")
                    .append(index)
                    .toString());
        }
        return element;
    }

    static Object[] requireElements(Object... array) {
        return requireFirstElements(array, array.length);
    }

    /**
     * Only the first n slots are checked, and the same array is returned, not a copy.
     */
    static Object[] requireFirstElements(Object[] contents, int n) {
        for (int i = 0; i < n; i++) {
            requireElement(contents[i], i);
        }
        return contents;
    }

    public static Object[] newArray(Object [] array, int length) {
        return ArrayCopies.newArray(array, length);
   }
}
