/*
 * Shows the locally stored contacts as a searchable list and returns the tapped contact to the
 * caller as an activity result. On the first visit it may import the device contacts into local
 * storage. From API 23 this happens through a confirm dialog followed by a runtime READ_CONTACTS
 * request, and below that directly. A stored flag stops any later import. Each edit of the search
 * box reruns the query with the full box text and replaces the adapter data wholesale.
 */
package com.calriza.l22callsip.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.l22callsip.R;
import com.calriza.l22callsip.adapter.ContactSetAdapter;
import com.calriza.l22callsip.base.BaseTitleActivity;
import com.calriza.l22callsip.custom.DialogGeneral;
import com.calriza.l22callsip.custom.MyTextWatcher;
import com.calriza.l22callsip.db.DBContactBean;
import com.calriza.l22callsip.event.EventContact;
import com.calriza.l22callsip.event.EventStatus;
import com.calriza.l22callsip.manger.ContactManage;
import com.calriza.l22callsip.utils.SPUtils;
import com.calriza.l22callsip.utils.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class ContactActivity extends BaseTitleActivity {
    public static final String KEY_CONTACT_DATA = "key_contact_data";
    private ContactSetAdapter contactAdapter;
    private RecyclerView rvContact;
    private EditText etSearch;

    @Override
    protected void setTitleBar(XTitleBar xTitleBar) {
        xTitleBar.setTitle(R.string.str_contact);
    }

    @Override
    public void initialize() {
        rvContact = findViewById(R.id.rv_contact);
        etSearch = findViewById(R.id.et_search);
        // The adapter's data is only ever swapped as a whole through replaceData in
        // contactDataToView, so it always holds the rows of the latest query.
        contactAdapter = new ContactSetAdapter(R.layout.item_contact_set);
        rvContact.setLayoutManager(new LinearLayoutManager(mContext));
        rvContact.setAdapter(contactAdapter);

        etSearch.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onMyTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed span, so clearing the box queries
                // with "", the same query as the initial fill.
                String searchContent = etSearch.getText().toString();
                contactDataToView(searchContent);
            }
        });

        contactAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter's current, possibly filtered data, so the bean is
                // the row the user actually tapped.
                DBContactBean contactBean = (DBContactBean) adapter.getData().get(position);
                Intent intent = new Intent();
                // Same extra key that ContactUpdateActivity reads with getSerializableExtra and
                // returns, so the bean travels between these screens as a Serializable.
                intent.putExtra("key_intent_contact", contactBean);
                // The result must be set before finish so the caller receives RESULT_OK with this
                // intent.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        importContacts();
        // This first fill does not wait for the dialog or permission result; contacts imported
        // later from that callback refill the list in doImportContacts.
        contactDataToView("");
    }

    private void importContacts() {
        // 只允许第一次进入时导入
        if (SPUtils.getBoolean("key_already_imported", false)) {
            return;
        }
        // Below API 23 READ_CONTACTS is granted at install time, so the else branch imports
        // without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // True means the user ticked the checkbox earlier; then nothing happens at all: no
            // dialog, no import, and key_already_imported stays false, so this check repeats on
            // every visit.
            boolean showDialog = SPUtils.getBoolean("key_not_show_sync_contact_dialog", false);
            if (!showDialog) {
                DialogGeneral.Builder builder = new DialogGeneral.Builder();
                builder.setContext(mContext);
                builder.setMessage(R.string.str_sync_contact_hint);
                builder.setConfirm(R.string.str_confirm);
                // The checkbox state is written on every toggle, independent of whether the
                // confirm action is taken.
                builder.setCheckClickListener(new DialogGeneral.OnCheckClickListener() {
                    @Override
                    public void onCheck(boolean isCheck) {
                        // 勾选是否存到sp
                        SPUtils.putBoolean("key_not_show_sync_contact_dialog", isCheck);
                    }
                });
                builder.setClickListener(new DialogGeneral.OnDialogClickListener() {
                    @Override
                    public void onClickL(boolean isClickL) {
                        // Only a true callback requests the permission; otherwise no flag is
                        // written, so the dialog can appear again next visit unless the box was
                        // ticked.
                        if (isClickL) {
                            // A single permission is requested, so the Boolean is that
                            // permission's grant result; a denial only shows a toast and leaves
                            // the import flag unset for a later retry.
                            RxPermissions.getInstance(mContext)
                                    .request(Manifest.permission.READ_CONTACTS)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            if (aBoolean) {
                                                doImportContacts();
                                            } else {
                                                ToastUtil.show(R.string.str_not_contact_permission_hint);
                                            }
                                        }
                                    });
                        }
                    }
                });
                DialogGeneral dialogGeneral = builder.build();
                // Tapping outside cannot dismiss the dialog, so it closes only through its own
                // buttons.
                dialogGeneral.setCanceledOnTouchOutside(false);
                dialogGeneral.show();
            }
        } else {
            doImportContacts();
        }
    }

    /**
     * The flag is written before importing, so a failed import is not retried on later visits.
     * EventContact(STATUS_CONTACT_OTHER) is posted after importContact returns.
     */
    private void doImportContacts() {
        // 更新sp中导入状态
        SPUtils.putBoolean("key_already_imported", true);
        // 执行通讯录导入到本地DB
        ContactManage.getInstance().importContact();
        EventBus.getDefault().post(new EventContact(EventStatus.STATUS_CONTACT_OTHER));
        // Refills with "" regardless of the current search text, so any filter typed before the
        // import finished is dropped from the list view.
        contactDataToView("");
    }

    private void contactDataToView(String searchStr) {
        // A null result becomes an empty list so the adapter is cleared instead of keeping stale
        // rows.
        List<DBContactBean> contactBeans = ContactManage.getInstance().inquireContact(searchStr);
        if (contactBeans == null) {
            contactBeans = new ArrayList<>();
        }
        // Guards calls that arrive before initialize has created the adapter.
        if (contactAdapter != null) {
            contactAdapter.replaceData(contactBeans);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_contact;
    }
}
