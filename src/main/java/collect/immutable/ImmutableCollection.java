/*
 * Base of the read-only collections: adding throws (AbstractCollection.add) and removing throws
 * through UnmodifiableIterator. Subclasses copy their elements out and may expose the array that
 * backs them, with the range of it they cover.
 */
package collect.immutable;

import java.util.AbstractCollection;

public abstract class ImmutableCollection extends AbstractCollection {
  ImmutableCollection() {}

  /** Copies the elements into dst from offset on and returns the index after the last one. */
  abstract int copyIntoArray(Object[] dst, int offset);

  /** The array that holds the elements, read from startOffset() up to endOffset(). */
  abstract Object[] internalArray();

  abstract int startOffset();

  abstract int endOffset();
}
