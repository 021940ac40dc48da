package com.calriza.easeandroid.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calriza.easeandroid.DesktopInterface;

/**
 * Inflates getLayout() into mContextView and calls initialize(). loadData() runs once, the first
 * time the page is shown: on its first resume while visible, or when a pager later makes it the
 * visible page (either pager adapter behaviour).
 */
public abstract class BaseFragment extends Fragment implements DesktopInterface {
    protected View mContextView;
    protected Context mContext;
    private boolean dataLoaded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mContextView = inflater.inflate(getLayout(), container, false);
        mContext = getActivity();
        initialize();
        return mContextView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            loadDataOnce();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            loadDataOnce();
        }
    }

    private void loadDataOnce() {
        if (!dataLoaded) {
            dataLoaded = true;
            loadData();
        }
    }

    protected void loadData() {
    }
}
