/*
 * Exercises AdUtilsKt's helpers: version padding and digit joining, string equality with optional
 * case, blank-text checks, Firebase DataSnapshot reading and validity, MurmurHash3, word
 * splitting, and turning Bundles into strings, JSON objects and PNG data URIs. Snapshots are built
 * from a JSON tree through DataSnapshot's declared constructor, and the test reads the children in
 * the order the JSON text lists them. Native graphics mode lets bitmaps be compressed to PNG and
 * decoded again.
 */
package app.util;

import static app.util.AdUtilsKt.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;

import com.google.firebase.database.DataSnapshot;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Constructor;
import java.util.Iterator;

/** The string, snapshot, hash, word and bundle helpers of AdUtilsKt keep their documented rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdUtilsKtTest {

    @Test
    public void versionAndTextRules() {
        // One part gains two zero parts and two parts gain one, giving three parts in all.
        assertEquals("1.0.0", appversionEqualizer("1"));
        assertEquals("1.2.0", appversionEqualizer("1.2"));
        // A two-digit single part gains only one zero part, unlike 1, which gains two.
        assertEquals("12.0", appversionEqualizer("12"));
        assertEquals("1.2.3", appversionEqualizer("1.2.3"));
        // Dots are dropped and the digits joined: 1.2.3 becomes 123.
        assertEquals(123, removeVersionDots("1.2.3"));
        assertEquals(45, removeVersionDots("45"));
        assertThrows(NumberFormatException.class, () -> removeVersionDots("1.2b"));
        // The third argument true makes the comparison ignore case.
        assertTrue(equalsOptionalCase("Ab", "aB", true));
        assertFalse(equalsOptionalCase("Ab", "aB", false));
        // A null on either side gives false instead of throwing.
        assertFalse(equalsOptionalCase(null, "a", true));
        assertFalse(equalsOptionalCase("a", null, false));
        assertTrue(isNonEmptyString("x"));
        // Null, empty, blank and the text null in mixed case all count as empty.
        for (String empty : new String[] {null, "", "  ", "NuLl"}) assertFalse(empty, isNonEmptyString(empty));
    }

    @Test
    public void snapshotValuesAndValidity() throws Exception {
        // Built as the stand-in's reader builds them: the root of a JSON tree with its children.
        Constructor<DataSnapshot> c = DataSnapshot.class.getDeclaredConstructor(String.class, Object.class);
        // setAccessible lets newInstance call the declared constructor whatever its access
        // modifier.
        c.setAccessible(true);
        // A null key makes this the root; each child snapshot is keyed by its JSON name.
        DataSnapshot root = c.newInstance(null, new JSONObject(
                "{\"mandatoryVersion\":\"1.2\",\"Admob\":5,\"blank\":\" \",\"nul\":\"NULL\",\"none\":null,\"obj\":{\"a\":1}}"));
        Iterator<DataSnapshot> it = root.getChildren().iterator();
        DataSnapshot version = it.next(), admob = it.next(), blank = it.next(), nul = it.next(), none = it.next(), obj = it.next();
        // Key matching ignores case, so MANDATORYversion finds mandatoryVersion.
        assertEquals("1.2", getValueOrDefault(version, "MANDATORYversion", "d"));
        // A numeric value comes back as its text, 5.
        assertEquals("5", getValueOrDefault(admob, "Admob", "d"));
        // Asking a snapshot for a key it does not carry gives the default.
        assertEquals("d", getValueOrDefault(version, "Admob", "d"));
        assertEquals("d", getValueOrDefault(version, "null", "d"));
        // A null snapshot gives the default instead of throwing.
        assertEquals("d", getValueOrDefault(null, "Admob", "d"));
        assertTrue(isValidSnapshot(version));
        assertTrue(isValidSnapshot(admob));
        // A nested object counts as valid; blank text, the text NULL and a JSON null do not.
        assertTrue(isValidSnapshot(obj));
        assertFalse(isValidSnapshot(blank));
        assertFalse(isValidSnapshot(nul));
        assertFalse(isValidSnapshot(none));
        assertFalse(isValidSnapshot(root)); // no key
    }

    @Test
    public void murmurHash3MatchesX86_32SeedZero() {
        // Published MurmurHash3_x86_32 seed-0 values; tails of 0..3 bytes and bytes above 0x7F.
        assertEquals(0, murmurHash3(""));
        assertEquals(0x3c2569b2, murmurHash3("a"));
        // Hex literals above 0x7fffffff are negative ints in Java, so these checks compare the
        // exact 32-bit pattern.
        assertEquals(0x9bbfd75f, murmurHash3("ab"));
        assertEquals(0xb3dd93fa, murmurHash3("abc"));
        // Four bytes make one full block with no tail; hello is one block plus a one-byte tail.
        assertEquals(0x43ed676a, murmurHash3("abcd"));
        assertEquals(0x248bfa47, murmurHash3("hello"));
        assertEquals(0x2e4ff723, murmurHash3("The quick brown fox jumps over the lazy dog"));
        assertEquals(0xe5b7febe, murmurHash3("中文ÿ"));
        // Null input is not guarded and throws.
        assertThrows(NullPointerException.class, () -> murmurHash3(null));
    }

    @Test
    public void splitWordsKeepsApostrophesOnlyWhenAskedAndSplitsCjk() {
        // Null input gives null, while empty input gives an empty array.
        assertNull(splitWords(null, true));
        assertArrayEquals(new String[0], splitWords("", true));
        // With apostrophes kept, don't stays one word, and the CJK character becomes a word of its
        // own even though no space separates it from x.
        assertArrayEquals(new String[] {"don't", "中", "x"}, splitWords("don't 中x", true));
        // With false, the apostrophe splits the word into don and t.
        assertArrayEquals(new String[] {"don", "t", "中", "x"}, splitWords("don't 中x", false));
        // Digits and combining marks stay in the word; a supplementary CJK ideograph and each
        // half-width katakana are words of their own.
        assertArrayEquals(new String[] {"ab12", "e\u0301", "a", "\uD840\uDC00", "b", "ｱ", "ｲ"},
                splitWords("ab12, e\u0301 a\uD840\uDC00b ｱｲ", true));
    }

    @Test
    public void bundlesToStringAndJsonAndBitmapToDataUri() throws Exception {
        // A null bundle gives null.
        assertNull(bundleToString(null));
        Bundle inner = new Bundle();
        inner.putInt("z", 1);
        Bundle b = new Bundle();
        b.putInt("b", 2);
        b.putString("a", "x");
        b.putString("c", null);
        b.putBundle("d", inner);
        // Values are joined with no separator in sorted key order a, b, c, d: the string x, then
        // 2, a null string as the text null, then the nested bundle's own value 1.
        assertEquals("x2null1", bundleToString(b));

        Bitmap bmp = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        bmp.setPixel(0, 0, Color.BLUE);
        Bundle ad = new Bundle();
        ad.putParcelable("img", bmp);
        ad.putParcelable("pic", bmp);
        ad.putString("title", "T");
        ad.putString("icon", "not a bitmap");
        ad.putString("n", null);
        // The spec maps keys to image or text. pic holds a bitmap but is declared text, icon holds
        // a string but is declared image, and missing is absent, so only img, title and n remain.
        JSONObject json = bundleToJson(ad,
                "{\"img\":\"image\",\"pic\":\"text\",\"title\":\"text\",\"icon\":\"image\",\"n\":\"text\",\"missing\":\"text\"}");
        assertEquals(3, json.length());
        assertEquals("T", json.getString("title"));
        // A null string under a text key is written as the text null.
        assertEquals("null", json.getString("n"));
        assertEquals(bitmapToDataUri(bmp), json.getString("img"));
        // A null bundle or an empty spec gives an empty JSON object.
        assertEquals(0, bundleToJson(null, "{\"a\":\"text\"}").length());
        assertEquals(0, bundleToJson(ad, "").length());

        assertEquals("", bitmapToDataUri(null));
        String uri = bitmapToDataUri(bmp);
        assertTrue(uri.startsWith("data:image/png;base64,"));
        // 22 is the length of the prefix data:image/png;base64, which is cut off before decoding.
        byte[] png = Base64.decode(uri.substring(22), 0);
        Bitmap back = BitmapFactory.decodeByteArray(png, 0, png.length);
        // PNG is lossless, so the decoded bitmap must match the source pixel for pixel.
        assertTrue(bmp.sameAs(back));
    }
}
