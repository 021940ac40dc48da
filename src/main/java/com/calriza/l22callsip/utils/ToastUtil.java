package com.calriza.l22callsip.utils;

import android.os.Looper;
import android.widget.Toast;

import com.calriza.l22callsip.App;

public class ToastUtil {

    public static void show(String message) {
        try {
            Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Toasts need a Looper on the calling thread. loop() blocks here until that looper
            // quits.
            Looper.prepare();
            Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
            Looper.loop();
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
