/*
 * Login screen for a SIP account. The form starts with the last used account. The chosen transport
 * tab, index 0 to 2, maps to UDP, TCP or TLS. Login needs both agreement boxes ticked. It then
 * shows loading and calls register. The result arrives later through EventBus in eventLinPhone on
 * the main thread. Only a successful registration saves the form as an account and moves on to the
 * main or subscribe screen, depending on the subscription state. The language menu stores the
 * chosen code and restarts the app from the splash screen.
 */
package com.calriza.l22callsip.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.flyco.tablayout.SegmentTabLayout;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.easeandroid.utils.StatusBarUtils;
import com.calriza.l22callsip.App;
import com.calriza.l22callsip.R;
import com.calriza.l22callsip.base.BaseTitleActivity;
import com.calriza.l22callsip.db.DBAccountBean;
import com.calriza.l22callsip.event.EventLinPhone;
import com.calriza.l22callsip.event.LinPhoneStatus;
import com.calriza.l22callsip.manger.AccountManage;
import com.calriza.l22callsip.manger.SubscribeManage;
import com.calriza.l22callsip.service.I22CallMiniService;
import com.calriza.l22callsip.utils.LanguageUtil;
import com.calriza.l22callsip.utils.LogUtils;
import com.calriza.l22callsip.utils.SPUtils;
import com.calriza.l22callsip.utils.ToastUtil;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.core.TransportType;

/**
 * 登录
 */
public class LoginActivity extends BaseTitleActivity implements View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private TextView tvLogin;
    private TextView tvHelp;
    private EditText etAccount;
    private EditText etPwd;
    private EditText etIp;
    private EditText etPort;
    private SegmentTabLayout stlAgreement;

    private TextView tvAgreement;  //隐私权政策
    private TextView tvTermsOfUse;  //使用条款

    private CheckBox cbAgreement;  //同意隐私权政策
    private CheckBox cbTermsOfUse;  //同意使用条款

    /**
     * The tab order sets each index. That index is saved as the account's connectAgreement and
     * mapped to a TransportType in login.
     */
    private String[] agreements = {"UDP", "TCP", "TLS"};

    private TextView tvTool;
    private PopupMenu popupMenu;

    /**
     * Both flags start false and change only through the checkbox listeners. login refuses to
     * proceed unless both are true.
     */
    private boolean agreePrivacyPolicy = false; // 是否同意隐私权政策
    private boolean agreeTermsOfUse = false;   // 是否同意使用条款


    @Override
    protected void setTitleBar(XTitleBar titleBar) {
        titleBar.getTvTitle().setVisibility(View.GONE);
        titleBar.getTvBack().setVisibility(View.GONE);
        tvTool = titleBar.getTvTools();
        tvTool.setBackgroundResource(R.drawable.ic_language);
        tvTool.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initialize() {
        // Registration is guarded so a second initialize call does not register twice. onDestroy
        // undoes it.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        StatusBarUtils.setStatusBarDarkTheme(this, false);

        cbAgreement = findViewById(R.id.cb_agreement);
        cbTermsOfUse = findViewById(R.id.cb_terms_of_use);
        tvLogin = findViewById(R.id.tv_login);
        tvHelp = findViewById(R.id.tv_help);
        etAccount = findViewById(R.id.et_account);
        etPwd = findViewById(R.id.et_pwd);
        etIp = findViewById(R.id.et_ip);
        etPort = findViewById(R.id.et_port);
        stlAgreement = findViewById(R.id.stl_agreement);

        tvAgreement = findViewById(R.id.tv_agreement);
        tvTermsOfUse = findViewById(R.id.tv_terms_of_use);

        tvLogin.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        tvTermsOfUse.setOnClickListener(this);

        // The popup is anchored to the title-bar tool view that setTitleBar assigned to tvTool.
        popupMenu = new PopupMenu(mContext, tvTool);
        popupMenu.getMenuInflater().inflate(R.menu.menu_language, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.language_english) {
                    LogUtils.d(TAG, "language_english");
                    // Only the language code is stored, for example "en" for English and "zh" for
                    // simplified Chinese. changeLanguage then applies it.
                    SPUtils.putString("key_language", Locale.ENGLISH.getLanguage());
                    changeLanguage(Locale.ENGLISH);
                } else if (item.getItemId() == R.id.language_chinese) {
                    LogUtils.d(TAG, "language_chinese");
                    SPUtils.putString("key_language", Locale.SIMPLIFIED_CHINESE.getLanguage());
                    changeLanguage(Locale.SIMPLIFIED_CHINESE);
                }
                // The click counts as handled for any item, even one that matches neither
                // language.
                return true;
            }
        });
        stlAgreement.setTabData(agreements);

        getDataToView();

        //切换框隐私权政策
        cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreePrivacyPolicy = isChecked;
            }
        });
        //切换框使用条款
        cbTermsOfUse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreeTermsOfUse = isChecked;
            }
        });
    }

    private void getDataToView() {
        // The last used account fills every field, including the password and the transport tab.
        // With no saved account, only the tab is set, to 0 (UDP).
        DBAccountBean accountBean = AccountManage.getInstance().inquireLastUseAccount();
        if (accountBean != null) {
            etAccount.setText(accountBean.getAccountId());
            etPwd.setText(accountBean.getPassword());
            etIp.setText(accountBean.getHost());
            etPort.setText(String.valueOf(accountBean.getPort()));
            stlAgreement.setCurrentTab(accountBean.getConnectAgreement());
        } else {
            stlAgreement.setCurrentTab(0);
        }
    }

    private void saveDataFromView() {
        String account = etAccount.getText().toString();
        String pwd = etPwd.getText().toString();
        String host = etIp.getText().toString();
        String port = etPort.getText().toString();
        int agreement = stlAgreement.getCurrentTab();
        // Called only after registration reports success, so the account is stored only once the
        // server has accepted these values.
        AccountManage.getInstance().insertAccount(account, pwd, host, Integer.parseInt(port), agreement);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_tool:
                popupMenu.show();
                break;
            case R.id.tv_agreement:

                LogUtils.d(TAG, "cb agreement");
                Intent intent = new Intent(mContext, ProtocolActivity.class);
                intent.putExtra("key_protocol_title", getResources().getString(R.string.str_privacy_policy));
                startActivity(intent);
                break;
            case R.id.tv_terms_of_use:
                LogUtils.d(TAG, "tv_terms_of_use");
                Intent intent2 = new Intent(mContext, ProtocolActivity.class);
                intent2.putExtra("key_protocol_title", getResources().getString(R.string.str_terms_of_use));
                startActivity(intent2);
                break;
            case R.id.tv_help:
                startActivity(new Intent(mContext, HelpActivity.class));
                break;
            case R.id.tv_login:
                login();
                break;
        }
    }

    private void login() {
        String account = etAccount.getText().toString();
        String pwd = etPwd.getText().toString();
        String host = etIp.getText().toString();
        String port = etPort.getText().toString();
        int agreement = stlAgreement.getCurrentTab();

        // Both agreements must be ticked. Otherwise a toast is shown and nothing else happens, and
        // no loading appears.
        if (!agreePrivacyPolicy || !agreeTermsOfUse) { //是否同意应用程序协议
            Toast.makeText(mContext, R.string.str_agree_ageement_hint, Toast.LENGTH_SHORT).show();
            return;
        }

        LogUtils.d(TAG, "account = " + account);
        LogUtils.d(TAG, "host = " + host);
        LogUtils.d(TAG, "port = " + port);
        LogUtils.d(TAG, "agreement = " + agreement);

        // Tab 0 gives UDP, 1 gives TCP and 2 gives TLS. UDP is also the default if the index is
        // anything else.
        TransportType transportType = TransportType.Udp;
        if (agreement == 0) transportType = TransportType.Udp;
        else if (agreement == 1) transportType = TransportType.Tcp;
        else if (agreement == 2) transportType = TransportType.Tls;
        I22CallMiniService client = I22CallMiniService.getInstance();
        // Shown before registering, since a failure may come back at once. Loading stays up until
        // a registration event hides it, a failure here hides it or the screen closes.
        showLoading();
        try {
            // The port goes to register as the raw text from the field.
            client.register(host, account, pwd, port, transportType);

            // When the stored STUN switch is on, the stored STUN value, or the default given here,
            // is applied after register with the same account and password.
            boolean status = SPUtils.getBoolean("key_stun_status");
            if (status) {
                String stunValue = SPUtils.getString("key_stun_value", "stun.callserver.example");
                LogUtils.e("login stunValue = " + stunValue);
                client.setTurn(stunValue, account, pwd);
            }
        } catch (Exception e) {
            // Only a synchronous exception from register or setTurn ends loading here. Other
            // failures come back as events.
            hideLoading();//登录失败
            e.printStackTrace();
            ToastUtil.show(R.string.str_login_failed);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLinPhone(EventLinPhone event) {
        // Only registration-status events are handled; any other action is ignored.
        if (event.action.equals(LinPhoneStatus.REGISTER_STATUS.getStatus())) {
            // Success means the data contains "successful". The form is saved, the next screen
            // depends on the subscription, and this screen finishes.
            if (!TextUtils.isEmpty(event.data) && event.data.indexOf("successful") != -1) {
                saveDataFromView();
                if (SubscribeManage.getInstance().isSubscribe()) {
                    startActivity(new Intent(mContext, MainActivity.class));
                } else {
                    startActivity(new Intent(mContext, SubscribeActivity.class));
                }
                finish();
            } else if (event.data.equals("Registration in progress")) {
            } else {
                // Any other answer is a failure, "Forbidden" among them: its reason is shown.
                hideLoading();
                ToastUtil.show(event.data);
            }
        }
    }

    /**
     * 更换APP显示语言
     */
    private void changeLanguage(Locale l) {
        // Below Android 7.0 the new locale is applied to the application object here. On newer
        // versions this method only starts the restart below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LanguageUtil.changeAppLanguage(App.getInstance(), l);
        }
        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so every screen is rebuilt
        // from SplashActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the guarded registration in initialize, so pending registration events stop
        // reaching a destroyed screen.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }
}
