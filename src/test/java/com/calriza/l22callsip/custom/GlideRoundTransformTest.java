/*
 * Checks that a rounded-corner transform created with a 20-pixel radius still rounds its own
 * output after a second transform with radius 0 is built. It runs the first transform on a solid
 * red bitmap and reads back two pixels.
 */
package com.calriza.l22callsip.custom;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideRoundTransformTest {

    @Test
    public void eachTransformKeepsItsOwnRadius() {
        GlideRoundTransform rounded = new GlideRoundTransform(RuntimeEnvironment.getApplication(), 20);
        // This second instance is built and thrown away. If building it changed the first
        // transform's radius, the corner pixel below would stay red.
        new GlideRoundTransform(RuntimeEnvironment.getApplication(), 0);
        Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);

        Bitmap result = rounded.transform(new BitmapPoolAdapter(), square, 100, 100);
        // Pixel (0,0) lies outside a 20-pixel corner arc, so it must be cleared. The centre pixel
        // (50,50) keeps the original red.
        assertEquals(Color.TRANSPARENT, result.getPixel(0, 0));
        assertEquals(Color.RED, result.getPixel(50, 50));
    }
}
