/*
 * Runs the in-call screen. It shows the dialed number and a matching contact name, offers mute,
 * speaker and hang-up controls, and has a keypad that sends DTMF tones. A call record is inserted
 * when the screen opens. EventBus call-info events then drive the rest: CONNECTED starts a
 * per-second timer and, for non-subscribers, a two-minute auto hang-up, while CALL_RELEASED
 * updates the record's duration and closes the screen. Registration happens in initialize and is
 * undone in onDestroy.
 */
package com.calriza.l22callsip.activity;

import android.media.AudioManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calriza.l22callsip.R;
import com.calriza.l22callsip.base.BaseActivity;
import com.calriza.l22callsip.custom.KeyboardView;
import com.calriza.l22callsip.db.DBContactBean;
import com.calriza.l22callsip.db.DBRecordBean;
import com.calriza.l22callsip.event.CallInfoStatus;
import com.calriza.l22callsip.event.EventLinPhone;
import com.calriza.l22callsip.event.LinPhoneStatus;
import com.calriza.l22callsip.manger.ContactManage;
import com.calriza.l22callsip.manger.RecordManage;
import com.calriza.l22callsip.manger.SubscribeManage;
import com.calriza.l22callsip.service.I22CallMiniService;
import com.calriza.l22callsip.utils.DataUtils;
import com.calriza.l22callsip.utils.DateUtils;
import com.calriza.l22callsip.utils.LogUtils;
import com.calriza.l22callsip.utils.SPUtils;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.core.Call;

public class ConverseActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvName;
    private TextView tvNumber;
    private TextView tvTiming;
    private View vMute;
    private View vHangUp;
    private View vHorn;
    private EditText etEnter;
    private KeyboardView keyboardView;
    /**
     * Created with the activity on the main thread, so posted runnables run there and may update
     * tvTiming.
     */
    private Handler mHandler = new Handler();
    /**
     * Stays null until the first CONNECTED event; startCountTime uses that to avoid starting a
     * second tick chain.
     */
    protected TimeRunnable mTimeRunnable;
    /**
     * Elapsed time in milliseconds, raised by 1000 on each tick.
     */
    protected long timeMillis = 0;
    protected boolean isConnected;
    private String callNumber = "";
    private DBRecordBean recordBean;

    @Override
    public void initialize() {
        // EventBus throws on a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvName = findViewById(R.id.tv_name);
        tvNumber = findViewById(R.id.tv_number);
        tvTiming = findViewById(R.id.tv_timing);
        keyboardView = findViewById(R.id.key_board_view);
        vMute = findViewById(R.id.v_mute);
        vHangUp = findViewById(R.id.v_hang_up);
        vHorn = findViewById(R.id.v_horn);
        etEnter = findViewById(R.id.et_enter);
        vMute.setOnClickListener(this);
        vHangUp.setOnClickListener(this);
        vHorn.setOnClickListener(this);

        disableShowInput();

        boolean keypadTone = SPUtils.getBoolean("key_tone_status", true);
        keyboardView.setKeypadTone(keypadTone);
        keyboardView.setOnEnterListener(new KeyboardView.OnEnterListener() {
            @Override
            public void onEnter(String content) {
                // Typed keys are echoed into the field, whose soft keyboard is suppressed by
                // disableShowInput.
                etEnter.getText().append(content);
                I22CallMiniService miniService = I22CallMiniService.getInstance();
                if (miniService != null) {
                    // Set on every key press before sending, so DTMF goes out as SIP INFO.
                    miniService.getLC().setUseInfoForDtmf(true);
                    Call call = miniService.getLC().getCurrentCall();
                    if (call != null && !TextUtils.isEmpty(content)) {
                        // Only the first character of content is sent; an empty string or a
                        // missing current call sends nothing.
                        call.sendDtmf(content.charAt(0));
                    }
                }
            }
        });

        callNumber = getIntent().getStringExtra("key_intent_dis_number");
        // 插入拨打电话记录
        recordBean = RecordManage.getInstance().insertRecord(callNumber, true);

        setViewData();
        setNumberDataToView();
    }

    private void setNumberDataToView() {
        if (!TextUtils.isEmpty(callNumber)) {
            tvNumber.setText(callNumber);
            // 显示第一个号码被包含在拨打号码中的联系人名称
            List<DBContactBean> dbContactBeans = ContactManage.getInstance().inquireContact("");
            if (DataUtils.isEmpty(dbContactBeans)) {
                return;
            }
            for (DBContactBean contactBean : dbContactBeans){
                // The first contact in query order whose number is a substring of the dialed
                // number wins; e.g. a contact "1234" matches a call to "0861234".
                if (callNumber.contains(contactBean.getNumber())){
                    tvName.setText(contactBean.getName());
                    return;
                }
            }
        }
    }

    public void setViewData() {
        I22CallMiniService i22CallMiniService = I22CallMiniService.getInstance();
        if (i22CallMiniService == null) {
            return;
        }
        // Selection mirrors the AudioManager state instead of toggling locally, so after setMute
        // or setHorn the buttons show what the service actually applied.
        AudioManager audioManager = i22CallMiniService.getAudioManager();
        if (audioManager != null) {
            // 设置静音是否选中
            vMute.setSelected(audioManager.isMicrophoneMute());
            // 设置扬声器是否选中
            vHorn.setSelected(audioManager.isSpeakerphoneOn());
        }
    }

    private void startCountTime() {
        // Repeated CONNECTED events do not start a second chain, which would double the count
        // rate.
        if (mTimeRunnable == null) {
            mTimeRunnable = new TimeRunnable();
            // A zero delay makes the first tick run at once, so timeMillis is already 1000 right
            // after connecting.
            mHandler.postDelayed(mTimeRunnable, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOnCallInfo(EventLinPhone event) {

        // Only SHOW_CALL_INFO actions are handled; every other EventLinPhone action is ignored.
        if (event.action.equals(LinPhoneStatus.SHOW_CALL_INFO.getStatus())) {
            LogUtils.d("EventOnCallInfo data = " + event.data);
            if (event.data.equals(CallInfoStatus.CALL_RELEASED.getStatus())) {
                // The duration is stored before finish, while recordBean is still held.
                RecordManage.getInstance().updateCallDuration(recordBean);
                finish();
            } else if (event.data.equals(CallInfoStatus.CONNECTED.getStatus())) {
                // The auto hang-up check runs first, then the timer starts.
                handlingUnsubscribed();
                startCountTime();
            }
        }
    }

    @Override
    public void onClick(View v) {
        I22CallMiniService i22CallMiniService = I22CallMiniService.getInstance();
        switch (v.getId()) {
            case R.id.v_mute:
                if (i22CallMiniService != null) {
                    i22CallMiniService.setMute();
                }
                setViewData();
                break;
            case R.id.v_horn:
                if (i22CallMiniService != null) {
                    i22CallMiniService.setHorn();
                }
                setViewData();
                break;
            case R.id.v_hang_up:
                if (i22CallMiniService != null) {
                    i22CallMiniService.hangUp();
                }
                // Stops the timer locally; the screen itself closes only when the CALL_RELEASED
                // event arrives.
                mHandler.removeCallbacks(mTimeRunnable);
                break;
        }
    }

    // 未订阅用户通话两分钟后自动挂断
    private void handlingUnsubscribed() {
        // Runs for 120 s in 1 s steps; onTick is empty, so only onFinish matters. The timer is
        // built every time but started only for non-subscribers.
        CountDownTimer countDownTimer = new CountDownTimer(120 * 1000, 1 * 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                I22CallMiniService i22CallMiniService = I22CallMiniService.getInstance();
                i22CallMiniService.hangUp();
            }
        };
        if (!SubscribeManage.getInstance().isSubscribe()) {
            countDownTimer.start();
        }
    }

    // 禁止输入框弹出系统软键盘
    private void disableShowInput() {
        // API 10 and below uses TYPE_NULL; newer versions try both method names by reflection,
        // each on its own, and any failure is ignored.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            etEnter.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(etEnter, false);
            } catch (Exception e) {
            }
            try {
                Method method2 = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                method2.setAccessible(true);
                method2.invoke(etEnter, false);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the runnable no longer touches views after destroy.
        mHandler.removeCallbacks(mTimeRunnable);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_converse;
    }

    private class TimeRunnable implements Runnable {
        @Override
        public void run() {
            // After 65 ticks this is 65000.
            timeMillis = timeMillis + 1000;
            tvTiming.setText(DateUtils.getMSTime(timeMillis));
            // Reposts itself every 1000 ms until removeCallbacks runs on hang-up or destroy.
            mHandler.postDelayed(mTimeRunnable, 1000);
        }
    }
}
