/*
 * Checks the static helpers of AppUtils under Robolectric with native graphics, so real bitmaps
 * can be built, compressed and compared pixel by pixel. One test pins the text and version rules.
 * One round-trips a bitmap through its string form and feeds bad strings to the decoder. The third
 * calls collectAppInfo three times on one application context and depends on that order, because
 * each call sees what the earlier calls left behind.
 */
package app.popup;

import static app.popup.AppUtils.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** AppUtils' text, version, bitmap and app-info helpers keep their documented rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppUtilsTest {

    @Test
    public void textAndVersionRules() {
        // Null and empty input both give an empty string, not null.
        assertEquals("", capitalize(null));
        assertEquals("", capitalize(""));
        // Only the first letter is raised; the word after the space keeps its lower case.
        assertEquals("Abc def", capitalize("abc def"));
        // The rest of the string is not lowered: the inner capital B stays.
        assertEquals("ABc", capitalize("ABc"));
        // Dots are dropped and the remaining digits are read as one integer, so 1.2.3 becomes 123.
        assertEquals(Integer.valueOf(123), parseVersionCode("1.2.3"));
        // Because dots are simply removed, different versions can collide: 11.0 and 1.10 both
        // become 110.
        assertEquals(parseVersionCode("11.0"), parseVersionCode("1.10"));
        // A non-digit left after the dots are removed makes the parse throw, rather than return
        // null or zero.
        assertThrows(NumberFormatException.class, () -> parseVersionCode("1.2b"));
        assertThrows(NullPointerException.class, () -> parseVersionCode(null));
        assertTrue(isValidText(" a "));
        // The failure message is the rejected input, so a failing case names itself.
        for (String bad : new String[] {null, "", " \t", "NULL"}) assertFalse(bad, isValidText(bad));
    }

    @Test
    public void bitmapEncodeDecodeRoundTripAndBadInput() {
        // With ARGB_8888 and one half-transparent pixel, sameAs passes only if the string form
        // keeps alpha and exact colours.
        Bitmap bmp = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.GREEN);
        bmp.setPixel(1, 2, Color.argb(128, 10, 20, 30));
        Bitmap back = decodeBitmap(encodeBitmap(bmp));
        assertTrue(bmp.sameAs(back));
        assertNull(decodeBitmap(null));
        assertNull(decodeBitmap("#not base64#"));
        // Valid Base64 whose bytes are not an image also gives null, so both the text stage and
        // the image stage fail quietly.
        assertNull(decodeBitmap(Base64.encodeToString("not an image".getBytes(), 0)));
    }

    @Test
    public void collectAppInfoReportsFirstTimeOnlyOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bundle first = collectAppInfo(context);
        // Bundle values are strings, so the flag is compared as the text true.
        assertEquals("true", first.getString("FirstTime"));
        assertEquals(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName,
                first.getString("AppVersion"));
        // Only the presence of Date is checked, not its format.
        assertNotNull(first.getString("Date"));
        // The second and third calls both answer false, so the flag stays cleared and does not
        // toggle back.
        assertEquals("false", collectAppInfo(context).getString("FirstTime"));
        assertEquals("false", collectAppInfo(context).getString("FirstTime"));
    }
}
