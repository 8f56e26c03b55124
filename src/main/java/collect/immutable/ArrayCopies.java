/*
 * Creates arrays whose runtime element type matches a sample array, either empty with a given
 * length or as a copied range of another array.
 */
package collect.immutable;

import java.lang.reflect.Array;
import java.util.Arrays;

abstract class ArrayCopies {
    static Object[] copyRange(Object[] original, int from, int to, Object[] arrayOfType) {

        return Arrays.copyOfRange(original, from, to, arrayOfType.getClass());
    }

    static Object[] newArray(Object[] array, int length) {
        return (Object[]) Array.newInstance(array.getClass().getComponentType(), length);
    }
}
