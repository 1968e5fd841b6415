/*
 * Glide bitmap transformation that cuts the centred square out of the source and draws it as an
 * anti-aliased circle on an ARGB_8888 bitmap, taken from the pool when one is available. The
 * output side equals the source's shorter side, regardless of the requested size.
 */
package app.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleCropTransformation extends BitmapTransformation {
    public CircleCropTransformation(Context context) {
        super(context);
    }

    @Override // com.bumptech.glide.load.Transformation
    public String getId() {
        // Glide uses this id in its cache keys, so every instance shares one key.
        return CircleCropTransformation.class.getName();
    }

    @Override // com.bumptech.glide.load.resource.bitmap.BitmapTransformation
    public Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int outWidth, int outHeight) {
        if (bitmap == null) {
            return null;
        }
        // For a 300×200 source, min is 200, the square starts at x (300−200)/2 = 50 and y 0, and
        // the result is 200×200.
        int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap squareBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - min) / 2, (bitmap.getHeight() - min) / 2, min, min);
        Bitmap circleBitmap = bitmapPool.get(min, min, Bitmap.Config.ARGB_8888);
        if (circleBitmap == null) {
            circleBitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(circleBitmap);
        Paint paint = new Paint();
        // The shader paints the square's pixels wherever the circle is drawn; CLAMP only matters
        // at the edges, which the circle stays inside.
        paint.setShader(new BitmapShader(squareBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float radius = min / 2.0f;
        // Centre and radius are both min/2, so the circle touches all four sides; for 200 that is
        // centre (100, 100) with radius 100, and the corners are not drawn.
        canvas.drawCircle(radius, radius, radius, paint);
        return circleBitmap;
    }
}
