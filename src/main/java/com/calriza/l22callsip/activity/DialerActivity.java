/*
 * Dialer screen that builds a number on its own keypad and places a call through the app's call
 * service. The system soft keyboard is kept from showing on focus and appears only when the
 * keyboard button is pressed; it is suppressed again once it is hidden. A contact can arrive in
 * the launch intent or come back from the contact picker or editor. Each of these goes through
 * setContactDataToView, which fills the name, number and prefix. Pressing call checks the
 * subscription, then callPhone sends the typed number to the current account's host:port and opens
 * the conversation screen.
 */
package com.calriza.l22callsip.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.l22callsip.R;
import com.calriza.l22callsip.base.BaseBean;
import com.calriza.l22callsip.base.BaseTitleActivity;
import com.calriza.l22callsip.custom.DialogGeneral;
import com.calriza.l22callsip.custom.KeyboardView;
import com.calriza.l22callsip.custom.SoftKeyBoardHelper;
import com.calriza.l22callsip.custom.SwitchButton;
import com.calriza.l22callsip.db.DBAccountBean;
import com.calriza.l22callsip.db.DBContactBean;
import com.calriza.l22callsip.db.DBRecordBean;
import com.calriza.l22callsip.manger.AccountManage;
import com.calriza.l22callsip.manger.SubscribeManage;
import com.calriza.l22callsip.service.I22CallMiniService;
import com.calriza.l22callsip.utils.LogUtils;
import com.calriza.l22callsip.utils.SPUtils;

import java.lang.reflect.Method;

/**
 * 拨号键盘
 */
public class DialerActivity extends BaseTitleActivity implements View.OnClickListener {
    private static final String TAG = DialerActivity.class.getSimpleName();
    /**
     * Both the contact picker and the contact editor use this code, so onActivityResult treats
     * their results the same way.
     */
    private static final int REQUEST_CONTACT_CODE = 101;

    private KeyboardView keyboardView;
    private EditText etNumber;
    private TextView tvPrefixValue;
    private SwitchButton sbPrefix;
    private TextView tvAddContact;

    /**
     * Stays null when nothing was passed in or picked. A record from the call log is copied into a
     * new contact. This value is sent to the contact editor, which may get null.
     */
    private DBContactBean currentContact; //添加的联系人

    @Override
    protected void setTitleBar(XTitleBar titleBar) {
        titleBar.setTitle(R.string.str_dialer);
        // The title-bar tool button opens the contact picker, handled by the tv_title_tool case in
        // onClick.
        titleBar.getTvTools().setBackgroundResource(R.drawable.ic_pick_contact);
        titleBar.getTvTools().setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_dialer;
    }

    @Override
    public void initialize() {
        tvAddContact = findViewById(R.id.tv_add_contact);
        keyboardView = findViewById(R.id.keyboard_view);
        etNumber = findViewById(R.id.et_number);
        tvPrefixValue = findViewById(R.id.tv_prefix_value);
        sbPrefix = findViewById(R.id.sb_prefix);
        findViewById(R.id.v_keyboard).setOnClickListener(this);
        findViewById(R.id.v_calling).setOnClickListener(this);
        findViewById(R.id.v_delete).setOnClickListener(this);
        findViewById(R.id.tv_add_contact).setOnClickListener(this);
        // A long press on delete clears the whole number. Returning false leaves the event
        // unconsumed, so the ordinary click can still run deleteNumber on release. On the now
        // empty field that does nothing, because the cursor is at 0.
        findViewById(R.id.v_delete).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                etNumber.setText("");
                return false;
            }
        });

        keyboardView.setKeypadTone(SPUtils.getBoolean("key_tone_status", true));//设置键盘音
        keyboardView.setOnEnterListener(new KeyboardView.OnEnterListener() {
            @Override
            public void onEnter(String key) {
                // Digits are inserted at the cursor rather than appended, so the user can edit the
                // middle of a number.
                etNumber.getText().insert(etNumber.getSelectionStart(), key);
            }
        });

        //switch and prefix value
        sbPrefix.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The new state is saved and then read back. Turning the switch on puts the stored
                // prefix (null counts as empty) at position 0; turning it off leaves the text as
                // it is.
                SPUtils.putBoolean("key_prefix_status", isChecked);
                if (SPUtils.getBoolean("key_prefix_status")) {
                    String prefix = SPUtils.getString("key_prefix_value");
                    if (prefix == null) prefix = "";
                    etNumber.getText().insert(0, prefix);
                }
            }
        });


        setKeyboardMonitor();//系统键盘在弹起时会挡住键盘块，监听是否弹起了系统键盘，若是，则让它收回
        // Passing false stops the system keyboard from opening when the field takes focus.
        disableShowInput(false);//禁止系统键盘

        // The extra may be a contact or a call record. A record's name, number and display number
        // are copied into a fresh contact. Any other type, or no extra at all, leaves
        // currentContact null.
        BaseBean baseBean = (BaseBean) getIntent().getSerializableExtra("key_intent_contact");
        if (baseBean instanceof DBContactBean) {
            currentContact = (DBContactBean) baseBean;
        } else if (baseBean instanceof DBRecordBean) {
            DBRecordBean recordBean = (DBRecordBean) baseBean;
            currentContact = new DBContactBean();
            currentContact.setName(recordBean.getName());
            currentContact.setNumber(recordBean.getNumber());
            currentContact.setDisplayNumber(recordBean.getDisplayNumber());
        }

        setContactDataToView();
    }

    /**
     * Shows the contact's name and display number and moves the cursor to the end, so keypad input
     * is appended. It then reapplies the prefix on top of the new text.
     */
    private void setContactDataToView() {
        if (currentContact != null) {
            tvAddContact.setText(currentContact.getName());
            etNumber.setText(currentContact.getDisplayNumber());
            etNumber.setSelection(etNumber.getText().length());
        } else {
            tvAddContact.setText(R.string.str_add_contact);
        }

        setTvPrefixValue();
    }

    private void setTvPrefixValue() {
        String prefix = SPUtils.getString("key_prefix_value");
        // An empty or missing stored prefix shows a placeholder label instead of blank text.
        if (TextUtils.isEmpty(prefix)) {
            prefix = getResources().getString(R.string.str_no_prefix);
        }
        tvPrefixValue.setText(prefix);
        sbPrefix.setChecked(SPUtils.getBoolean("key_prefix_status"));
        // The prefix is added only when the switch is stored as on and the number does not already
        // start with it. With prefix "9", "123" becomes "9123", while "9123" is left unchanged
        // when the view is refilled.
        if (SPUtils.getBoolean("key_prefix_status")) {//判断是不是设置了前缀开关
            //判断号码的前边有没有添加前缀
            if (!etNumber.getText().toString().startsWith(prefix)) {
                etNumber.getText().insert(0, SPUtils.getString("key_prefix_value"));
            }
        }
    }

    /**
     * 禁止系统键盘
     */
    private void disableShowInput(boolean showInput) {
        // Up to API 10 the field gets TYPE_NULL input, and the showInput argument is not used. On
        // newer versions both method names are looked up by reflection, each in its own try. A
        // missing method does not stop the other call, and any exception is ignored.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            etNumber.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method method;
            try {
                method = cls.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
                method.setAccessible(true);
                method.invoke(etNumber, showInput);
            } catch (Exception e) {
            }

            try {
                method = cls.getMethod("setSoftInputShownOnFocus", new Class[]{Boolean.TYPE});
                method.setAccessible(true);
                method.invoke(etNumber, showInput);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 系统键盘在弹起时会挡住键盘块，监听是否弹起了系统键盘，若是，则让它收回
     */
    private void setKeyboardMonitor() {
        // Each time the helper reports the soft keyboard hidden, suppression is turned back on. So
        // the keyboard opened by showKeyboard lasts only until it is dismissed.
        SoftKeyBoardHelper helper = new SoftKeyBoardHelper(this);
        helper.setListener(new SoftKeyBoardHelper.SoftKeyBoardListener() {
            @Override
            public void onDisplay(boolean isDisplay, int displayHeight) {
                if (!isDisplay) {
                    disableShowInput(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_keyboard:
                showKeyboard();
                break;
            case R.id.v_calling:
                handlerCallClick();
                break;
            case R.id.v_delete:
                deleteNumber();
                break;
            case R.id.tv_title_tool:
                // The picked contact comes back in onActivityResult.
                startActivityForResult(new Intent(mContext, ContactActivity.class), REQUEST_CONTACT_CODE);
                break;
            case R.id.tv_add_contact:
                // The editor gets the number as typed, prefix included, and the current contact,
                // which may be null.
                Intent intent = new Intent(mContext, ContactUpdateActivity.class);
                intent.putExtra("key_intent_dis_number", etNumber.getText().toString());
                intent.putExtra("key_intent_contact", currentContact);
                // The saved contact comes back under the same request code as a picked one.
                startActivityForResult(intent, REQUEST_CONTACT_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d(TAG, "request = " + requestCode + " result = " + resultCode);
        // A cancelled or failed result leaves the current contact and the number unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_CONTACT_CODE) {
            // The returned contact replaces the current one. setContactDataToView then overwrites
            // the typed number with its display number.
            currentContact = (DBContactBean) data.getSerializableExtra("key_intent_contact");
            setContactDataToView();
        }
    }

    private void showKeyboard() {
        // Undoes the focus suppression so showSoftInput can open the system keyboard on the field.
        disableShowInput(true);
        etNumber.setFocusable(true);
        etNumber.setFocusableInTouchMode(true);
        etNumber.requestFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(etNumber, 0);
    }

    private void handlerCallClick() {
        // Without a subscription, a single-button hint dialog is shown. Its confirm action still
        // calls callPhone, so the dialog informs the user but does not block the call.
        if (SubscribeManage.getInstance().isSubscribe()) {
            callPhone();
        } else {
            DialogGeneral.Builder builder = new DialogGeneral.Builder().
                    setContext(mContext)
                    .setMessage(R.string.str_unsubscribed_auto_hook_hint)
                    .setSingle(true)
                    .setConfirm(R.string.str_confirm)
                    .setClickListener(new DialogGeneral.OnDialogClickListener() {
                        @Override
                        public void onClickL(boolean isActive) {
                            callPhone();
                        }
                    });
            // Skips showing the dialog while the activity is finishing.
            if (!isFinishing()) builder.build().show();
        }
    }

    private void callPhone() {
        I22CallMiniService client = I22CallMiniService.getInstance();
        DBAccountBean accountBean = AccountManage.getInstance().getCurrentAccount();
        // The account is checked before the number, so a missing login is reported even when the
        // field is empty.
        if (accountBean == null) {
            Toast.makeText(mContext, R.string.str_login_again_hint, Toast.LENGTH_SHORT).show();
            return;
        }

        // The number is sent exactly as shown, including any prefix that was inserted.
        String number = etNumber.getText().toString();
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(mContext, R.string.str_enter_number_hint, Toast.LENGTH_SHORT).show();
            return;
        }

        client.callOut(number, accountBean.getHost() + ":" + accountBean.getPort(), false);

        // The conversation screen opens right after callOut, without waiting for any call state.
        Intent intent = new Intent(mContext, ConverseActivity.class);
        intent.putExtra("key_intent_dis_number", number);
        startActivity(intent);
    }

    private void deleteNumber() {
        // Removes the one character before the cursor. In "1234" with the cursor at 3, this gives
        // "124"; with the cursor at 0 nothing changes.
        int selection = etNumber.getSelectionStart();
        if (selection > 0) {
            etNumber.getText().delete(selection - 1, selection);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
