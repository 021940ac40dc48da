/*
 * Sets up a screen for subclasses. onCreate sets the content view from getLayout(), keeps the
 * activity as mContext, runs the insetTitle() hook, makes the status bar translucent with a dark
 * status bar theme, and finally calls initialize(). Subclasses supply getLayout() and
 * initialize(), which this abstract class does not define.
 */
package com.calriza.easeandroid.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.calriza.easeandroid.DesktopInterface;
import com.calriza.easeandroid.utils.StatusBarUtils;

public abstract class BaseImmersiveActivity extends FragmentActivity implements DesktopInterface {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());

        mContext = this;

        insetTitle();
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);

        initialize();
    }

    /**
     * Empty hook; it runs after the content view is set and before the status bar is styled.
     */
    protected void insetTitle() {}

    /**
     * onCreate never calls this, so a subclass must call it itself to hide the status bar.
     */
    protected void fullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
