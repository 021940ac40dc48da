/*
 * Binds contact records to list rows that show a coloured initial avatar, the name and the number,
 * plus a letter header only on the first row of each run of rows sharing the same first sort
 * letter. getPositionForSection lets a side index jump to the first row whose sort letters start
 * with a given uppercase character. Both helpers read the adapter's backing list directly by
 * position.
 */
package com.calriza.l22callsip.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calriza.l22callsip.R;
import com.calriza.l22callsip.db.DBContactBean;
import com.calriza.l22callsip.utils.DataUtils;

/**
 * 联系人
 */
public class ContactSetAdapter extends BaseQuickAdapter<DBContactBean, BaseViewHolder> {

    public ContactSetAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DBContactBean item) {
        TextView tv_initials = helper.itemView.findViewById(R.id.tv_initials);
        TextView iv_avatar = helper.itemView.findViewById(R.id.iv_avatar);
        tv_initials.setText(item.getLetters());
        String name = item.getName();
        // With an empty name the display number is used instead, and the avatar initial below
        // takes its first character, so at least one of the two must be non-empty.
        if (TextUtils.isEmpty(name)) {
            name = item.getDisplayNumber();
        }

        iv_avatar.setBackgroundResource(DataUtils.getAvatarBackground(helper.getLayoutPosition()));
        iv_avatar.setText(name.substring(0, 1));

        int position = helper.getLayoutPosition();
        // Row 0 compares against -1 from the negative index, so it shows its header unless its own
        // letters are empty, because -1 == -1 then hides it.
        int currentLetter = getLettersCharAt(position);
        int preLetter = getLettersCharAt(position - 1);
        if (currentLetter == preLetter) {
            // 与上一项首字符相同，隐藏名字首字母
            tv_initials.setVisibility(View.GONE);
        } else {
            // 与上一项首字符不同或者是第一项，显示名字首字母
            tv_initials.setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.tv_name, item.getName());//姓名
        helper.setText(R.id.tv_number, item.getDisplayNumber());//号码
    }

    /**
     * Returns the first sort character as an int, with -1 meaning no letter for a negative index
     * or empty letters.
     */
    private int getLettersCharAt(int i) {
        if (i < 0) return -1;
        if (TextUtils.isEmpty(mData.get(i).getLetters())) {
            return -1;
        }
        return mData.get(i).getLetters().charAt(0);
    }

    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mData.get(i).getLetters();
            if (TextUtils.isEmpty(sortStr)) continue;
            // Letters are uppercased before comparing, so section must be an uppercase code: 'A'
            // (65) matches a row whose letters are "abc". The scan starts at the top, so the first
            // matching row wins.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                // 找到首字符匹配的分段，返回第一个item位置
                return i;
            }
        }

        return -1;
    }
}
