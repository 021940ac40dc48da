package com.calriza.easeandroid.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calriza.easeandroid.R;

/**
 * A settings row. Subclasses inflate their layout into mView, then call findParentViewId() and
 * setParentValue(attrs), which shows the settingTitle attribute in the row's title.
 */
public class BaseSettingMenu extends FrameLayout {
    protected Context mContext;
    protected View mView;
    private TextView tvTitle;

    public BaseSettingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    protected void findParentViewId() {
        tvTitle = mView.findViewById(R.id.setting_menu_title);
    }

    protected void setParentValue(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.BaseSettingMenu);
        String title = typedArray.getString(R.styleable.BaseSettingMenu_settingTitle);
        typedArray.recycle();
        if (tvTitle != null && title != null) {
            tvTitle.setText(title);
        }
    }
}
