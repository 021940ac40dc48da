/*
 * Builds a borderless loading dialog: the Builder only collects a context and a message, and
 * build() hands both to the private constructor, which sets up the window and then shows or hides
 * the message text.
 */
package com.calriza.easeandroid.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calriza.easeandroid.R;

/**
 * A spinner with an optional message; it cannot be cancelled by touching outside.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context, String msg) {
        super(context);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_loading_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
        TextView tvMsg = findViewById(R.id.tv_loading_msg);
        // A null or empty message hides the text view with GONE, so it takes no layout space.
        if (TextUtils.isEmpty(msg)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(msg);
        }
    }

    public static class Builder {
        private Context context;
        private String msg;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public LoadingDialog build() {
            return new LoadingDialog(context, msg);
        }
    }
}
