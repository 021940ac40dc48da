/*
 * A toggle row built on BaseSettingMenu. It inflates a switch layout, reads the preference key and
 * default value from its XML attributes, and sets the initial state from the stored value, falling
 * back to that default. A click on the row or on the switch flips the in-memory value, saves it
 * with apply(), and redraws the switch from the preferences.
 */
package com.calriza.easeandroid.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;

import com.calriza.easeandroid.R;

/**
 * A switch row bound to a boolean in the "com.calriza.easeandroid" preferences, stored under the
 * settingKey attribute.
 */
public class SettingMenuCheck extends BaseSettingMenu implements View.OnClickListener {
    private Switch openSc;
    private boolean openSetting;
    private String settingKey;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public SettingMenuCheck(Context context) {
        this(context, null);
    }

    public SettingMenuCheck(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingMenuCheck(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // mView and mContext are inherited from the base class.
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_setting_menu_check, this);
        findParentViewId();
        openSc = mView.findViewById(R.id.setting_menu_switch);

        preferences = mContext.getSharedPreferences("com.calriza.easeandroid", Context.MODE_PRIVATE);
        editor = preferences.edit();

        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.SettingMenuCheck);
        if (typedArray != null) {
            setParentValue(attrs);
            settingKey = typedArray.getString(R.styleable.SettingMenuCheck_settingKey);
            boolean checkDefault = typedArray.getBoolean(R.styleable.SettingMenuCheck_settingOpen, false);
            // A stored value takes priority over the XML default.
            openSetting = preferences.getBoolean(settingKey, checkDefault);
            setOpenSc(openSetting);
            typedArray.recycle();
        }
        openSc.setOnCheckedChangeListener(null);
        // The switch's own clicks also come here, so a tap on either the row or the switch runs
        // the same toggle.
        openSc.setOnClickListener(this);
        setOnClickListener(this);
    }

    public void setOpenSc(Boolean checked) {
        openSc.setChecked(checked);
    }

    @Override
    public void onClick(View view) {
        // For example, false flips to true and is saved. apply() updates the in-memory preferences
        // at once, so the read below already returns true.
        openSetting = !openSetting;
        editor.putBoolean(settingKey, openSetting);
        editor.apply();
        // The switch is set from the stored value rather than from openSetting, so it shows what
        // was saved, even after the Switch has toggled itself on a direct tap.
        setOpenSc(preferences.getBoolean(settingKey, false));
    }

}
