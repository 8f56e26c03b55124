package collect.immutable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class SharedImmutableListTest {
    @Test
    public void listEqualsAnyListAndRefusesChangesAndNulls() {
        ImmutableList one = ImmutableList.of("sku");
        assertEquals(Arrays.asList("sku"), one);
        assertEquals(Arrays.asList("sku").hashCode(), one.hashCode());
        assertFalse(one.contains(null));
        Iterator it = one.iterator();
        it.next();
        for (Runnable change : new Runnable[]{() -> one.add("x"), () -> one.set(0, "x"), it::remove}) {
            try {
                change.run();
                fail();
            } catch (UnsupportedOperationException expected) {
            }
        }
        try {
            ImmutableList.of(null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("at index 0", e.getMessage());
        }
    }

    @Test
    public void subListsIndexBackIntoTheWholeList() {
        ImmutableList ten = ImmutableList.fromArray(new Object[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        List inner = ten.subList(2, 8).subList(1, 3);
        assertEquals(Arrays.asList(3, 4), inner);
        assertSame(ten, ten.subList(0, 10));
        assertSame(ImmutableList.emptyList(), ten.subList(4, 4));
        try {
            inner.get(2);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
        ListIterator back = inner.listIterator(2);
        assertEquals(4, back.previous());
        assertEquals(3, back.previous());
        assertFalse(back.hasPrevious());
    }
}
