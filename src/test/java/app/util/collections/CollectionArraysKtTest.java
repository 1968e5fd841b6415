/*
 * Checks collectionToArray and collectionToTypedArray, partly against collections whose size()
 * disagrees with what they iterate. The results show that the copies follow the iterator: they are
 * trimmed when fewer items arrive and grown when more do. The typed form writes into the given
 * array when it is big enough, puts null after the last element when room is left, and otherwise
 * returns a new array with the same component type.
 */
package app.util.collections;

import static app.util.collections.CollectionArraysKtKt.*; // file CollectionArraysKt.kt
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/** The arrays follow what the iterator yields, and the typed form fills or replaces the given array. */
@RunWith(RobolectricTestRunner.class)
public class CollectionArraysKtTest {

    /** A collection whose size() differs from what it iterates, as one changed during the copy. */
    private static Collection<Object> sized(int size, Object... items) {
        // Only iterator and size are overridden, so size() can report any count regardless of the
        // items.
        return new AbstractCollection<Object>() {
            public Iterator<Object> iterator() { return Arrays.asList(items).iterator(); }
            public int size() { return size; }
        };
    }

    @Test
    public void arraysFollowTheIterator() {
        // An empty input gives the shared EMPTY_ARRAY instance, even when size() claims 2 but
        // nothing is iterated.
        assertSame(getEMPTY_ARRAY(), collectionToArray(Collections.emptyList()));
        assertSame(getEMPTY_ARRAY(), collectionToArray(sized(2)));
        assertArrayEquals(new Object[] {"a", "b"}, collectionToArray(Arrays.asList("a", "b")));
        // size() says 5 but two items arrive, and the result is trimmed to two.
        assertArrayEquals(new Object[] {"a", "b"}, collectionToArray(sized(5, "a", "b")));
        // size() says 1 but four items arrive, and the result grows to four.
        assertArrayEquals(new Object[] {1, 2, 3, 4}, collectionToArray(sized(1, 1, 2, 3, 4)));

        String[] given = {"z", "z"};
        // For an empty collection the given array is returned with its first slot set to null.
        assertSame(given, collectionToTypedArray(Collections.emptyList(), given));
        assertNull(given[0]);
        given = new String[] {"z", "z", "z", "z"};
        assertSame(given, collectionToTypedArray(Arrays.asList("a", "b"), given));
        // a and b are copied in, null marks the end, and the last slot keeps its z.
        assertArrayEquals(new String[] {"a", "b", null, "z"}, given);
        // When the given array is too small, a new one is returned whose runtime type is still
        // String[].
        Object[] grown = collectionToTypedArray(Arrays.asList("a", "b", "c"), new String[1]);
        assertEquals(String[].class, grown.getClass());
        assertArrayEquals(new String[] {"a", "b", "c"}, grown);
        // The typed form follows the iterator the same way, growing from 2 to 3 elements and
        // trimming from 3 to 1.
        assertArrayEquals(new String[] {"a", "b", "c"}, collectionToTypedArray(sized(2, "a", "b", "c"), new String[0]));
        assertArrayEquals(new String[] {"a"}, collectionToTypedArray(sized(3, "a"), new String[0]));
    }
}
