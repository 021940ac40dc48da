package com.calriza.easeandroid.utils;

import android.view.View;
import android.view.ViewGroup;

public class FindViewUtils {

    /**
     * Depth-first search from view for the first view that is an instance of clazz, or null.
     */
    public static View getTargetView(View view, Class<?> clazz) {
        if (view == null) {
            return null;
        }
        if (clazz.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View target = getTargetView(group.getChildAt(i), clazz);
                if (target != null) {
                    return target;
                }
            }
        }
        return null;
    }
}
