/*
 * Binds call history records to rows that show an initial avatar, the caller's name or number, the
 * call time and an outgoing or incoming label. Names come from a separately supplied contact list
 * matched by number. setContactBeans replaces that list and redraws every row. The resolved name
 * is written back into each record as it is bound.
 */
package com.calriza.l22callsip.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calriza.l22callsip.R;
import com.calriza.l22callsip.db.DBContactBean;
import com.calriza.l22callsip.db.DBRecordBean;
import com.calriza.l22callsip.utils.DataUtils;
import com.calriza.l22callsip.utils.DateUtils;

import java.util.List;

/**
 * 通话记录
 */
public class RecordAdapter extends BaseQuickAdapter<DBRecordBean, BaseViewHolder> {

    /**
     * Contacts used for name lookup. While null or empty, every row falls back to the record's
     * display number.
     */
    private List<DBContactBean> contactBeans;

    public void setContactBeans(List<DBContactBean> contactBeans) {
        this.contactBeans = contactBeans;
        // Rows already on screen were bound without these contacts, so a full refresh re-runs the
        // lookup for them.
        notifyDataSetChanged();
    }

    public RecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DBRecordBean item) {
        TextView tv_direction_flag = helper.itemView.findViewById(R.id.tv_direction_flag);
        TextView iv_avatar = helper.itemView.findViewById(R.id.iv_avatar);
        iv_avatar.setBackgroundResource(DataUtils.getAvatarBackground(helper.getLayoutPosition()));

        // The lookup is a linear scan over the contacts on every bind.
        DBContactBean dbContactBean = getSimilarContact(item.getNumber());
        String name = null;
        if (dbContactBean != null) {
            name = dbContactBean.getName();
        }
        if (TextUtils.isEmpty(name)) {
            name = item.getDisplayNumber();
        }
        // The resolved name, or the number fallback, is stored on the record itself, so later
        // readers of the list item see what the row shows.
        item.setName(name);

        String date = DateUtils.formatDate(item.getCallTiming(), "yyyy/MM/dd HH:mm:ss");

        // Guarded because substring(0, 1) throws on an empty string.
        if (!TextUtils.isEmpty(name)) {
            iv_avatar.setText(name.substring(0, 1));
        }
        helper.setText(R.id.tv_name_or_num, name);//姓名
        helper.setText(R.id.tv_date, date);//时间

        // The selected state marks outgoing calls and is cleared for incoming ones.
        if (item.getCallOut()) {//呼出
            tv_direction_flag.setSelected(true);
            tv_direction_flag.setText(R.string.str_outgoing);
        } else {//呼入
            tv_direction_flag.setSelected(false);
            tv_direction_flag.setText(R.string.str_ingoing);
        }
    }

    /**
     * Returns the first contact whose number appears anywhere inside the record's number. Contact
     * "12345" matches record "+8612345", and list order decides between several matches.
     */
    private DBContactBean getSimilarContact(String number) {
        if (DataUtils.isEmpty(contactBeans)) {
            return null;
        }
        for (DBContactBean contactBean : contactBeans) {
            if (number.contains(contactBean.getNumber())) {
                return contactBean;
            }
        }
        return null;
    }
}
