package com.calriza.l22callsip.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A two-state toggle drawn as a rounded track with a round thumb. A click toggles it and notifies
 * the listener; setChecked only restores a state (e.g. a saved one) and notifies nobody, so a
 * caller restoring the state does not trigger the listener's action again.
 */
public class SwitchButton extends View implements View.OnClickListener {
    private boolean checked = false;
    private OnCheckedChangeListener onCheckedChangeListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rectF = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(this);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) return;
        this.checked = checked;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        setChecked(!checked);
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float r = h / 2;
        // Track: green when on, grey when off.
        paint.setColor(checked ? Color.parseColor("#4CD964") : Color.parseColor("#CCCCCC"));
        rectF.set(0, 0, w, h);
        canvas.drawRoundRect(rectF, r, r, paint);
        // Thumb: at the right end when on, the left end when off.
        paint.setColor(Color.WHITE);
        float cx = checked ? w - r : r;
        canvas.drawCircle(cx, r, r - 3, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
