package com.calriza.easeandroid.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calriza.easeandroid.R;

/**
 * Title bar: back view on the left, title in the middle, tools view on the right. It fits the
 * system windows so it sits below a translucent status bar.
 */
public class XTitleBar extends FrameLayout {
    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvTools;

    public XTitleBar(Context context) {
        this(context, null);
    }

    public XTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_x_title_bar, this);
        tvBack = findViewById(R.id.tv_title_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTools = findViewById(R.id.tv_title_tool);
        setFitsSystemWindows(true);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvBack() {
        return tvBack;
    }

    public TextView getTvTools() {
        return tvTools;
    }

    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }
}
