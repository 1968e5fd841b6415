package app.popup;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The crop draws the centred square of the source as a circle, min by min pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleCropTransformationTest {

    @Test
    public void wideBitmapGivesCentredCircle() {
        Bitmap src = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.GREEN);
        for (int y = 0; y < 200; y++) for (int x = 0; x < 50; x++) { src.setPixel(x, y, Color.RED); src.setPixel(299 - x, y, Color.BLUE); }
        CircleCropTransformation crop = new CircleCropTransformation(RuntimeEnvironment.getApplication());
        Bitmap out = crop.transform(new BitmapPoolAdapter(), src, 300, 200);
        assertEquals(200, out.getWidth());
        assertEquals(200, out.getHeight());
        // Only the middle 200 columns are used: no red or blue at the circle's left and right edges.
        assertEquals(Color.GREEN, out.getPixel(100, 100));
        assertEquals(Color.GREEN, out.getPixel(4, 100));
        assertEquals(Color.GREEN, out.getPixel(195, 100));
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        assertEquals(0, Color.alpha(out.getPixel(199, 199)));
        assertNull(crop.transform(new BitmapPoolAdapter(), null, 1, 1));
    }
}
