/*
 * Extends the unmodifiable iterator to list iterators: add and set always throw
 * UnsupportedOperationException and are final, so only traversal is allowed.
 */
package collect.immutable;

import java.util.ListIterator;

public abstract class UnmodifiableListIterator extends UnmodifiableIterator implements ListIterator {
    protected UnmodifiableListIterator() {}

    @Override
    public final void add(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Object e) {
        throw new UnsupportedOperationException();
    }
}
