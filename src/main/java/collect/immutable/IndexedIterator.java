/*
 * Walks a fixed-size indexed sequence in both directions with one cursor between elements,
 * fetching each element through the subclass's get hook.
 */
package collect.immutable;

import java.util.NoSuchElementException;

abstract class IndexedIterator extends UnmodifiableListIterator {
  private final int size;
  /**
   * The cursor sits between elements: next reads the slot at it and previous reads the slot just
   * before it.
   */
  private int position;

  protected IndexedIterator(int size, int position) {
    com.google.common.base.Preconditions.checkPositionIndex(position, size);
    this.size = size;
    this.position = position;
  }

  @Override
  public final boolean hasNext() {
    return position < size;
  }

  @Override
  public final boolean hasPrevious() {
    return position > 0;
  }

  @Override
  public final Object next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    return get(position++);
  }

  @Override
  public final int nextIndex() {
    return position;
  }

  @Override
  public final Object previous() {
    if (!hasPrevious()) {
      throw new NoSuchElementException();
    }
    // The decrement comes first, so calling next and then previous returns the same element.
    return get(--position);
  }

  @Override
  public final int previousIndex() {
    return position - 1;
  }
  protected abstract Object get(int index);
}
