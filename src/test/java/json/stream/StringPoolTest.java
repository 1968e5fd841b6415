package json.stream;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** intern gives a string equal to the char range, pooled until a colliding string replaces it. */
@RunWith(RobolectricTestRunner.class)
public class StringPoolTest {

    @Test
    public void internReturnsEqualStringsAndReusesThem() {
        StringPool pool = new StringPool();
        String hello = pool.intern("xhellox".toCharArray(), 1, 5);
        assertEquals("hello", hello);
        assertSame(hello, pool.intern("hello".toCharArray(), 0, 5));
        assertEquals("", pool.intern(new char[0], 0, 0));
        // "Aa" and "BB" share a hash code, hence a slot: each is given back as itself, never the other.
        String aa = pool.intern("Aa".toCharArray(), 0, 2);
        assertEquals("BB", pool.intern("BB".toCharArray(), 0, 2));
        String aa2 = pool.intern("Aa".toCharArray(), 0, 2);
        assertEquals("Aa", aa2);
        assertNotSame(aa, aa2);
    }
}
