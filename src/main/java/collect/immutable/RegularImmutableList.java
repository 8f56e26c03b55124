/*
 * Backs an immutable list with an array of which only the first length slots belong to the list;
 * get, size and copying all stay within that prefix.
 */
package collect.immutable;

import java.util.Objects;

class RegularImmutableList  extends ImmutableList {
    /**
     * The single shared empty instance returned by ImmutableList.emptyList.
     */
    static final ImmutableList EMPTY = new RegularImmutableList(new Object[0], 0);
    final transient Object[] elements;
    private final transient int length;

    RegularImmutableList(Object[] elements, int length) {
        this.elements = elements;
        this.length = length;
    }

    @Override
    int copyIntoArray(Object[] dst, int offset) {
        System.arraycopy(elements, 0, dst, offset, length);
        return offset + length;
    }
    @Override
    public Object get(int index) {
        com.google.common.base.Preconditions.checkElementIndex(index, length);
        Object element = elements[index];
        // A null slot fails here with a NullPointerException instead of being returned.
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    Object[] internalArray() {
        return elements;
    }

    @Override
    int endOffset() {
        return length;
    }

    @Override
    int startOffset() {
        return 0;
    }

    public  int size() {
        return length;
    }
}
