/*
 * Provides a form that adds a new contact or edits one passed in under "key_intent_contact", and
 * returns the saved contact as the result. If that extra is present the screen works in edit mode,
 * with the edit title and the contact's fields filled in. Otherwise it works in add mode and
 * pre-fills the number from "key_intent_dis_number". Tapping tv_create checks that neither field
 * is empty, builds the contact through ContactManage.buildContact and stores it with an add or
 * update status.
 */
package com.calriza.l22callsip.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.l22callsip.R;
import com.calriza.l22callsip.base.BaseTitleActivity;
import com.calriza.l22callsip.custom.NumFormatEditText;
import com.calriza.l22callsip.db.DBContactBean;
import com.calriza.l22callsip.event.EventStatus;
import com.calriza.l22callsip.manger.ContactManage;
import com.calriza.l22callsip.utils.ToastUtil;

public class ContactUpdateActivity extends BaseTitleActivity implements View.OnClickListener {
    private NumFormatEditText etPhoneNumber;
    private EditText etContentName;
    private TextView tvCreate;
    private XTitleBar xTitleBar;
    private DBContactBean currentContact;

    @Override
    protected void setTitleBar(XTitleBar xTitleBar) {
        // The title depends on the intent, so it is set later in updateDataToView; that method
        // dereferences this field and needs it set before initialize reaches it.
        this.xTitleBar = xTitleBar;
    }

    @Override
    public void initialize() {
        etContentName = findViewById(R.id.et_name);
        etPhoneNumber = findViewById(R.id.et_number);
        tvCreate = findViewById(R.id.tv_create);
        tvCreate.setOnClickListener(this);
        currentContact = (DBContactBean) getIntent().getSerializableExtra("key_intent_contact");
        String number = getIntent().getStringExtra("key_intent_dis_number");
        // In edit mode this pre-filled number is overwritten by the contact's display number in
        // updateDataToView; in add mode it stays.
        etPhoneNumber.updateNumber(number);

        updateDataToView();
    }

    private void buildContact() {
        String name = etContentName.getText().toString();
        String number = etPhoneNumber.getText().toString();

        // Each empty field shows its own toast and aborts without saving or finishing.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(R.string.str_name_cannot_empty);
            return;
        }
        if (TextUtils.isEmpty(number)) {
            ToastUtil.show(R.string.str_number_cannot_empty);
            return;
        }
        // Builds a throwaway bean whose derived fields (number, code, avatar, letters) are copied
        // below in edit mode.
        DBContactBean dbContactBean = ContactManage.buildContact(name, number, "");

        int executeType = EventStatus.STATUS_CONTACT_ADD;
        int toastResId = R.string.str_successfully_added;
        // When editing, fields are copied into the received object so it keeps its identity for
        // the update. A new contact is stored exactly as built.
        if (currentContact != null) {
            currentContact.setName(dbContactBean.getName());
            currentContact.setDisplayNumber(dbContactBean.getDisplayNumber());
            currentContact.setNumber(dbContactBean.getNumber());
            currentContact.setCode(dbContactBean.getCode());
            currentContact.setAvatar(dbContactBean.getAvatar());
            currentContact.setLetters(dbContactBean.getLetters());
            executeType = EventStatus.STATUS_CONTACT_UPDATE;
            toastResId = R.string.str_successfully_update;
        } else {
            currentContact = dbContactBean;
        }

        // One call serves both cases; executeType (ADD or UPDATE) tells ContactManage which to
        // perform.
        ContactManage.getInstance().insertContact(executeType, currentContact);
        ToastUtil.show(toastResId);
        // The result reuses the key that ContactActivity returns, so callers read either screen's
        // result the same way.
        setResult(RESULT_OK, new Intent().putExtra("key_intent_contact", currentContact));
        finish();
    }

    private void updateDataToView() {
        // Edit mode fills both fields and picks the edit title, then returns early; otherwise only
        // the add title is set.
        if (currentContact != null) {
            etContentName.setText(currentContact.getName());
            etPhoneNumber.updateNumber(currentContact.getDisplayNumber());
            xTitleBar.setTitle(R.string.str_edit_contact);
            return;
        }
        xTitleBar.setTitle(R.string.str_add_contact);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_create) {
            buildContact();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_contact_update;
    }
}
