/*
 * Shows a caller-supplied view as a floating overlay window that the user can drag around the
 * screen. The constructor attaches a touch listener and builds one set of layout parameters, and
 * show() adds the view with them. Touch events flow through down, move and up. The down event
 * records where the finger is inside the view and on the screen. Each move that passes a distance
 * threshold rewrites the x and y of those shared layout parameters, clamps y to the screen and
 * pushes the change to the window manager.
 */
package com.calriza.easeandroid;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class BaseSlideFloat {
    private Context mContext;
    protected WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private int screenWidth;
    private int screenHeight;
    /**
     * Offset of the touch point inside the view; it is subtracted from the raw screen position so
     * the same spot of the view stays under the finger.
     */
    private float xInView;
    private float yInView;
    /**
     * Screen position where the current gesture began; moves are measured against this point to
     * decide when dragging starts.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    private float xInScreen;
    private float yInScreen;
    private View floatingView;
    /**
     * The y the window jumps to when a drag pushes it past the top limit.
     */
    private int offsetToTop = 100;
    private int offsetToBottom = 0;
    private int hintLocation;
    /**
     * Set true on each reposition and reset to false on down and up.
     */
    private boolean dragging = false;

    public BaseSlideFloat(Context context, View view) {
        mContext = context;
        floatingView = view;
        floatingView.setOnTouchListener(touchListener);
        initFloatWindow();
    }

    private void initFloatWindow() {
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // From Android O the overlay uses TYPE_APPLICATION_OVERLAY and older releases use
        // TYPE_PHONE; either way, adding the view can throw, and show() catches and prints that
        // exception.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // Screen size is read once here and only the bottom clamp uses it, so it is not re-read
        // after a rotation.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        layoutParams.format = PixelFormat.RGBA_8888;
        // With TOP|LEFT gravity, x and y are pixel offsets from the top-left corner, matching raw
        // screen coordinates minus the in-view offset.
        layoutParams.gravity = Gravity.TOP|Gravity.LEFT;
        // FLAG_NOT_FOCUSABLE keeps key input going to the windows behind the overlay.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        layoutParams.x = 0;
        layoutParams.y = 0;

        layoutParams.alpha = 1f;

        // The window gets a fixed 400 by 600 pixel size, whatever size the view itself measures.
        layoutParams.width = 400;
        layoutParams.height = 600;
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    floatEventDown(motionEvent);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    floatEventUp();
                    break;
                case MotionEvent.ACTION_MOVE:
                    floatEventMove(motionEvent);
                    break;
                default:
                    break;
            }
            // Every event is consumed so the view keeps getting the MOVE and UP events that follow
            // a DOWN.
            return true;
        }
    };

    private void floatEventDown(MotionEvent event) {
        dragging = false;
        xInView = event.getX();
        yInView = event.getY();
        xDownInScreen = event.getRawX();
        yDownInScreen = event.getRawY();
        xInScreen = event.getRawX();
        yInScreen = event.getRawY();
    }

    private void floatEventMove(MotionEvent event) {
        xInScreen = event.getRawX();
        yInScreen = event.getRawY();
        // Only start moving once the finger has travelled a quarter of the view's width
        if (Math.abs(xInScreen - xDownInScreen) > floatingView.getWidth()/4
                || Math.abs(yInScreen - yDownInScreen) > floatingView.getWidth()/4) {
            // Both axes use a quarter of the view's width as the threshold, measured from the down
            // point on every move. For example, a finger down at raw (300, 500) and at (50, 40)
            // inside a 400-wide view gives a threshold of 100. A move to (420, 500) has dx 120, so
            // x becomes 370 and y becomes 460.
            layoutParams.x = (int) (xInScreen - xInView);
            layoutParams.y = (int) (yInScreen - yInView);
            updateViewPosition();
        }
    }

    private void floatEventUp() {
        dragging = false;
    }

    private void updateViewPosition() {
        dragging = true;
        try {
            // Keep the view inside the vertical bounds of the screen
            if (layoutParams.y - floatingView.getHeight()/2 <= 0) {
                // The top check subtracts half the view height. For a view 600 high, any y at or
                // below 300 snaps to offsetToTop (100). At the bottom, on a 2000-pixel screen, a y
                // of 1500 becomes 2000 - 600 - 0 = 1400.
                layoutParams.y = offsetToTop;
                dragging = true;
            } else if (layoutParams.y + floatingView.getHeight() >= screenHeight) {
                layoutParams.y = screenHeight - floatingView.getHeight() - offsetToBottom;
                dragging = true;
            }
            windowManager.updateViewLayout(floatingView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show() {
        try {
            // A second call tries to add the view again; the exception the window manager throws
            // for that is caught and printed.
            if (windowManager != null && layoutParams != null && floatingView != null)
                windowManager.addView(floatingView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
