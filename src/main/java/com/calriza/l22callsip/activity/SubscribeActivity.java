/*
 * Lets the user buy a subscription: each plan row opens a payment chooser, the chosen method
 * starts a purchase for that plan's product id, and a paid result extends the subscription by the
 * plan's days before returning to the main screen. The expiry text is read from SubscribeManage
 * when the screen opens and again after a paid purchase. The continue row returns to the main
 * screen without buying.
 */
package com.calriza.l22callsip.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.l22callsip.R;
import com.calriza.l22callsip.base.BaseTitleActivity;
import com.calriza.l22callsip.custom.DialogSelectPay;
import com.calriza.l22callsip.manger.SubscribeManage;
import com.calriza.standin.BillingService;

/**
 * 订阅: shows the expiry, sells the month and year plans, and lets the user go on unsubscribed.
 */
public class SubscribeActivity extends BaseTitleActivity implements View.OnClickListener {
    private TextView tvExpireDate;

    @Override
    protected void setTitleBar(XTitleBar titleBar) {
        titleBar.setTitle(R.string.str_subscribe_title);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_subscribe;
    }

    @Override
    public void initialize() {
        tvExpireDate = findViewById(R.id.tv_expire_date);
        findViewById(R.id.tv_month_plan).setOnClickListener(this);
        findViewById(R.id.tv_year_plan).setOnClickListener(this);
        findViewById(R.id.tv_continue).setOnClickListener(this);
        showExpireDate();
    }

    private void showExpireDate() {
        tvExpireDate.setText(SubscribeManage.getInstance().getExpireDate(mContext));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_month_plan:
                // The product id and the day count are passed together, so the month product
                // always adds ONE_MONTH days and the year product ONE_YEAR.
                selectPay(SubscribeManage.g_pay_month_id, SubscribeManage.ONE_MONTH);
                break;
            case R.id.tv_year_plan:
                selectPay(SubscribeManage.g_pay_year_id, SubscribeManage.ONE_YEAR);
                break;
            case R.id.tv_continue:
                goMain();
                break;
        }
    }

    /**
     * Any payment method goes to the billing service with the plan's product id; only a paid
     * answer adds the plan's days.
     */
    private void selectPay(final String productId, final int days) {
        DialogSelectPay dialog = new DialogSelectPay(mContext);
        dialog.setPayListener(new DialogSelectPay.OnSelectPayListener() {
            @Override
            public void onPay(int type) {
                BillingService.purchase(SubscribeActivity.this, productId, new BillingService.PurchaseListener() {
                    @Override
                    public void onPurchaseResult(String productId, boolean paid) {
                        // The result can arrive after this screen has closed; in that case nothing
                        // is updated, no toast is shown and no navigation happens.
                        if (isFinishing()) return;
                        if (paid) {
                            // The subscription is extended before the expiry text is read again,
                            // so the refreshed text includes the new days.
                            SubscribeManage.getInstance().subscription(days);
                            showExpireDate();
                            Toast.makeText(mContext, R.string.str_subscribe_success, Toast.LENGTH_SHORT).show();
                            goMain();
                        } else {
                            Toast.makeText(mContext, R.string.str_subscribe_unpaid, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        // The chooser is not shown on a finishing screen, whose window is going away.
        if (!isFinishing()) dialog.show();
    }

    /**
     * Brings back a MainActivity already in the task (the drawer opens this screen) or starts one.
     */
    private void goMain() {
        Intent intent = new Intent(mContext, MainActivity.class);
        // CLEAR_TOP closes any screens above an existing MainActivity, and SINGLE_TOP lets that
        // instance receive the intent instead of being recreated; when there is none in the task,
        // a new one starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
