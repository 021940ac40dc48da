/*
 * Runs the Linphone Core for as long as the service lives, and other code reaches it through
 * getInstance. onCreate builds and starts the core with a listener attached that turns core
 * callbacks into EventBus events. register, setTurn, callOut and hangUp act on that core, while
 * the mute and speaker toggles act on the system AudioManager. Outside the span from onCreate to
 * onDestroy, getInstance returns null.
 */
package com.calriza.l22callsip.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;

import com.calriza.l22callsip.event.CallInfoStatus;
import com.calriza.l22callsip.event.EventLinPhone;
import com.calriza.l22callsip.event.LinPhoneStatus;
import com.calriza.l22callsip.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.linphone.core.Address;
import org.linphone.core.AuthInfo;
import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.Core;
import org.linphone.core.CoreListener;
import org.linphone.core.Factory;
import org.linphone.core.NatPolicy;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;
import org.linphone.core.TransportType;

/**
 * SIP 服务: owns the SIP core, driven on the main thread, and posts registration and call states as
 * EventLinPhone events.
 */
public class I22CallMiniService extends Service {
    private static final String TAG = I22CallMiniService.class.getSimpleName();
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    private static I22CallMiniService instance;

    private Core mCore;
    private AudioManager mAudioManager;

    private final CoreListener mCoreListener = new CoreListener() {
        @Override
        public void onRegistrationStateChanged(Core core, ProxyConfig proxyConfig, RegistrationState state, String message) {
            LogUtils.d(TAG, "registration " + state + ": " + message);
            // Only the message text travels with the event; the RegistrationState itself is logged
            // but not posted.
            EventBus.getDefault().post(new EventLinPhone(LinPhoneStatus.REGISTER_STATUS.getStatus(), message));
        }

        @Override
        public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
            LogUtils.d(TAG, "call " + state + ": " + message);
            // Only the states the screens know by their CallInfoStatus text are posted.
            for (CallInfoStatus status : CallInfoStatus.values()) {
                // Compares the message string, not the Call.State value, and the return posts at
                // most one event per callback.
                if (status.getStatus().equals(message)) {
                    EventBus.getDefault().post(new EventLinPhone(LinPhoneStatus.SHOW_CALL_INFO.getStatus(), status.getStatus()));
                    return;
                }
            }
        }
    };

    public static I22CallMiniService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mCore = Factory.instance().createCore(null, null, this);
        mCore.addListener(mCoreListener);
        // The listener is added before start so callbacks raised during startup are not missed.
        mCore.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to restart the service if it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public Core getLC() {
        return mCore;
    }

    public AudioManager getAudioManager() {
        return mAudioManager;
    }

    /**
     * Registers sip:account@host:port over the transport, replacing any earlier account; the outcome
     * comes as REGISTER_STATUS events.
     */
    public void register(String host, String account, String pwd, String port, TransportType t) {
        // Clearing both lists first leaves a single account. It also removes any TURN credentials
        // setTurn added, so setTurn must follow register to keep them.
        mCore.clearProxyConfig();
        mCore.clearAllAuthInfo();
        AuthInfo authInfo = Factory.instance().createAuthInfo(account, null, pwd, null, null, host);
        mCore.addAuthInfo(authInfo);

        ProxyConfig proxyConfig = mCore.createProxyConfig();
        proxyConfig.setIdentityAddress(Factory.instance().createAddress("sip:" + account + "@" + host + ":" + port));
        Address server = Factory.instance().createAddress("sip:" + host + ":" + port);
        // The transport travels on the server address URI handed to the proxy config.
        server.setTransport(t);
        proxyConfig.setServerAddr(server.asStringUriOnly());
        proxyConfig.enableRegister(true);
        mCore.addProxyConfig(proxyConfig);
        // Made the default so registration and calls use this account.
        mCore.setDefaultProxyConfig(proxyConfig);
    }

    /**
     * TURN server and its credentials for the core's NAT policy.
     */
    public void setTurn(String server, String user, String pwd) {
        // The policy is fully configured before setNatPolicy applies it to the core.
        NatPolicy natPolicy = mCore.createNatPolicy();
        natPolicy.setStunServer(server);
        natPolicy.setStunServerUsername(user);
        natPolicy.enableTurn(true);
        // The TURN credentials are an auth entry whose domain is the server string.
        mCore.addAuthInfo(Factory.instance().createAuthInfo(user, null, pwd, null, null, server));
        mCore.setNatPolicy(natPolicy);
    }

    /**
     * Calls the number through "host:port". The number may be as typed or displayed
     * ("+86 138-0000 0000", "00 86 138..."): separators are dropped so it is a SIP user part.
     */
    public void callOut(String number, String hostPort, boolean video) {
        // Keeps digits, +, * and #, then escapes # as %23 because a bare # would start a URI
        // fragment. For example, "+86 138-0000 0000" becomes "+8613800000000".
        String user = number.replaceAll("[^0-9+*#]", "").replace("#", "%23");
        Address address = Factory.instance().createAddress("sip:" + user + "@" + hostPort);
        // createAddress gives null when the string does not parse, and the call is then skipped
        // with a log line.
        if (address == null) {
            LogUtils.e(TAG, "callOut bad number " + number);
            return;
        }
        CallParams params = mCore.createCallParams(null);
        params.enableVideo(video);
        mCore.inviteAddressWithParams(address, params);
    }

    public void hangUp() {
        // Only the current call is ended; with no call, nothing happens.
        Call call = mCore.getCurrentCall();
        if (call != null) call.terminate();
    }

    /**
     * 切换麦克风静音
     */
    public void setMute() {
        mAudioManager.setMicrophoneMute(!mAudioManager.isMicrophoneMute());
    }

    /**
     * 切换扬声器
     */
    public void setHorn() {
        mAudioManager.setSpeakerphoneOn(!mAudioManager.isSpeakerphoneOn());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before stop, so state changes during shutdown are not posted.
        mCore.removeListener(mCoreListener);
        mCore.stop();
        instance = null;
    }
}
