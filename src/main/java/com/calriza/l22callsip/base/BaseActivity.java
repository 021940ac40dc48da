/*
 * Common base for activities. It wraps the context in the saved language when the context is
 * attached, registers each instance with a shared activity stack on create and removes it on
 * destroy. It also owns one lazily built loading dialog that subclasses show and hide.
 */
package com.calriza.l22callsip.base;

import android.content.Context;
import android.os.Bundle;

import com.calriza.easeandroid.ActivityStack;
import com.calriza.easeandroid.activity.BaseImmersiveActivity;
import com.calriza.easeandroid.custom.LoadingDialog;
import com.calriza.l22callsip.utils.LanguageUtil;

public abstract class BaseActivity extends BaseImmersiveActivity {

    /**
     * Built on the first showLoading call, reused afterwards, and dismissed and cleared in
     * onDestroy.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected void attachBaseContext(Context newBase) {
        //传入保存的语言
        Context context = LanguageUtil.attachBaseContext(newBase, LanguageUtil.getSaveLanguage());
        super.attachBaseContext(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将activity添加到栈中
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * ===================Loading使用===================
     */
    protected void showLoading() {
        // Shows the dialog with an empty message.
        showLoading("");
    }

    protected void showLoading(int msgId) {
        String msg = this.getResources().getString(msgId);
        showLoading(msg);
    }

    /**
     * The message is applied only when the dialog is first built. Later calls with a different
     * text reuse the existing dialog and its original message.
     */
    protected void showLoading(String msg) {
        if (loadingDialog == null) {
            LoadingDialog.Builder builder = new LoadingDialog.Builder();
            builder.setContext(mContext);
            builder.setMsg(msg);
            loadingDialog = builder.build();
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Hidden rather than dismissed, so the same dialog instance can be shown again.
            loadingDialog.hide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed and nulled on destroy so the dialog does not outlive its activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        ActivityStack.getInstance().finishActivity(this);
    }

}
