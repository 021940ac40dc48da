/*
 * Help screen listing support contacts. Tapping the phone row opens the system dialer with the
 * number already filled in. Tapping the email or QQ row copies that value to the clipboard and
 * shows a toast. Each value is read from its TextView at the moment of the tap, so the layout text
 * is what gets dialled or copied.
 */
package com.calriza.l22callsip.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.l22callsip.R;
import com.calriza.l22callsip.base.BaseTitleActivity;
import com.calriza.l22callsip.utils.LogUtils;

/**
 * 帮助文档
 */
public class HelpActivity extends BaseTitleActivity implements View.OnClickListener {
    private static final String TAG = HelpActivity.class.getSimpleName();

    /**
     * These views hold the values that are dialled or copied. The tvHelp views below are the rows
     * that respond to taps.
     */
    private TextView tvNumber;
    private TextView tvEmail;
    private TextView tvQQ;
    private TextView tvHelpCall;
    private TextView tvHelpEmail;
    private TextView tvHelpQQ;

    @Override
    protected void setTitleBar(XTitleBar titleBar) {
        titleBar.setTitle(R.string.str_help);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_help;
    }

    @Override
    public void initialize() {
        tvNumber = findViewById(R.id.tv_number);
        tvEmail = findViewById(R.id.tv_email);
        tvQQ = findViewById(R.id.tv_qq);
        tvHelpCall = findViewById(R.id.tv_help_call);//号码
        tvHelpEmail = findViewById(R.id.tv_help_email);//邮箱
        tvHelpQQ = findViewById(R.id.tv_help_qq); //QQ群

        tvHelpCall.setOnClickListener(this);
        tvHelpEmail.setOnClickListener(this);
        tvHelpQQ.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_help_call:
                helpCall();
                break;
            case R.id.tv_help_email:
                helpEmail();
                break;
            case R.id.tv_help_qq:
                helpQQ();
                break;
        }
    }

    private void helpCall() {
        String number = tvNumber.getText().toString();
        LogUtils.d(TAG, "number = " + number);
        // ACTION_DIAL only opens the dialer with the number; the user still has to start the call.
        Uri uri = Uri.parse("tel:" + number);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    private void helpEmail() {
        String email = tvEmail.getText().toString();
        LogUtils.d(TAG, "email = " + email);
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses the text-only clipboard call, which replaces whatever the clipboard held before.
        clipboardManager.setText(email);//复制邮箱
        // The copied value is put into the hint string's format placeholder. The same hint is used
        // for the QQ copy below.
        Toast.makeText(mContext, String.format(getResources().getString(R.string.str_copy_content_hint), email),
                Toast.LENGTH_SHORT).show();
    }

    private void helpQQ() {
        String qq = tvQQ.getText().toString();
        LogUtils.d(TAG, "qq = " + qq);
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(qq);//复制QQ
        Toast.makeText(mContext, String.format(getResources().getString(R.string.str_copy_content_hint), qq),
                Toast.LENGTH_SHORT).show();
    }
}
