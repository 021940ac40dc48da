/*
 * Records a subscription locally as JSON in shared preferences and answers whether it is still
 * active. subscription writes a new record and posts an EventSubscribe. isSubscribe and
 * getExpireDate read the record back through getSubscribeInfo, which treats missing or unreadable
 * data as no subscription.
 */
package com.calriza.l22callsip.manger;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calriza.l22callsip.R;
import com.calriza.l22callsip.bean.SubscribeInfo;
import com.calriza.l22callsip.event.EventSubscribe;
import com.calriza.l22callsip.utils.DateUtils;
import com.calriza.l22callsip.utils.LogUtils;
import com.calriza.l22callsip.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

public class SubscribeManage {

    /**
     * Product ids for the monthly and yearly plans; ONE_MONTH and ONE_YEAR are the day counts
     * passed to subscription.
     */
    public static final String g_pay_month_id = "22call_sip_one_month_plan";
    public static final String g_pay_year_id = "22call_sip_one_year_plan";
    public static final int ONE_MONTH = 31;
    public static final int ONE_YEAR = 365;
    private static final String KEY_SUBSCRIBE_DATA = "key_subscribe_data";


    private static SubscribeManage instance;

    public static synchronized SubscribeManage getInstance() {
        if (instance == null) {
            instance = new SubscribeManage();
        }

        return instance;
    }

    private SubscribeManage() {
    }

    public void subscription(int days) {
        LogUtils.e("subscription() planType = " + days);
        // The 1000L makes the product a long: a year is 365 × 86,400,000 = 31,536,000,000 ms, far
        // above the int range.
        long amountTime = days * 1000L * 60 * 60 * 24; // 增加的时间
        long currentTimeMillis = System.currentTimeMillis();
        int subscribeCount = 0;
        long endTime = 0;
        SubscribeInfo lastSubscribeInfo = getSubscribeInfo();
        // The first subscription stores count 0, and each later one stores the previous count plus
        // one.
        if (lastSubscribeInfo == null) {
            endTime = currentTimeMillis + amountTime;
            subscribeCount = 0;
        } else {
            // 累计订阅次数
            subscribeCount = lastSubscribeInfo.getSubscribeCount() + 1;

            long pushEndTime = 0;
            if (pushEndTime > currentTimeMillis) {
                endTime = pushEndTime + amountTime;
            } else {
                endTime = currentTimeMillis + amountTime;
            }
        }

        SubscribeInfo curSubscribeInfo = new SubscribeInfo();
        // StartTime is the moment of this purchase, not of the first one.
        curSubscribeInfo.setStartTime(currentTimeMillis);
        curSubscribeInfo.setEndTime(endTime);
        curSubscribeInfo.setSubscribeCount(subscribeCount);
        LogUtils.e("存储数据:" + curSubscribeInfo);
        setSubscribeInfo(curSubscribeInfo);
        EventBus.getDefault().post(new EventSubscribe());
    }

    public boolean isSubscribe() {
        SubscribeInfo subscribeInfo = getSubscribeInfo();
        if (subscribeInfo == null) return false;
        long endTime = subscribeInfo.getEndTime();
        long currentTimeMillis = System.currentTimeMillis();
        // Strictly later than now, so an end time equal to now already counts as expired.
        return (endTime > currentTimeMillis);
    }

    /**
     * Returns the localized not-subscribed text when no record exists, the end time is 0 or it has
     * passed; otherwise the end time formatted as MM-dd-yyyy HH:mm.
     */
    public String getExpireDate(Context context) {
        String expireDate;
        SubscribeInfo subscribeInfo = getSubscribeInfo();
        if (subscribeInfo == null || subscribeInfo.getEndTime() == 0 || subscribeInfo.getEndTime() < System.currentTimeMillis()) {
            expireDate = context.getResources().getString(R.string.str_not_subscribed);
        } else {
            expireDate = DateUtils.formatDate(subscribeInfo.getEndTime(), "MM-dd-yyyy HH:mm");
        }
        return expireDate;
    }

    /**
     * Parse failures are swallowed and give null, so corrupt data reads as never subscribed and
     * the next purchase restarts the count at 0.
     */
    private SubscribeInfo getSubscribeInfo() {
        String subscribeJson = SPUtils.getString(KEY_SUBSCRIBE_DATA);
        if (TextUtils.isEmpty(subscribeJson)) return null;
        SubscribeInfo subscribeInfo = null;
        try {
            subscribeInfo = JSONObject.parseObject(subscribeJson, SubscribeInfo.class);
        } catch (Exception e) {
        }
        LogUtils.e("SubscribeInfo = " + subscribeInfo);
        return subscribeInfo;
    }

    /**
     * A null argument leaves the stored record untouched, so this cannot clear it.
     */
    public void setSubscribeInfo(SubscribeInfo subscribeInfo) {
        if (subscribeInfo == null) return;
        SPUtils.putString(KEY_SUBSCRIBE_DATA, JSONObject.toJSONString(subscribeInfo));
    }

}
