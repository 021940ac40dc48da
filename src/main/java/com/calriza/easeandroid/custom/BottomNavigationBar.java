/*
 * Builds a five-tab bottom bar from a layout and maps a click on each tab to an index from 0 to 4.
 * selectItem marks only that tab selected and then tells the listener. The centre view holds index
 * 2, so the views named item2 and item3 map to indices 3 and 4. An unread badge sits beside the
 * item2 view.
 */
package com.calriza.easeandroid.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriza.easeandroid.R;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private View mContextView;
    /**
     * The number in each name follows the view ids, not the selection index: itemTx2 is index 3
     * and itemTx3 is index 4.
     */
    private TextView itemTx0, itemTx1, itemTx2, itemTx3, itemCenter, item2UnreadFlag;

    private OnItemSelectedListener onItemSelectedListener;

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * An abstract class rather than an interface, so callers pass a subclass, often an anonymous
     * one.
     */
    public abstract static class OnItemSelectedListener {
        public abstract void onSelectedListener(int index);
    }

    private List<TextView> textViews;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout.
        mContextView = LayoutInflater.from(mContext).inflate(R.layout.layout_bottom_navigation_bar, this);

        itemTx0 = mContextView.findViewById(R.id.navigation_bar_item0);
        itemTx1 = mContextView.findViewById(R.id.navigation_bar_item1);
        itemCenter = mContextView.findViewById(R.id.navigation_bar_center);
        itemTx2 = mContextView.findViewById(R.id.navigation_bar_item2);
        itemTx3 = mContextView.findViewById(R.id.navigation_bar_item3);

        item2UnreadFlag = mContextView.findViewById(R.id.unread_tag_item2);

        itemTx0.setOnClickListener(this);
        itemTx1.setOnClickListener(this);
        itemCenter.setOnClickListener(this);
        itemTx2.setOnClickListener(this);
        itemTx3.setOnClickListener(this);

        // The order of this list defines the indices that selectItem uses, and it must match the
        // mapping in onClick.
        textViews = new ArrayList<>();
        textViews.add(itemTx0);
        textViews.add(itemTx1);
        textViews.add(itemCenter);
        textViews.add(itemTx2);
        textViews.add(itemTx3);
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view are ignored.
        if (view.getId() == R.id.navigation_bar_item0) {
            selectItem(0);
        } else if (view.getId() == R.id.navigation_bar_item1) {
            selectItem(1);
        } else if (view.getId() == R.id.navigation_bar_center) {
            selectItem(2);
        } else if (view.getId() == R.id.navigation_bar_item2) {
            selectItem(3);
        } else if (view.getId() == R.id.navigation_bar_item3) {
            selectItem(4);
        }
    }

    public void setItem2UnreadFlag(int count) {
        // A count of 0 hides the badge. Any other count shows it, capped at 99: 150 displays "99"
        // and 7 displays "7".
        if (count == 0) {
            item2UnreadFlag.setVisibility(GONE);
        } else {
            item2UnreadFlag.setVisibility(VISIBLE);
            if (count > 99) {
                count = 99;
            }
            item2UnreadFlag.setText(count+"");
        }
    }

    public void selectItem(int index) {
        // setSelected drives the selected-state look of each tab. An index outside 0 to 4
        // deselects every tab but still reaches the listener. Calls from code notify the listener
        // just as clicks do.
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setSelected(i == index);
        }
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onSelectedListener(index);
        }
    }
}
