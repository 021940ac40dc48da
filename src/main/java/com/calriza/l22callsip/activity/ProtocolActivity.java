/*
 * Reads the same "key_protocol_title" extra twice: setTitleBar puts it in the title bar, and
 * initialize compares it with the localized privacy policy string to choose the text resource.
 */
package com.calriza.l22callsip.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.l22callsip.R;
import com.calriza.l22callsip.base.BaseTitleActivity;

/**
 * 隐私权政策 / 使用条款: titled by "key_protocol_title"; the privacy policy title shows the policy,
 * any other title the terms of use.
 */
public class ProtocolActivity extends BaseTitleActivity {

    @Override
    protected void setTitleBar(XTitleBar titleBar) {
        String title = getIntent().getStringExtra("key_protocol_title");
        // A missing or empty extra leaves the title bar text as it was.
        if (!TextUtils.isEmpty(title)) {
            titleBar.getTvTitle().setText(title);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_protocol;
    }

    @Override
    public void initialize() {
        TextView tvContent = findViewById(R.id.tv_protocol_content);
        String title = getIntent().getStringExtra("key_protocol_title");
        // The match is against the string in the current language, so a caller has to pass that
        // same resource string; a null extra fails equals and shows the terms.
        if (getResources().getString(R.string.str_privacy_policy).equals(title)) {
            tvContent.setText(R.string.str_protocol_privacy_text);
        } else {
            tvContent.setText(R.string.str_protocol_terms_text);
        }
    }
}
