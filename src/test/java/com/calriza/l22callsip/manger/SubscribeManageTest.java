/*
 * Checks SubscribeManage before and after buying one month. It verifies the not-subscribed text
 * and the expiry string that getExpireDate formats to the minute.
 */
package com.calriza.l22callsip.manger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calriza.l22callsip.App;
import com.calriza.l22callsip.R;
import com.calriza.l22callsip.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubscribeManageTest {

    @Test
    public void unsubscribedUntilAMonthIsBoughtThenShowsTheExpiry() {
        App app = (App) RuntimeEnvironment.getApplication();
        SubscribeManage manage = SubscribeManage.getInstance();
        assertFalse(manage.isSubscribe());
        // With no subscription, the expiry text is the "not subscribed" string resource.
        assertEquals(app.getString(R.string.str_not_subscribed), manage.getExpireDate(app));

        // Reading the clock before and after the purchase brackets the moment the expiry was
        // computed.
        long before = System.currentTimeMillis();
        manage.subscription(SubscribeManage.ONE_MONTH);
        long after = System.currentTimeMillis();
        assertTrue(manage.isSubscribe());
        String expire = manage.getExpireDate(app);
        // One month here is 31 days, which is 2,678,400,000 ms. The minute may roll over between
        // the two readings, so either formatted bound is accepted.
        long month = 31L * 24 * 60 * 60 * 1000;
        assertTrue(expire, expire.equals(DateUtils.formatDate(before + month, "MM-dd-yyyy HH:mm"))
                || expire.equals(DateUtils.formatDate(after + month, "MM-dd-yyyy HH:mm")));
    }
}
