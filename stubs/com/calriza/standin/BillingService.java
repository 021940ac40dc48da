/*
 * Stand-in for the billing service (a store's payment flow, not available here) that
 * SubscribeActivity calls after DialogSelectPay. It answers unpaid; only a test's own call to
 * setPaysForTest(true) makes it answer paid.
 */
package com.calriza.standin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class BillingService {

    private static boolean sPaysForTest;

    public static void setPaysForTest(boolean pays) {
        sPaysForTest = pays;
    }

    /**
     * Answers on the main thread whether productId was paid.
     */
    public static void purchase(Activity activity, final String productId, final PurchaseListener l) {
        final boolean paid = sPaysForTest;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onPurchaseResult(productId, paid);
            }
        });
    }

    public interface PurchaseListener {
        void onPurchaseResult(String productId, boolean paid);
    }
}
