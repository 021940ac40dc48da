/*
 * Checks under Robolectric that dragging a view shown through BaseSlideFloat moves its window by
 * the distance the finger travels. The qualifiers give a 480 by 1200 dp screen at mdpi, so one dp
 * is one pixel and the numbers below are plain pixels.
 */
package com.calriza.easeandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1200dp-mdpi")
public class BaseSlideFloatTest {

    @Test
    public void dragMovesTheWindow() {
        // The window is 400x600 px; the screen is tall enough for it to move freely.
        Application app = RuntimeEnvironment.getApplication();
        View view = new View(app);
        new BaseSlideFloat(app, view).show();
        // Idling the main looper runs any work that was posted before the view's layout params are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        assertEquals(0, params.x);

        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
        // The finger moves 200 px right (from 10 to 210) and 400 px down (from 20 to 420), so the
        // window should move by the same amounts.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 210, 20 + 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 210, 20 + 400, 0));
        // The looper is idled again so any posted layout update is applied before the new position
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        params = (WindowManager.LayoutParams) view.getLayoutParams();
        assertEquals(200, params.x);
        assertEquals(400, params.y);
    }
}
