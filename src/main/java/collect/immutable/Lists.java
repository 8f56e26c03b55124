/*
 * Implements List equality, indexOf and lastIndexOf for any List, choosing indexed get calls when
 * the list is RandomAccess and a list iterator otherwise.
 */
package collect.immutable;

import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class Lists {
  static boolean listEquals(List self, Object other) {
    // The same instance is equal without comparing any elements.
    if (other == com.google.common.base.Preconditions.checkNotNull(self)) {
      return true;
    }
    if (!(other instanceof List)) {
      return false;
    }
    List<?> otherList = (List<?>) other;
    int size = self.size();
    // Checking size first means the element loops below never run off either list.
    if (size != otherList.size()) {
      return false;
    }
    // Uses indexed comparison only when both sides are RandomAccess; otherwise iterators avoid a
    // linked list costing a scan for every get.
    if (self instanceof RandomAccess && otherList instanceof RandomAccess) {
      for (int i = 0; i < size; i++) {
        if (!com.google.common.base.Objects.equal(self.get(i), otherList.get(i))) {
          return false;
        }
      }
      return true;
    }
    return Iterators.elementsEqual(self.iterator(), otherList.iterator());
  }
  static int indexOf(List list, Object element) {
    if (list instanceof RandomAccess) {
      return indexOfRandomAccess(list, element);
    }
    ListIterator<?> listIterator = list.listIterator();
    while (listIterator.hasNext()) {
      if (com.google.common.base.Objects.equal(element, listIterator.next())) {
        // next has already moved the cursor past the match, so previousIndex is the index of the
        // match.
        return listIterator.previousIndex();
      }
    }
    return -1;
  }
  private static int indexOfRandomAccess(List list, Object element) {
    int idx = 0;
    int listSize = list.size();
    // Null is matched by identity so equals is never called on null; a non-null element's own
    // equals is tried against each entry.
    if (element == null) {
      for (idx = 0; idx < listSize; idx++) {
        if (list.get(idx) == null) {
          return idx;
        }
      }
    } else {
      for (idx = 0; idx < listSize; idx++) {
        if (element.equals(list.get(idx))) {
          return idx;
        }
      }
    }
    return -1;
  }

  static int lastIndexOf(List list, Object element) {
    if (list instanceof RandomAccess) {
      return lastIndexOfRandomAccess(list, element);
    }
    // Starts past the last element and walks back; after previous, nextIndex is the index of the
    // element just returned.
    ListIterator<?> listIterator = list.listIterator(list.size());
    while (listIterator.hasPrevious()) {
      if (com.google.common.base.Objects.equal(element, listIterator.previous())) {
        return listIterator.nextIndex();
      }
    }
    return -1;
  }

  private static int lastIndexOfRandomAccess(List list, Object element) {
    int listSize = list.size();
    if (element == null) {
      // Scans from the end, so the first hit is the last occurrence, and -1 means there is none.
      for (int i = listSize - 1; i >= 0; i--) {
        if (list.get(i) == null) {
          return i;
        }
      }
    } else {
      for (int i = listSize - 1; i >= 0; i--) {
        if (element.equals(list.get(i))) {
          return i;
        }
      }
    }
    return -1;
  }
}
