/*
 * Base activity that finds the title bar once the parent's insetTitle runs, wires its back control
 * to onBackPressed, and hands the bar to subclasses through setTitleBar.
 */
package com.calriza.l22callsip.base;

import android.os.Bundle;
import android.view.View;

import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.easeandroid.utils.FindViewUtils;
import com.calriza.l22callsip.R;

/**
 * 统一管理 标题栏
 */
public abstract class BaseTitleActivity extends BaseActivity {
    protected XTitleBar xTitleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void insetTitle() {
        super.insetTitle();
        setXTitleBarView();
    }


    private void setXTitleBarView() {
        // The known id is tried first. Otherwise the whole decor view is searched for any
        // XTitleBar instance.
        xTitleBar = findViewById(R.id.titleBar_headFastLib);
        if (xTitleBar == null) {
            xTitleBar = (XTitleBar) FindViewUtils.getTargetView(getWindow().getDecorView(), XTitleBar.class);
        }
        // When a layout has no title bar, the back wiring and setTitleBar are both skipped.
        if (xTitleBar == null) {
            return;
        }

        xTitleBar.getTvBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        setTitleBar(xTitleBar);
    }


    /**
     * Called only when a title bar was found.
     */
    protected abstract void setTitleBar(XTitleBar xTitleBar);
}
