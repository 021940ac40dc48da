/*
 * Detects the soft keyboard by listening for global layouts on the activity's decor view and
 * comparing the visible frame height with the last recorded height. A drop of more than 200 pixels
 * is reported as shown, and a rise of more than 200 as hidden.
 */
package com.calriza.l22callsip.custom;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardHelper {

    private Activity activity;
    private View rootView;
    /**
     * Zero means no height has been measured yet.
     */
    private int recordingHeight;
    private SoftKeyBoardListener listener;

    public void setListener(SoftKeyBoardListener listener) {
        this.listener = listener;
    }

    public SoftKeyBoardHelper(Activity activity) {
        this.activity = activity;
        // The listener is registered once, at construction, and stays on the decor view.
        handlerViewChange();
    }

    private void handlerViewChange() {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //计算Window窗口
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int height = rect.height();

                // The first layout only records a baseline and reports nothing.
                if (recordingHeight == 0) {
                    recordingHeight = height;
                    return;
                } else if (recordingHeight == height) {
                    return;
                } else if (recordingHeight - height > 200) {
                    if (listener != null) {
                        listener.onDisplay(true, recordingHeight - height);
                    }
                    recordingHeight = height;
                } else if (height - recordingHeight > 200) {
                    if (listener != null) {
                        listener.onDisplay(false, height - recordingHeight);
                    }
                    recordingHeight = height;
                }

            }
        });
    }

    public interface SoftKeyBoardListener {
        void onDisplay(boolean visibility, int height);
    }


}
