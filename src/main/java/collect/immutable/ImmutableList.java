/*
 * Provides a read-only, random-access List whose mutators always throw and whose queries are built
 * only on size() and get(int), so subclasses just supply those. Sub-ranges are views that index
 * back into the enclosing list. Iteration goes through a position-based iterator that reads the
 * list with get.
 */
package collect.immutable;

import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

public abstract class ImmutableList extends ImmutableCollection
    implements List, RandomAccess {

  /**
   * Shared by every empty list: with size zero, both hasNext and hasPrevious are false, so its
   * cursor never moves and sharing it carries no state.
   */
  private static final UnmodifiableListIterator EMPTY_ITERATOR =
      new ListViewIterator(RegularImmutableList.EMPTY, 0);
  ImmutableList() {}

  static ImmutableList fromArray(Object[] elements) {
    return fromArrayPrefix(elements, elements.length);
  }

  /**
   * Keeps a reference to the given array rather than copying it, so the caller must not change the
   * first length slots afterwards. A length of 0 returns the shared empty list instead.
   */
  static ImmutableList fromArrayPrefix(Object[] elements, int length) {
    return length == 0 ? emptyList() : new RegularImmutableList(elements, length);
  }
  private static ImmutableList fromVarargs(Object... elements) {
    // Rejects a null in any slot with a NullPointerException naming its index before the array is
    // wrapped.
    return fromArray(AppContextHelper.requireElements(elements));
  }
  public static ImmutableList emptyList() {
    return RegularImmutableList.EMPTY;
  }
  public static ImmutableList of(Object element) {
    return fromVarargs(element);
  }

  @Override public final void add(int index, Object element) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean addAll(int index, Collection newElements) {
    throw new UnsupportedOperationException();
  }
  @Override
  public boolean contains(Object object) {
    // Because indexOf returns -1 for null, contains(null) is always false.
    return indexOf(object) >= 0;
  }
  @Override
  public boolean equals(Object object) {
    // Equal to any List with the same elements in the same order, not only to immutable lists.
    return Lists.listEquals(this, object);
  }
  @Override
  int copyIntoArray(Object [] dst, int offset) {
    int size = size();
    for (int i = 0; i < size; i++) {
    	dst[offset + i] =  get(i);
    }
    return offset + size;
  }
  @Override
  public int hashCode() {
    int h = 1;
    int n = size();
    for (int i = 0; i < n; i++) {
      // Follows the List hash formula, starting at 1 and folding in each element as 31*h plus its
      // hash, so it agrees with other List implementations holding equal elements.
      h = 31 * h + get(i).hashCode();
      h = ~~h;
    }
    return h;
  }
  @Override
  public int indexOf(Object object) {
    return (object == null) ? -1 : Lists.indexOf(this, object);
  }

  @Override

  public int lastIndexOf(Object object) {
    return (object == null) ? -1 : Lists.lastIndexOf(this, object);
  }

  @Override
  public UnmodifiableIterator iterator() {
    return listIterator();
  }

  @Override
  public UnmodifiableListIterator listIterator() {
    return listIterator(0);
  }

  @Override
  public UnmodifiableListIterator listIterator(int index) {
    com.google.common.base.Preconditions.checkPositionIndex(index, size());
    // Every empty list returns the shared EMPTY_ITERATOR, whatever index passed the check.
    return isEmpty()
        ? EMPTY_ITERATOR
        : new ListViewIterator(this, index);
  }
  @Override
  public final Object remove(int index) {
    throw new UnsupportedOperationException();
  }
  @Override
  public ImmutableList subList(int fromIndex, int toIndex) {
    com.google.common.base.Preconditions.checkPositionIndexes(fromIndex, toIndex, size());
    int length = toIndex - fromIndex;
    // The whole range returns this list and an empty range returns the shared empty list, so only
    // proper sub-ranges allocate a view.
    if (length == size()) {
      return this;
    } else if (length == 0) {
      return emptyList();
    } else {
      return createSubList(fromIndex, toIndex);
    }
  }
  @Override
  public final Object set(int index, Object element) {
    throw new UnsupportedOperationException();
  }
  ImmutableList createSubList(int fromIndex, int toIndex) {
    return new SubList(fromIndex, toIndex - fromIndex);
  }
  /**
   * Adapts any ImmutableList to IndexedIterator by reading through get. The size is captured once,
   * which holds because the list cannot change.
   */
  static class ListViewIterator extends IndexedIterator {
    private final ImmutableList list;
    ListViewIterator(ImmutableList list, int index) {
      super(list.size(), index);
      this.list = list;
    }
    @Override
    protected Object get(int index)  {
      return list.get(index);
    }
  }
  /**
   * Inner view over a contiguous range of the enclosing list: it holds no elements, only an offset
   * from the enclosing list's start and a length.
   */
  class  SubList extends ImmutableList {
    final transient  int offset;
    final transient int length;
    SubList(int offset, int length) {
      this.offset = offset;
      this.length = length;
    }
    @Override
    public Object get(int index) {
      com.google.common.base.Preconditions.checkElementIndex(index, length);
      // The check uses the view's length, not the enclosing list's size, before the index is
      // shifted by offset.
      return ImmutableList.this.get(index + offset);
    }

    @Override
    Object[] internalArray() {
      return ImmutableList.this.internalArray();
    }

    @Override
    int endOffset() {
      // Offsets add up through the enclosing list. For example, an enclosing start of 0, offset 2
      // and length 3 give start 2 and end 5.
      return ImmutableList.this.startOffset() + offset + length;
    }

    @Override
    int startOffset() {
      return ImmutableList.this.startOffset() + offset;
    }
    @Override
    public ImmutableList subList(int fromIndex, int toIndex) {
      com.google.common.base.Preconditions.checkPositionIndexes(fromIndex, toIndex, length);
      // Re-bases the request onto the enclosing list so views never nest. For a 10-element list,
      // subList(2, 8) followed by subList(1, 3) becomes the enclosing list's subList(3, 5).
      return ImmutableList.this.subList(fromIndex + offset, toIndex + offset);
    }

    @Override
    public  int size() {
      return length;
    }
  }
}
