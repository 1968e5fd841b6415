/*
 * Pins the JvmUtilsKt helpers with exact values: growCapacity's growth steps and limits,
 * charsEqual with and without case folding, floorMod's sign rule and zero divisor, and
 * toJavaClass's mapping of Kotlin classes for primitives onto the Java box classes.
 */
package app.update;

import static app.update.JvmUtilsKt.*;
import static org.junit.Assert.*;

import kotlin.jvm.internal.Reflection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JvmUtilsKt's capacity, char, modulo and class helpers keep their documented rules. */
@RunWith(RobolectricTestRunner.class)
public class JvmUtilsKtTest {

    @Test
    public void helpersFollowTheirRules() {
        // A negative capacity comes back unchanged.
        assertEquals(-1, growCapacity(-1));
        // The asserted pairs fit old + old / 3 + 1 in integer division, for example 12 + 4 + 1 =
        // 17 and 2 + 0 + 1 = 3.
        assertEquals(1, growCapacity(0));
        assertEquals(3, growCapacity(2));
        assertEquals(5, growCapacity(3));
        assertEquals(17, growCapacity(12));
        // A very large capacity gives Integer.MAX_VALUE rather than a computed size.
        assertEquals(Integer.MAX_VALUE, growCapacity(1 << 30));

        assertTrue(charsEqual('a', 'a', false));
        assertFalse(charsEqual('a', 'A', false));
        // Each of the two Unicode pairs below matches under only one case mapping, so folding must
        // compare both the upper-case and the lower-case forms.
        assertTrue(charsEqual('a', 'A', true));
        assertFalse(charsEqual('a', 'b', true));
        assertTrue(charsEqual('\u017F', 's', true)); // long s: equal only in upper case
        assertTrue(charsEqual('\u0130', 'i', true)); // dotted capital I: equal only in lower case

        // The result takes the divisor's sign: -7 mod 3 is 2, where Java's % operator would give
        // -1.
        assertEquals(2, floorMod(-7, 3));
        assertEquals(1, floorMod(7, 3));
        assertEquals(0, floorMod(-6, 3));
        // A zero divisor throws, as integer division does.
        assertThrows(ArithmeticException.class, () -> floorMod(1, 0));

        Class<?>[] prims = {boolean.class, byte.class, short.class, int.class, long.class, char.class, float.class, double.class, void.class};
        Class<?>[] boxes = {Boolean.class, Byte.class, Short.class, Integer.class, Long.class, Character.class, Float.class, Double.class, Void.class};
        // assertSame demands the very box class objects, with void mapping to Void.
        for (int i = 0; i < prims.length; i++) assertSame(boxes[i], toJavaClass(Reflection.getOrCreateKotlinClass(prims[i])));
        // A class that is not primitive maps to itself.
        assertSame(String.class, toJavaClass(Reflection.getOrCreateKotlinClass(String.class)));
    }
}
