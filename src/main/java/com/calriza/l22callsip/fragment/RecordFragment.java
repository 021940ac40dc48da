/*
 * Shows the call record list with local search, taps that open the dialer, and a drawer button.
 * initialize builds the views, registers on the EventBus and hands the adapter the current contact
 * list; loadData then loads records from RecordManage into recordBeans and the adapter. An
 * EventRecord reloads the records, while an EventContact only refreshes the adapter's contacts.
 * Search filters the in-memory recordBeans instead of querying again.
 */
package com.calriza.l22callsip.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.easeandroid.fragment.BaseFragment;
import com.calriza.l22callsip.R;
import com.calriza.l22callsip.activity.DialerActivity;
import com.calriza.l22callsip.activity.MainActivity;
import com.calriza.l22callsip.adapter.RecordAdapter;
import com.calriza.l22callsip.custom.MyTextWatcher;
import com.calriza.l22callsip.db.DBContactBean;
import com.calriza.l22callsip.db.DBRecordBean;
import com.calriza.l22callsip.event.EventContact;
import com.calriza.l22callsip.event.EventRecord;
import com.calriza.l22callsip.manger.ContactManage;
import com.calriza.l22callsip.manger.RecordManage;
import com.calriza.l22callsip.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 通话记录Fragment
 */
public class RecordFragment extends BaseFragment implements View.OnClickListener {

    private XTitleBar xTitleBar;
    private TextView tvBack;
    private RecyclerView rvRecords;
    /**
     * Full record list from the last load; search filters this list, so results reflect
     * RecordManage only as of the latest updateRecordData.
     */
    private List<DBRecordBean> recordBeans = new ArrayList<>();
    private RecordAdapter recordAdapter;
    private EditText etSearch;

    public static RecordFragment newInstance() {
        return new RecordFragment();
    }

    @Override
    public void initialize() {
        // Guarded so a second initialize does not register twice, which EventBus rejects.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        xTitleBar = mContextView.findViewById(R.id.titleBar_headFastLib);
        etSearch = mContextView.findViewById(R.id.et_search);
        rvRecords = mContextView.findViewById(R.id.rv_record);
        xTitleBar.setTitle(R.string.str_records);
        tvBack = xTitleBar.getTvBack();
        tvBack.setBackgroundResource(R.drawable.ic_tool_bar);
        tvBack.setOnClickListener(this);
        recordAdapter = new RecordAdapter(R.layout.item_records);
        rvRecords.setLayoutManager(new LinearLayoutManager(mContext));
        rvRecords.setAdapter(recordAdapter);
        // 条目的点击事件处理
        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The record bean goes to DialerActivity under key_intent_contact, the same key
                // ContactFragment uses for a contact bean.
                DBRecordBean recordBean = (DBRecordBean) adapter.getData().get(position);
                Intent intent = new Intent(mContext, DialerActivity.class);
                intent.putExtra("key_intent_contact", recordBean);
                startActivity(intent);
            }
        });
        etSearch.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onMyTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on the full field text each time, not on the changed range.
                searchRecordsDataToView(etSearch.getText().toString());
            }
        });
        if(recordAdapter != null) {
            // The adapter gets every contact fetched with an empty key; contactChange repeats this
            // whenever an EventContact arrives.
            List<DBContactBean> dbContactBeans = ContactManage.getInstance().inquireContact("");
            recordAdapter.setContactBeans(dbContactBeans);
        }

    }

    @Override
    protected void loadData() {
        updateRecordData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void contactChange(EventContact eventContact) {
        if(recordAdapter != null) {
            List<DBContactBean> dbContactBeans = ContactManage.getInstance().inquireContact("");
            recordAdapter.setContactBeans(dbContactBeans);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recordChange(EventRecord eventRecord) {
        // Reloads and shows all records, replacing any filtered view even while search text
        // remains.
        updateRecordData();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_record;
    }

    /**
     * @describe 更新Records数据
     */
    private void updateRecordData() {
        // Replaces the master list, so a later search works on the fresh data.
        recordBeans = RecordManage.getInstance().inquireMainRecord();
        if(recordAdapter != null) {
            recordAdapter.replaceData(recordBeans);
        }
    }

    /**
     * @describe 搜索历史记录的具体实现
     * @param keyword 关键词
     */
    private void searchRecordsDataToView(String keyword) {
        // When no records are loaded, or before the adapter exists, typing changes nothing.
        if(!DataUtils.isEmpty(recordBeans)
                && recordAdapter != null) {
            if(TextUtils.isEmpty(keyword)) {    // 关键词为空时显示全部记录
                recordAdapter.replaceData(recordBeans);
            } else {
                List<DBRecordBean> tempBeans = new ArrayList<>();
                for(DBRecordBean bean : recordBeans) {
                    // Plain contains is case-sensitive: keyword "ann" matches the name "Joanna"
                    // but not "Anna".
                    if(bean.getDisplayNumber().contains(keyword)
                    || bean.getName().contains(keyword)) { // 模糊搜索
                        tempBeans.add(bean);
                    }
                }
                // Matches keep their order from recordBeans; an empty result clears the list.
                recordAdapter.replaceData(tempBeans);
            }

        }
    }

    /**
     * @describe 菜单打开功能
     */
    private void handlerOpenDrawer() {
        // The cast assumes a MainActivity host; a detached or finishing activity is skipped.
        MainActivity activity = (MainActivity) getActivity();
        if(activity != null && !activity.isFinishing()) {
            activity.openDrawer();
        }
    }
    @Override
    public void onClick(View v) {
        // Only the back view gets this listener, set in initialize.
        switch (v.getId()) {
            case R.id.tv_title_back:
                handlerOpenDrawer();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initialize and stops events reaching the destroyed fragment.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
