/*
 * Tests buying the monthly plan from SubscribeActivity. payMonthPlan taps the month plan, chooses
 * the tv_pay_google option in the dialog that opens, and idles the main looper so the billing
 * reply is handled. An unpaid reply must leave the subscription off and the screen open. A paid
 * reply must set a new expiry one month ahead and go on to MainActivity.
 */
package com.calriza.l22callsip.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calriza.l22callsip.R;
import com.calriza.l22callsip.manger.SubscribeManage;
import com.calriza.standin.BillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Subscribing: a plan -> DialogSelectPay -> the billing stand-in, which answers unpaid unless the
 * test makes it pay.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribePayTest {

    @After
    public void tearDown() {
        // The pay flag is static in BillingService, so it is reset after each test to keep a paid
        // run from carrying into the next.
        BillingService.setPaysForTest(false);
    }

    private SubscribeActivity payMonthPlan() {
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        activity.findViewById(R.id.tv_month_plan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_google).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String expiryShown(SubscribeActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_expire_date)).getText().toString();
    }

    @Test
    public void unpaidKeepsNotSubscribed() {
        SubscribeActivity activity = payMonthPlan();
        assertEquals(activity.getString(R.string.str_subscribe_unpaid), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.str_not_subscribed), expiryShown(activity));
        assertFalse(SubscribeManage.getInstance().isSubscribe());
        // No next screen and no finish: after an unpaid reply the user stays on the plan screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void paidMonthMovesExpiryAMonthAheadAndGoesOnToMain() throws Exception {
        BillingService.setPaysForTest(true);
        // ONE_MONTH is a count of days, and multiplying by 24*60*60*1000 turns it into
        // milliseconds. The L suffix keeps the product in long arithmetic.
        long month = SubscribeManage.ONE_MONTH * 24L * 60 * 60 * 1000;
        long before = System.currentTimeMillis();
        SubscribeActivity activity = payMonthPlan();
        // The expiry is shown only to the minute, so parsing drops the seconds. The lower bound
        // allows 60 s for that, and the upper bound uses the time after payment.
        long expiry = new SimpleDateFormat("MM-dd-yyyy HH:mm").parse(expiryShown(activity)).getTime();
        assertTrue(expiry > before + month - 60 * 1000 && expiry <= System.currentTimeMillis() + month);
        assertTrue(SubscribeManage.getInstance().isSubscribe());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
