/*
 * Binds country entries to rows that show a round flag loaded through Glide from a resource looked
 * up by ISO code, the English country name and a "+"-prefixed dialing code. A letter tag appears
 * only on the row that getPositionForSection reports as the first of its section. The two section
 * helpers work as a pair, mapping a row to its first letter and a letter back to its first row.
 */
package com.calriza.l22callsip.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calriza.l22callsip.R;
import com.calriza.l22callsip.db.DBCountryBean;
import com.calriza.l22callsip.utils.DataUtils;
import com.calriza.l22callsip.utils.GlideUtils;

/**
 * 国家区号列表
 */
public class CountryCodeAdapter extends BaseQuickAdapter<DBCountryBean, BaseViewHolder> {

    public CountryCodeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DBCountryBean item) {
        TextView tv_tag = helper.itemView.findViewById(R.id.tv_tag);
        ImageView iv_country = helper.itemView.findViewById(R.id.iv_country);
        // The tag shows only when this row is the first of its section. The raw first letter is
        // matched against uppercased letters, so lowercase letters never match: "b" gives 98, the
        // search compares 'B' (66), returns -1, and the tag stays hidden.
        int section = getSectionForPosition(helper.getLayoutPosition());
        if (helper.getLayoutPosition() == getPositionForSection(section)) {
            tv_tag.setVisibility(View.VISIBLE);
            tv_tag.setText(mData.get(helper.getLayoutPosition()).getLetters());
        } else {
            tv_tag.setVisibility(View.GONE);
        }

        helper.setText(R.id.iv_name, item.getCountry_us());//国家名
        helper.setText(R.id.iv_code, "+" + item.getCountryCode());//区号

        GlideUtils.glideCircleLoader(iv_country, DataUtils.getResIdByName(item.getIso(), mContext), 0);
    }

    /**
     * Null letters give -1. Otherwise the raw, not uppercased, first character is returned.
     */
    public int getSectionForPosition(int position) {
        if (mData.get(position).getLetters() != null) {
            return mData.get(position).getLetters().charAt(0);
        }

        return -1;
    }

    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mData.get(i).getLetters();
            if (TextUtils.isEmpty(sortStr)) continue;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

}
