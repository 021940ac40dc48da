/*
 * Shows the stored contact list with search, side-bar letter jumping and taps that open the
 * dialer, and imports the phone's contacts once. initialize builds the views and registers on the
 * EventBus; loadData then runs the one-time import and fills the list. On Android 6.0 and later
 * the import first asks through a confirm dialog and a READ_CONTACTS request. It then sets a saved
 * flag, copies contacts through ContactManage and posts an EventContact. Every EventContact, from
 * this import or elsewhere, reloads the full unfiltered list on the main thread, and registration
 * ends in onDestroy.
 */
package com.calriza.l22callsip.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.easeandroid.fragment.BaseFragment;
import com.calriza.l22callsip.R;
import com.calriza.l22callsip.activity.ContactUpdateActivity;
import com.calriza.l22callsip.activity.DialerActivity;
import com.calriza.l22callsip.activity.MainActivity;
import com.calriza.l22callsip.adapter.ContactSetAdapter;
import com.calriza.l22callsip.custom.DialogGeneral;
import com.calriza.l22callsip.custom.MyTextWatcher;
import com.calriza.l22callsip.custom.SideBar;
import com.calriza.l22callsip.db.DBContactBean;
import com.calriza.l22callsip.event.EventStatus;
import com.calriza.l22callsip.event.EventContact;
import com.calriza.l22callsip.manger.ContactManage;
import com.calriza.l22callsip.utils.LogUtils;
import com.calriza.l22callsip.utils.SPUtils;
import com.calriza.l22callsip.utils.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * @describe 联系人Fragment
 */
public class ContactFragment extends BaseFragment implements View.OnClickListener, SideBar.OnTouchingLetterChangedListener {

    private XTitleBar xTitleBar;
    private TextView tvTool, tvBack;
    private RecyclerView rvContact;
    private ContactSetAdapter contactAdapter;
    private EditText etSearch;
    private SideBar sideBar;

    /**
     * Saved-preference flag set once an import has started; while true, importContacts returns at
     * once and the dialog never appears again.
     */
    public static final String KEY_ALREADY_IMPORTED = "key_already_imported";
    /**
     * Holds the dialog's check-box state; when true, importContacts on 6.0 and later skips both
     * the dialog and the import.
     */
    public static final String KEY_NOT_SHOW_SYNC_CONTACT_DIALOG = "key_not_show_sync_contact_dialog";

    public static ContactFragment newInstance() {
        return new ContactFragment();
    }

    @Override
    public void initialize() {
        // Guarded so a repeated initialize does not register twice, which EventBus rejects with an
        // exception.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        xTitleBar = mContextView.findViewById(R.id.titleBar_headFastLib);
        tvTool = xTitleBar.getTvTools();
        tvBack = xTitleBar.getTvBack();
        rvContact = mContextView.findViewById(R.id.rv_contact);
        etSearch = mContextView.findViewById(R.id.et_search);
        tvBack.setBackgroundResource(R.drawable.ic_tool_bar);
        sideBar = mContextView.findViewById(R.id.side_bar);
        tvTool.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(this);
        xTitleBar.setTitle(R.string.str_contact);
        tvTool.setBackgroundResource(R.drawable.ic_add_contact);
        contactAdapter = new ContactSetAdapter(R.layout.item_contact_set);
        rvContact.setLayoutManager(new LinearLayoutManager(mContext));
        rvContact.setAdapter(contactAdapter);
        // 条目的点击事件处理
        contactAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter holds DBContactBean items; the bean goes to DialerActivity under
                // key_intent_contact, the same key RecordFragment uses for a record bean.
                DBContactBean contactBean = (DBContactBean) adapter.getData().get(position);
                Intent intent = new Intent(mContext, DialerActivity.class);
                intent.putExtra("key_intent_contact", contactBean);
                startActivity(intent);
            }
        });
        /*
            联系人搜索功能
         */
        etSearch.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onMyTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field text rather than the changed range, so each keystroke
                // re-queries ContactManage with the full current key.
                contactDataToView(etSearch.getText().toString());
            }
        });
    }

    @Override
    protected void loadData() {
        // The import may finish later, after the permission prompt. The list shown next is
        // refreshed again by the EventContact that doImportContacts posts.
        importContacts();
        contactDataToView("");
    }

    /**
     * @describe 导入系统/手机联系人
     */
    private void importContacts() {
        // Once the flag is set, later loadData calls skip the dialog and the permission request
        // entirely.
        if(SPUtils.getBoolean(KEY_ALREADY_IMPORTED, false)) {
            return;
        }
        // 小于6.0不需要权限校验
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If the user earlier ticked the check box, nothing happens here: no dialog, no
            // permission request and no import.
            if(!SPUtils.getBoolean(KEY_NOT_SHOW_SYNC_CONTACT_DIALOG, false)) {
                DialogGeneral.Builder builder = new DialogGeneral.Builder();
                builder.setContext(mContext);
                builder.setMessage(R.string.str_sync_contact_hint);
                builder.setConfirm(R.string.str_confirm);
                builder.setCheckClickListener(new DialogGeneral.OnCheckClickListener() {
                    @Override
                    public void onCheck(boolean check) {
                        // Stores the check-box state whenever the callback reports it, whether or
                        // not the user then confirms.
                        SPUtils.putBoolean(KEY_NOT_SHOW_SYNC_CONTACT_DIALOG, check);
                    }
                });
                builder.setClickListener(new DialogGeneral.OnDialogClickListener() {
                    @Override
                    public void onClickL(boolean sure) {
                        // Only a confirm leads on; dismissing leaves KEY_ALREADY_IMPORTED false,
                        // so the dialog returns on the next loadData unless suppressed.
                        if(sure) {
                            RxPermissions.getInstance(mContext)
                                    .request(Manifest.permission.READ_CONTACTS)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            // On denial only a toast is shown and the import flag
                                            // stays false, so a later loadData can ask again.
                                            if (!aBoolean) {
                                                ToastUtil.show(R.string.str_not_contact_permission_hint);
                                            } else {
                                                doImportContacts();
                                            }
                                        }
                                    });
                        }
                    }
                });
                DialogGeneral confirmDialog = builder.build();
                // Touching outside cannot dismiss the dialog, so the user has to answer it.
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.show();
            }
        } else {
            // Below 6.0 the permission is granted at install, so the import runs straight away
            // with no dialog.
            doImportContacts();
        }

    }

    /**
     * @describe 联系人数据到视图上展示
     * @param key 模糊查询关键字
     */
    private void contactDataToView(String key) {
        // The key goes straight to ContactManage for the fuzzy match; loadData and the event
        // handler pass an empty key.
        List<DBContactBean> contactBeans = ContactManage.getInstance().inquireContact(key);
        // A null result becomes an empty list, so the adapter is cleared rather than left showing
        // old rows.
        if(contactBeans == null) {
            contactBeans = new ArrayList<>();
        }
        // Guards calls made before initialize has created the adapter.
        if(contactAdapter != null) {
            contactAdapter.replaceData(contactBeans);
        }
    }

    /**
     * MAIN delivery keeps the adapter update on the UI thread even when the event is posted from
     * another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactEvent(EventContact eventContact) {
        LogUtils.d("EventContact = " + eventContact.status);
        // The status is only logged; any event reloads with an empty key, so an active search
        // filter disappears from the list while its text stays in etSearch.
        contactDataToView("");
    }

    private void doImportContacts() {
        // The flag is saved before importContact runs, so it stays set even if that call throws,
        // and the import is not attempted again.
        SPUtils.putBoolean(KEY_ALREADY_IMPORTED, true);
        ContactManage.getInstance().importContact();
        // 导入联系人，特殊处理，重新刷新列表
        EventBus.getDefault().post(new EventContact(EventStatus.STATUS_CONTACT_OTHER));
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_contact;
    }

    @Override
    public void onClick(View v) {
        // The back view opens the host's drawer; the tool view opens ContactUpdateActivity.
        switch (v.getId()) {
            case R.id.tv_title_back:
                handlerOpenDrawer();
                break;
            case R.id.tv_title_tool:
                startActivity(new Intent(mContext, ContactUpdateActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * @describe 菜单打开功能
     */
    private void handlerOpenDrawer() {
        // The cast assumes a MainActivity host; getActivity is null once detached, which the check
        // covers along with a finishing activity.
        MainActivity activity = (MainActivity) getActivity();
        if(activity != null && !activity.isFinishing()) {
            activity.openDrawer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to this destroyed fragment and matches the guarded
        // register in initialize.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Uses only the first char of the touched letter; the adapter returns -1 when it has no
        // position for it, and then the list stays where it is.
        int position = contactAdapter.getPositionForSection(s.charAt(0));
        if (position != -1)
            rvContact.scrollToPosition(position);
    }

}
