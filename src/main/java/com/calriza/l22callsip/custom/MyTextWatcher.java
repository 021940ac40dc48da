/*
 * Adapts TextWatcher so subclasses implement only onMyTextChanged, which receives every
 * onTextChanged call unchanged, while the before and after callbacks do nothing.
 */
package com.calriza.l22callsip.custom;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Actually the Watcher just needs onTextChanged()
 *
 */
public abstract class MyTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onMyTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * before is the length replaced at start, and count is the length inserted there.
     */
    public abstract void onMyTextChanged(CharSequence s, int start, int before, int count);
}
