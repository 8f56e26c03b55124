/*
 * Base iterator whose final remove always throws UnsupportedOperationException, so no subclass can
 * remove.
 */
package collect.immutable;

import java.util.Iterator;

public abstract class UnmodifiableIterator implements Iterator {
  protected UnmodifiableIterator() {}
  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
