/*
 * A configurable general-purpose dialog built through its Builder, with an optional title,
 * message, text input and "don't remind" checkbox, and one or two buttons. The constructor
 * inflates the layout, stretches the window to full width, binds the views, copies every builder
 * field and then applies them in setDataToView. Each optional part is hidden unless its text or
 * listener was supplied. When both a string and a resource id are given, the string wins. Both
 * buttons report through the click listener and then dismiss the dialog, while the input field
 * reports each change to the enter listener.
 */
package com.calriza.l22callsip.custom;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.calriza.l22callsip.R;

public class DialogGeneral extends Dialog implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvMessage;
    private EditText etContent;
    private TextView tvCancel;
    private TextView tvConfirm;
    private CheckBox checkBox;
    private Context context;
    private String title;
    /**
     * A value of 0 means no title resource. The same convention holds for messageId, confirmId and
     * hintId.
     */
    private int titleId;
    private String message;
    private int messageId;
    private OnDialogEnterListener enterListener;
    private OnDialogClickListener clickListener;

    private boolean single;//true表示单按钮
    private String confirm;
    private int confirmId;
    private String hint;//提示信息
    private int hintId;//提示信息
    private OnCheckClickListener checkClickListener;

    /**
     * The builder must carry a context, since it is passed straight to the Dialog superclass
     * together with the dialog style.
     */
    public DialogGeneral(Builder builder) {
        super(builder.context, R.style.DialogGeneralStyle);
        //设置显示的view
        setContentView(R.layout.layout_dialog_general);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Full screen width with content height overrides the window size the style would
        // otherwise give.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//高度
        dialogWindow.setAttributes(lp);

        tvTitle = findViewById(R.id.tv_dialog_title);
        tvMessage = findViewById(R.id.tv_dialog_message);
        etContent = findViewById(R.id.et_dialog_content);
        tvCancel = findViewById(R.id.tv_dialog_cancel);
        tvConfirm = findViewById(R.id.tv_dialog_confirm);
        checkBox = findViewById(R.id.cb_not_remind_again);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        // The listener reads the enterListener field each time the text changes, not when it is
        // registered, so it picks up the builder's listener that is copied in below.
        etContent.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onMyTextChanged(CharSequence s, int start, int before, int count) {
                if (enterListener != null) {
                    // Sends the whole current text, not only the changed part.
                    enterListener.onEnter(etContent.getText().toString());
                }
            }
        });

        context = builder.context;
        title = builder.title;
        titleId = builder.titleId;
        message = builder.message;
        messageId = builder.messageId;
        enterListener = builder.enterListener;
        clickListener = builder.clickListener;
        single = builder.single;
        confirm = builder.confirm;
        confirmId = builder.confirmId;
        hint = builder.hint;
        hintId = builder.hintId;
        checkClickListener = builder.checkClickListener;

        // Must run after every builder field has been copied, because each setter reads these
        // fields.
        setDataToView();
    }

    private void setDataToView() {
        setTitle();
        setMessage();
        setSingle();
        setEnterListener();
        setConfirm();
        setHint();
        setCheck();
    }

    private void setTitle() {
        // The title is hidden only when neither a string nor a resource id was given.
        if (TextUtils.isEmpty(title) && (titleId == 0)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            // The id is applied first and then overwritten by a non-empty string, so with both
            // set, e.g. titleId R.string.x and title "Hi", the dialog shows "Hi".
            if (titleId != 0) {
                tvTitle.setText(titleId);
            }
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
        }
    }

    private void setMessage() {
        if (TextUtils.isEmpty(message) && (messageId == 0)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            if (messageId != 0) {
                tvMessage.setText(messageId);
            }
            if (!TextUtils.isEmpty(message)) {
                tvMessage.setText(message);
            }
        }
    }

    private void setSingle() {
        // In single mode only the confirm button remains.
        if (single) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
        }
    }

    private void setEnterListener() {
        // The input is shown only when an enter listener exists, since that listener is the only
        // way its text leaves the dialog.
        if (enterListener == null) {
            etContent.setVisibility(View.GONE);
        } else {
            etContent.setVisibility(View.VISIBLE);
        }
    }

    private void setConfirm() {
        // With neither an id nor a string, the button keeps the text from the layout. Otherwise
        // the string wins over the id, as for the title.
        if (confirmId != 0) {
            tvConfirm.setText(confirmId);
        }
        if (!TextUtils.isEmpty(confirm)) {
            tvConfirm.setText(confirm);
        }
    }

    private void setHint() {
        // Same precedence as the title: a non-empty string replaces the id's hint.
        if (hintId != 0) {
            etContent.setHint(hintId);
        }
        if (!TextUtils.isEmpty(hint)) {
            etContent.setHint(hint);
        }
    }

    private void setCheck() {
        // The checkbox is visible only when someone listens for its state.
        if (checkClickListener == null) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checkClickListener.onCheck(isChecked);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons call the listener before dismissing, so the callback runs while the
            // dialog is still showing.
            case R.id.tv_dialog_cancel: {
                //取消
                if (clickListener != null) {
                    clickListener.onClickL(false);
                }
                dismiss();
                break;
            }

            case R.id.tv_dialog_confirm: {
                //确定
                if (clickListener != null) {
                    clickListener.onClickL(true);
                }
                dismiss();
                break;
            }

        }
    }

    /**
     * Collects optional settings. Only the context is required, resource ids default to 0, meaning
     * unset, and each setter returns the builder for chaining.
     */
    public static class Builder {
        private Context context;
        private String title;//标题
        private int titleId = 0;
        private String message;//内容
        private int messageId = 0;

        /**
         * Two buttons by default.
         */
        private boolean single = false;//true表示单按钮

        private String confirm;
        private int confirmId;//确定的内容
        private String hint;//提示信息
        private int hintId = 0;//提示信息

        private OnDialogEnterListener enterListener;
        private OnDialogClickListener clickListener;
        private OnCheckClickListener checkClickListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            this.titleId = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.messageId = message;
            return this;
        }

        public Builder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        public Builder setConfirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        public Builder setConfirm(int confirm) {
            this.confirmId = confirm;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setHint(int hint) {
            this.hintId = hint;
            return this;
        }

        public Builder setEnterListener(OnDialogEnterListener enterListener) {
            this.enterListener = enterListener;
            return this;
        }

        public Builder setClickListener(OnDialogClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setCheckClickListener(OnCheckClickListener checkClickListener) {
            this.checkClickListener = checkClickListener;
            return this;
        }

        /**
         * Each call creates and fully configures a new dialog. It is not shown here.
         */
        public DialogGeneral build() {
            return new DialogGeneral(this);
        }
    }

    /**
     * Receives the full input text after every edit.
     */
    public interface OnDialogEnterListener {
        void onEnter(String enterText);
    }

    public interface OnDialogClickListener {
        /**
         * @param isPositive true点击确定；false点击取消
         */
        void onClickL(boolean isPositive);
    }

    public interface OnCheckClickListener {
        /**
         * @param isCheck true选中;false未选中
         */
        void onCheck(boolean isCheck);
    }
}
