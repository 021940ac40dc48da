package com.calriza.l22callsip.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calriza.l22callsip.App;

public class ToastUtil {

    public static void show(final String message) {
        try {
            Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Toasts need a Looper on the calling thread: from a thread without one, the toast is
            // shown from the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * message is a string resource id, not text.
     */
    public static void show(int message) {
        String text = App.getInstance().getResources().getString(message);
        show(text);
    }

    public static void showLong(String message) {
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_LONG).show();
    }
}
