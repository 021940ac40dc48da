/*
 * Small checks of the utilities. The call timer's duration text must not shift with the time zone.
 * Thousands must be grouped, and the China code must not be doubled. A toast raised from a worker
 * thread must show and let the thread return.
 */
package com.calriza.l22callsip.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void callTimerShowsTheDurationInAnyZone() {
        TimeZone zone = TimeZone.getDefault();
        // Kolkata is offset by a half hour, so a duration formatted as a local clock time would
        // come out shifted.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // 65,000 ms is 1 min 5 s, shown as minutes and seconds. 3,725,000 ms is 1 h 2 min 5 s,
            // which adds an hours field.
            assertEquals("01:05", DateUtils.getMSTime(65000));
            assertEquals("01:02:05", DateUtils.getMSTime(3725000));
        } finally {
            // The default zone is restored even if an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void addCommaGroupsThousands() {
        assertEquals("123", DataUtils.addComma("123"));
        // Under four digits nothing changes. "1234567" gets a comma every three digits from the
        // right.
        assertEquals("1,234,567", DataUtils.addComma("1234567"));
    }

    @Test
    public void formatPhoneGivesTheChinaCodeOnce() {
        // The number already starts with 86 and the code 86 is also passed. The result carries
        // "+86" only once.
        assertEquals("+86 13800000000", ContactsUtils.formatPhone("CN", "8613800000000", "86"));
    }

    @Test
    public void toastFromAWorkerThreadShowsAndReturns() throws Exception {
        Thread worker = new Thread(() -> ToastUtil.show("imported"));
        worker.start();
        // The worker must finish within 2 s. The toast is then shown after the main looper runs
        // the posted work.
        worker.join(2000);
        assertFalse(worker.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("imported", ShadowToast.getTextOfLatestToast());
    }
}
