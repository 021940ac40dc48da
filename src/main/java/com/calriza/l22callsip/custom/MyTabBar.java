/*
 * Collapsible tab bar: the v_tab_bar toggle shows or hides three tab views, and at most one of
 * those tabs is marked selected at a time. A tap on a tab, or a call to selectItem, marks that tab
 * through setTabBarExclusion and reports its index to OnTabBarSelect: 0 for record, 1 for contact,
 * 2 for call. init() must find the four views before any listener or visibility change runs, and
 * it ends by matching tab visibility to the toggle's current selected state.
 */
package com.calriza.l22callsip.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calriza.l22callsip.R;

public class MyTabBar extends FrameLayout {

    private View mContextView;
    private Context context;
    private View vTabBar;
    private View vTabContact;
    private View vTabBarCall;
    private View vTabBarRecord;
    private OnTabBarSelect onTabBarSelect;

    public void setOnTabBarSelect(OnTabBarSelect onTabBarSelect) {
        this.onTabBarSelect = onTabBarSelect;
    }

    public MyTabBar(Context context) {
        this(context, null);
    }

    public MyTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 选中某一项
     *
     * @param position
     */
    public void selectItem(int position) {
        // Any index outside 0 to 2 falls back to the record tab, and the listener is told 0; for
        // example, selectItem(5) selects record and calls onSelect(0).
        switch (position) {
            case 0:
                setTabBarExclusion(vTabBarRecord);
                break;
            case 1:
                setTabBarExclusion(vTabContact);
                break;
            case 2:
                setTabBarExclusion(vTabBarCall);
                break;
            default:
                setTabBarExclusion(vTabBarRecord);
                position = 0;
                break;
        }
        // The listener fires for programmatic selection too, not only for taps.
        if (onTabBarSelect != null) {
            onTabBarSelect.onSelect(position);
        }
    }

    private void init() {
        mContextView = LayoutInflater.from(context).inflate(R.layout.layout_tab_bar, this);
        vTabBar = mContextView.findViewById(R.id.v_tab_bar);
        vTabContact = mContextView.findViewById(R.id.v_tab_contact);
        vTabBarCall = mContextView.findViewById(R.id.v_tab_bar_call);
        vTabBarRecord = mContextView.findViewById(R.id.v_tab_bar_record);

        vTabBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                vTabBarClick();

            }
        });
        vTabBarRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabBarExclusion(v);
                if (onTabBarSelect != null) {
                    onTabBarSelect.onSelect(0);
                }
            }
        });
        vTabContact.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabBarExclusion(v);
                if (onTabBarSelect != null) {
                    onTabBarSelect.onSelect(1);
                }
            }
        });
        vTabBarCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabBarExclusion(v);
                if (onTabBarSelect != null) {
                    onTabBarSelect.onSelect(2);
                }
            }
        });

        // Syncs tab visibility with the toggle's selected state as inflated, so the tabs start
        // shown or hidden to match it.
        setTabBarClickChange();
    }


    public void vTabBarClick() {
        //将状态进行切换
        vTabBar.setSelected(!vTabBar.isSelected());
        setTabBarClickChange();

    }

    /**
     * 做tab的点击处理
     */
    public void setTabBarClickChange() {
        // Visibility changes leave which tab is marked selected untouched, so the mark survives
        // collapsing and expanding.
        if (vTabBar.isSelected()) {
            vTabContact.setVisibility(VISIBLE);
            vTabBarCall.setVisibility(VISIBLE);
            vTabBarRecord.setVisibility(VISIBLE);
        } else {
            vTabContact.setVisibility(GONE);
            vTabBarCall.setVisibility(GONE);
            vTabBarRecord.setVisibility(GONE);
        }
    }

    /**
     * All three tabs are cleared first, so after the call only v is marked among them.
     */
    public void setTabBarExclusion(View v) {
        vTabContact.setSelected(false);
        vTabBarCall.setSelected(false);
        vTabBarRecord.setSelected(false);

        v.setSelected(true);
    }

    public interface OnTabBarSelect {
        /**
         * 下标
         *
         * @param position
         */
        void onSelect(int position);
    }
}
