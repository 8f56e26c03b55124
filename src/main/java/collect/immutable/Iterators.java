/*
 * Compares two iterators pair by pair, consuming both, and reports equal only when every pair
 * matches and both run out together.
 */
package collect.immutable;

import java.util.Iterator;

public abstract class Iterators {
    public static boolean elementsEqual(Iterator first, Iterator second) {
        while(first.hasNext()) {
            if (!second.hasNext()) {
                return false;
            }
            if (!com.google.common.base.Objects.equal(first.next(), second.next())) {
                return false;
            }
        }
        return !second.hasNext();
    }
}
