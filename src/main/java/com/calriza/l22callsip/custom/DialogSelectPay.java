/*
 * Full-width sheet anchored to the bottom of the screen that offers three payment choices. Tapping
 * one reports the matching PayType code to the listener, if set, and the dialog closes after any
 * click it handles. The listener is read at click time, so it can be set any time before the user
 * taps.
 */
package com.calriza.l22callsip.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calriza.l22callsip.R;
import com.calriza.l22callsip.contract.PayType;

public class DialogSelectPay extends Dialog implements View.OnClickListener {

    private TextView tvPayWeCat;
    private TextView tvPayAli;
    private TextView tvPayGoogle;

    /**
     * May stay null, in which case taps only close the dialog.
     */
    private OnSelectPayListener payListener;

    public void setPayListener(OnSelectPayListener payListener) {
        this.payListener = payListener;
    }

    public DialogSelectPay(Context context) {
        super(context, R.style.DialogGeneralStyle);
        //设置显示的view
        setContentView(R.layout.layout_dialog_select_pay);
        Window dialogWindow = this.getWindow();
        // Anchors the window to the bottom edge before its size is set below.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//高度
        dialogWindow.setAttributes(lp);

        tvPayWeCat = findViewById(R.id.tv_pay_wecat);
        tvPayAli = findViewById(R.id.tv_pay_ali);
        tvPayGoogle = findViewById(R.id.tv_pay_google);
        tvPayWeCat.setOnClickListener(this);
        tvPayAli.setOnClickListener(this);
        tvPayGoogle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay_wecat:
                if (payListener != null) {
                    // Codes come from PayType: 0 for WECAT, 1 for ALIPAY and 2 for GOOGLE.
                    payListener.onPay(PayType.WECAT.getType());
                }
                break;
            case R.id.tv_pay_ali:
                if (payListener != null) {
                    payListener.onPay(PayType.ALIPAY.getType());
                }
                break;
            case R.id.tv_pay_google:
                if (payListener != null) {
                    payListener.onPay(PayType.GOOGLE.getType());
                }
                break;
        }
        // Runs for every handled click, whether or not a listener is set.
        dismiss();
    }

    public interface OnSelectPayListener {
        void onPay(int type);
    }
}
