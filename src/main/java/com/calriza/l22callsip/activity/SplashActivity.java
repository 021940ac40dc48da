package com.calriza.l22callsip.activity;

import android.content.Intent;

import com.calriza.l22callsip.R;
import com.calriza.l22callsip.base.BaseActivity;

/**
 * 启动页: the launcher, and where a language change restarts the app. It leads to login and closes.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initialize() {
        startActivity(new Intent(mContext, LoginActivity.class));
        finish();
    }
}
