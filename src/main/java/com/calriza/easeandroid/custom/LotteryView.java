/*
 * Runs a prize-wheel animation across eight cells around a centre button. startLottery moves the
 * highlight one cell at a time through delayed Handler messages, shortening the delay at each
 * step. After three seconds a deceleration flag is set, and the run stops when the highlight lands
 * on the target cell. prizeIndex, result, jumpTime, processing and decelerate are shared by the
 * public methods and the handler callbacks. The listener receives CLICK when the centre is tapped,
 * START when a run begins and END when it stops.
 */
package com.calriza.easeandroid.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriza.easeandroid.R;

import java.util.ArrayList;
import java.util.List;

public class LotteryView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private View mView;

    private TextView item1, item2, item3, item4, item5, item6, item7, item8, switchTx;
    /**
     * Indexed by prizeIndex - 1, so cell 1 is items[0].
     */
    private TextView[] items;

    private List<String> texts;

    private static final int START_JUMP_TIME = 150;
    /**
     * These two codes tell the step timer and the deceleration trigger apart on the same handler.
     */
    private static final int WHAT_TIMER = 10156156;
    private static final int WHAT_DECELERATE = 10156527;
    private static final int prizeCount = 8;
    /**
     * The highlighted cell, counted from 1 (range 1 to 8).
     */
    private int prizeIndex = 1;
    /**
     * The target cell, counted from 1; startLottery adds 1 to the value the caller passes.
     */
    private int result = 5;
    /**
     * Delay in milliseconds before the next step.
     */
    private int jumpTime = START_JUMP_TIME;

    private boolean processing = false;
    private boolean decelerate = false;

    public static final int STATUS_CLICK = 0;
    public static final int STATUS_START = 1;
    public static final int STATUS_RUN = 2;
    public static final int STATUS_EDN = 3;

    public LotteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public LotteryView(Context context) {
        this(context, null);
    }

    public LotteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private OnLotteryListener lotteryListener;

    public void setLotteryListener(OnLotteryListener lotteryListener) {
        this.lotteryListener = lotteryListener;
    }

    public abstract static class OnLotteryListener {
        public abstract void onLotteryStatus(int status);
    }

    private void init() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_lottery_view, this);

        item1 = mView.findViewById(R.id.item_1);
        item2 = mView.findViewById(R.id.item_2);
        item3 = mView.findViewById(R.id.item_3);
        item4 = mView.findViewById(R.id.item_4);
        item5 = mView.findViewById(R.id.item_5);
        item6 = mView.findViewById(R.id.item_6);
        item7 = mView.findViewById(R.id.item_7);
        item8 = mView.findViewById(R.id.item_8);
        switchTx = mView.findViewById(R.id.item_9);

        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
        item5.setOnClickListener(this);
        item6.setOnClickListener(this);
        item7.setOnClickListener(this);
        item8.setOnClickListener(this);
        switchTx.setOnClickListener(this);

        items = new TextView[]{item1, item2, item3, item4, item5, item6, item7, item8};

        switchPrize();
    }

    public void startLottery(int result) {

        if (processing) {
            return;
        }

        // The caller passes a value from 0 to 7: passing 4 stops the run on item5, and getResult
        // then returns 5.
        this.result = result + 1;
        processing = true;
        decelerate = false;
        // stopLottery does not re-enable the centre button; the caller does that with
        // setEnabled(true).
        switchTx.setEnabled(false);
        if (lotteryListener != null) {
            lotteryListener.onLotteryStatus(STATUS_START);
        }

        // Start slowing down after three seconds
        lotteryHandler.sendEmptyMessageDelayed(WHAT_DECELERATE, 3000);

        // The first step happens at once, and later steps come through the handler.
        jumpPrizeByTime();
    }

    public void stopLottery() {
        // Also resets jumpTime so the next spin starts at 150 ms again, and drops a pending
        // deceleration so it cannot cut the next spin short.
        lotteryHandler.removeMessages(WHAT_TIMER);
        lotteryHandler.removeMessages(WHAT_DECELERATE);
        // Clearing processing lets the cells be tapped again and allows a new start. The
        // decelerate flag left true here is reset by the next startLottery.
        processing = false;
        if (lotteryListener != null) {
            lotteryListener.onLotteryStatus(STATUS_EDN);
        }
        decelerate = true;
        jumpTime = START_JUMP_TIME;
    }

    /**
     * A Handler made without a Looper binds to the thread that builds the view, so every step runs
     * on that thread.
     */
    private Handler lotteryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_TIMER) {
                jumpPrizeByTime();
            } else if (msg.what == WHAT_DECELERATE) {
                decelerate = true;
            }
        }
    };

    private void jumpPrizeByTime() {
        // Wraps around after the last cell: 8 becomes 1.
        prizeIndex ++;

        if (prizeIndex > prizeCount) {
            prizeIndex = 1;
        }

        switchPrize();

        // The check runs after highlighting, so the cell left highlighted is the target. Until the
        // three-second message arrives, the run cannot stop.
        if (decelerate && prizeIndex == result) {
            stopLottery();
            return;
        }

        // The delay is scheduled before it is adjusted, so each step waits for the previous
        // jumpTime value.
        lotteryHandler.sendEmptyMessageDelayed(WHAT_TIMER, jumpTime);

        // Speed up until the minimum interval is reached or deceleration starts
        if (jumpTime > 50 && !decelerate) {
            // Starting from 150, the delay goes 130, 110, 90, 70, 50 and then stays at 50, since
            // 50 is not greater than 50. Once decelerate is set it stays where it is.
            jumpTime -= 20;
        }
    }

    private void switchPrize() {
        uncheckPrize();
        // prizeIndex must be between 1 and 8 here.
        items[prizeIndex-1].setSelected(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the centre button is enabled or disabled; the layout's own enabled state is not
        // changed. Enabling also restores the button's label.
        switchTx.setEnabled(enabled);
        if (enabled) {
            switchTx.setText(R.string.str_turning_big);
        }
    }

    @Override
    public boolean isEnabled() {
        return switchTx.isEnabled();
    }

    public void setAvailableCountdown(int second) {
        // For example, 5 shows "5 S".
        switchTx.setText(second + " S");
    }

    @Override
    public void onClick(View view) {
        // Cell taps are ignored while a run is in progress. Otherwise a tap moves the highlight
        // without notifying anyone, and the next run starts from that cell.
        if (processing) {
            return;
        }
        if (view.getId() == R.id.item_1) {
            prizeIndex = 1;
            switchPrize();
        } else if (view.getId() == R.id.item_2) {
            prizeIndex = 2;
            switchPrize();
        } else if (view.getId() == R.id.item_3) {
            prizeIndex = 3;
            switchPrize();
        } else if (view.getId() == R.id.item_4) {
            prizeIndex = 4;
            switchPrize();
        } else if (view.getId() == R.id.item_5) {
            prizeIndex = 5;
            switchPrize();
        } else if (view.getId() == R.id.item_6) {
            prizeIndex = 6;
            switchPrize();
        } else if (view.getId() == R.id.item_7) {
            prizeIndex = 7;
            switchPrize();
        } else if (view.getId() == R.id.item_8) {
            prizeIndex = 8;
            switchPrize();
        } else if (view.getId() == R.id.item_9) {
            if (lotteryListener != null) {
                lotteryListener.onLotteryStatus(STATUS_CLICK);
            }
        }
    }

    private void uncheckPrize() {
        if (item1.isSelected()) {
            item1.setSelected(false);
        }
        if (item2.isSelected()) {
            item2.setSelected(false);
        }
        if (item3.isSelected()) {
            item3.setSelected(false);
        }
        if (item4.isSelected()) {
            item4.setSelected(false);
        }
        if (item5.isSelected()) {
            item5.setSelected(false);
        }
        if (item6.isSelected()) {
            item6.setSelected(false);
        }
        if (item7.isSelected()) {
            item7.setSelected(false);
        }
        if (item8.isSelected()) {
            item8.setSelected(false);
        }
    }

    public void setTextsTo(List<String> data) {

        texts = data;
        // The list is stored even when it is null or too short, but the labels then stay
        // unchanged. Entries after the eighth are ignored.
        if (texts == null || texts.size() < 8) {
            return;
        }
        item1.setText(texts.get(0));
        item2.setText(texts.get(1));
        item3.setText(texts.get(2));
        item4.setText(texts.get(3));
        item5.setText(texts.get(4));
        item6.setText(texts.get(5));
        item7.setText(texts.get(6));
        item8.setText(texts.get(7));
    }

    public void setTexts(List<Integer> data) {
        // A list that is null or shorter than 8 is rejected before texts changes. Otherwise each
        // integer becomes its decimal string.
        if (data == null || data.size() < 8) {
            return;
        }
        List<String> newData = new ArrayList<>();
        for (int newTx : data) {
            newData.add(String.valueOf(newTx));
        }
        texts = newData;
        setTextsTo(newData);
    }

    public int getResult() {
        return result;
    }
}
