/*
 * Preloads the keypad DTMF tones, two coin sounds and three ringtones into one SoundPool when the
 * singleton is built, then plays them by the ids that load returned. Every play uses half volume
 * on both channels at normal rate; keypad and coin sounds play once and ringtones loop. Because
 * SoundPool loads asynchronously, a play issued right after startup may be silent until loading
 * finishes.
 */
package com.calriza.l22callsip.manger;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.calriza.l22callsip.App;
import com.calriza.l22callsip.R;

public class SoundPoolManage {
    private static SoundPoolManage soundPoolManager;

    /**
     * Shared as a static, like the context, and built only once, in the constructor.
     */
    private static SoundPool soundPool;
    private int dtmf_0;
    private int dtmf_1;
    private int dtmf_2;
    private int dtmf_3;
    private int dtmf_4;
    private int dtmf_5;
    private int dtmf_6;
    private int dtmf_7;
    private int dtmf_8;
    private int dtmf_9;
    private int dtmf_pound;
    private int dtmf_star;

    private int coin_new;
    private int gold_coin;
    private int ring28;
    private int ring29;
    private int ring30;

    private static Context context;

    public static SoundPoolManage getInstance() {
        synchronized (SoundPoolManage.class) {
            if (soundPoolManager == null) {
                soundPoolManager = new SoundPoolManage();
            }

            return soundPoolManager;
        }
    }

    @SuppressWarnings("deprecation")
    private SoundPoolManage() {
        if (context == null) context = App.getInstance();
        if (soundPool == null) {
            // At most 20 streams at once on the system stream; this constructor is deprecated,
            // which is why the warning is suppressed.
            soundPool = new SoundPool(20, AudioManager.STREAM_SYSTEM, 5);

            dtmf_0 = soundPool.load(context, R.raw.dtmf_0, 1);
            dtmf_1 = soundPool.load(context, R.raw.dtmf_1, 1);
            dtmf_2 = soundPool.load(context, R.raw.dtmf_2, 1);
            dtmf_3 = soundPool.load(context, R.raw.dtmf_3, 1);
            dtmf_4 = soundPool.load(context, R.raw.dtmf_4, 1);
            dtmf_5 = soundPool.load(context, R.raw.dtmf_5, 1);
            dtmf_6 = soundPool.load(context, R.raw.dtmf_6, 1);
            dtmf_7 = soundPool.load(context, R.raw.dtmf_7, 1);
            dtmf_8 = soundPool.load(context, R.raw.dtmf_8, 1);
            dtmf_9 = soundPool.load(context, R.raw.dtmf_9, 1);
            dtmf_pound = soundPool.load(context, R.raw.dtmf_pound, 1);
            dtmf_star = soundPool.load(context, R.raw.dtmf_star, 1);

            coin_new = soundPool.load(context, R.raw.coin_new, 1);
            gold_coin = soundPool.load(context, R.raw.gold_coin, 1);


            ring28 = soundPool.load(context, R.raw.ringtone28, 1);
            ring29 = soundPool.load(context, R.raw.ringtone29, 1);
            ring30 = soundPool.load(context, R.raw.ringtone30, 1);
        }
    }

    /**
     * Buttons 0 to 9 map to their digit, 10 to star and 11 to pound; any other value plays the 0
     * tone, which is the initial choice.
     */
    public void playKeyboardSound(int button) {
        int soundId = dtmf_0;
        switch (button) {
            case 0:
                soundId = dtmf_0;
                break;
            case 1:
                soundId = dtmf_1;
                break;
            case 2:
                soundId = dtmf_2;
                break;
            case 3:
                soundId = dtmf_3;
                break;
            case 4:
                soundId = dtmf_4;
                break;
            case 5:
                soundId = dtmf_5;
                break;
            case 6:
                soundId = dtmf_6;
                break;
            case 7:
                soundId = dtmf_7;
                break;
            case 8:
                soundId = dtmf_8;
                break;
            case 9:
                soundId = dtmf_9;
                break;
            case 10:
                soundId = dtmf_star;
                break;
            case 11:
                soundId = dtmf_pound;
                break;
        }
        // Priority 0 and loop 0, so the tone plays once.
        soundPool.play(soundId, 0.5f, 0.5f, 0, 0, 1);
    }

    public void playCoinNew() {
        soundPool.play(coin_new, 0.5f, 0.5f, 0, 0, 1);
    }

    public void playGoldCoin() {
        soundPool.play(gold_coin, 0.5f, 0.5f, 0, 0, 1);
    }

    /**
     * Choices 1, 2 and 3 pick ringtone 28, 29 and 30; any other value also plays ringtone 28.
     */
    public void playRingTone(int ringTone) {
        int soundId = 0;
        switch (ringTone) {
            case 1:
                soundId = ring28;
                break;
            case 2:
                soundId = ring29;
                break;
            case 3:
                soundId = ring30;
                break;
            default:
                soundId = ring28;
                break;
        }
        // Loop -1 repeats the ringtone until the stream is stopped or paused; the stream id that
        // play returns is not kept here.
        soundPool.play(soundId, 0.5f, 0.5f, 0, -1, 1);
    }

    public void resume() {
        soundPool.autoPause();
    }

}
