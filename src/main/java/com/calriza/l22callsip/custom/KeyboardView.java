/*
 * Dialer keypad view that inflates its key layout into itself and handles taps on the twelve keys
 * in one click handler. That handler reads the tapped key's text, passes it to the
 * OnEnterListener, and then may play a tone through SoundPoolManage. Input reaches the listener
 * whether or not tones are on. Tones play only after setKeypadTone(true) and while a sound manager
 * is set. The constructor sets the manager to the shared instance, and setSoundPoolManager can
 * replace it.
 */
package com.calriza.l22callsip.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriza.l22callsip.R;
import com.calriza.l22callsip.manger.SoundPoolManage;

public class KeyboardView extends LinearLayout implements View.OnClickListener {

    public static final String ZERO = "0";
    public static final String ONE = "1";
    public static final String TWO = "2";
    public static final String THREE = "3";
    public static final String FOUR = "4";
    public static final String FIVE = "5";
    public static final String SIX = "6";
    public static final String SEVEN = "7";
    public static final String EIGHT = "8";
    public static final String NINE = "9";
    public static final String STAR = "*";
    public static final String SHARP = "#";
    private View contentView;
    private Context context;
    private OnEnterListener onEnterListener;
    /**
     * Tones are off by default, so a new keypad is silent until setKeypadTone(true) is called.
     */
    private boolean keypadTone = false;

    private SoundPoolManage soundPoolManager;


    /**
     * 设置监听
     *
     * @param onEnterListener
     */
    public void setOnEnterListener(OnEnterListener onEnterListener) {
        this.onEnterListener = onEnterListener;
    }

    /**
     * 设置音频管理
     *
     * @param soundPoolManager
     */
    public void setSoundPoolManager(SoundPoolManage soundPoolManager) {
        this.soundPoolManager = soundPoolManager;
    }

    /**
     * 设置为true时按键播放按键音
     *
     * @param keypadTone
     */
    public void setKeypadTone(boolean keypadTone) {
        this.keypadTone = keypadTone;
    }

    // region 构造方法
    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The shared manager is taken before init() runs, so the long-press handler and the tap
        // handler both find it already set.
        soundPoolManager = SoundPoolManage.getInstance();
        init();
    }

    private void init() {
        // Inflating with this view as the root attaches the layout's views as children, so the
        // findViewById calls below search those keys.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_keyboard, this);
        contentView.findViewById(R.id.one).setOnClickListener(this);
        contentView.findViewById(R.id.two).setOnClickListener(this);
        contentView.findViewById(R.id.three).setOnClickListener(this);
        contentView.findViewById(R.id.four).setOnClickListener(this);
        contentView.findViewById(R.id.five).setOnClickListener(this);
        contentView.findViewById(R.id.six).setOnClickListener(this);
        contentView.findViewById(R.id.seven).setOnClickListener(this);
        contentView.findViewById(R.id.eight).setOnClickListener(this);
        contentView.findViewById(R.id.nine).setOnClickListener(this);
        contentView.findViewById(R.id.star).setOnClickListener(this);
        contentView.findViewById(R.id.zero).setOnClickListener(this);
        contentView.findViewById(R.id.sharp).setOnClickListener(this);

        // A long press on zero enters "+". It is consumed in every path, so no "0" follows on
        // release.
        contentView.findViewById(R.id.zero).setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (onEnterListener != null) {
                    onEnterListener.onEnter("+");
                }

                // Reached after "+" has been delivered, so a muted keypad still enters the plus
                // sign.
                if (!keypadTone) return true;

                if (soundPoolManager == null) return true;
                // The plus sign uses tone index 0, the same tone as the zero key.
                soundPoolManager.playKeyboardSound(0);
                return true;
            }
        });
    }
    //endregion

    /**
     * 按键盘数字时的动作
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the twelve key ids reach the handler; any other id is ignored.
        switch (v.getId()) {
            case R.id.one:
            case R.id.two:
            case R.id.three:
            case R.id.four:
            case R.id.five:
            case R.id.six:
            case R.id.seven:
            case R.id.eight:
            case R.id.nine:
            case R.id.star:
            case R.id.zero:
            case R.id.sharp:
                // Each key is cast to TextView, and its visible label becomes the entered value,
                // so a label must equal one of the constants above for a tone to play.
                handlerKeyboardClick(((TextView) v).getText().toString());
                break;
        }
    }

    /**
     * 按键时处理动作
     *
     * @param key
     */
    private void handlerKeyboardClick(String key) {
        // 输入动作
        if (onEnterListener != null) {
            onEnterListener.onEnter(key);
        }

        // The listener has already received the key here, so muting affects only the sound.
        if (!keypadTone) return;

        if (soundPoolManager == null) return;
        //声音处理
        if (ZERO.equals(key)) {
            // Digits play the tone with their own value, for example "7" plays 7; "*" plays 10 and
            // "#" plays 11; any other label plays nothing.
            soundPoolManager.playKeyboardSound(0);
        } else if (ONE.equals(key)) {
            soundPoolManager.playKeyboardSound(1);
        } else if (TWO.equals(key)) {
            soundPoolManager.playKeyboardSound(2);
        } else if (THREE.equals(key)) {
            soundPoolManager.playKeyboardSound(3);
        } else if (FOUR.equals(key)) {
            soundPoolManager.playKeyboardSound(4);
        } else if (FIVE.equals(key)) {
            soundPoolManager.playKeyboardSound(5);
        } else if (SIX.equals(key)) {
            soundPoolManager.playKeyboardSound(6);
        } else if (SEVEN.equals(key)) {
            soundPoolManager.playKeyboardSound(7);
        } else if (EIGHT.equals(key)) {
            soundPoolManager.playKeyboardSound(8);
        } else if (NINE.equals(key)) {
            soundPoolManager.playKeyboardSound(9);
        } else if (STAR.equals(key)) {
            soundPoolManager.playKeyboardSound(10);
        } else if (SHARP.equals(key)) {
            soundPoolManager.playKeyboardSound(11);
        }

    }

    /**
     * 作为键盘输入时的辅助接口
     */
    public interface OnEnterListener {
        /**
         * text is a single key label such as "5" or "#", or "+" after a long press on zero.
         */
        void onEnter(String text);
    }
}
