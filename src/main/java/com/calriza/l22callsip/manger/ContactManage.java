/*
 * Builds contact rows from names and phone numbers, normalising each number into a display form, a
 * bare number and a country code, and stores them through DBHelper. Single inserts, deletes and
 * name updates post an EventContact on the default EventBus so subscribers can react, while the
 * bulk import of local contacts inserts without an event. The query methods read the greenDAO
 * session directly and return null when it is absent. Every built contact also gets a one-letter
 * index in Letters, which the text search sorts by.
 */
package com.calriza.l22callsip.manger;

import android.text.TextUtils;

import com.calriza.l22callsip.App;
import com.calriza.l22callsip.bean.NumFabricBean;
import com.calriza.l22callsip.bean.PhoneBookBean;
import com.calriza.l22callsip.db.DBContactBean;
import com.calriza.l22callsip.db.DBContactBeanDao;
import com.calriza.l22callsip.db.DBHelper;
import com.calriza.l22callsip.db.DaoSession;
import com.calriza.l22callsip.event.EventContact;
import com.calriza.l22callsip.event.EventStatus;
import com.calriza.l22callsip.utils.ContactsUtils;
import com.calriza.l22callsip.utils.DataUtils;
import com.calriza.l22callsip.utils.LogUtils;
import com.calriza.l22callsip.utils.PhoneNumUtils;
import com.calriza.l22callsip.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 联系人管理
 */
public class ContactManage {
    private static ContactManage instance;

    private static final String TAG = ContactManage.class.getSimpleName();

    public static synchronized ContactManage getInstance() {
        if (instance == null) {
            instance = new ContactManage();
        }

        return instance;
    }

    /***
     * 导入本地联系人
     */
    public void importContact() {
        List<PhoneBookBean> phoneBookBeans = ContactsUtils.getContacts();
        if (DataUtils.isEmpty(phoneBookBeans)) return;

        List<DBContactBean> dbContactBeans = new ArrayList<>();
        for (PhoneBookBean contact : phoneBookBeans) {
            // Each imported contact gets a fresh generated id and no avatar, and is neither a
            // we-contact nor a favourite; the source id is kept as contactId.
            DBContactBean contactBean = buildContact(contact.getName(), contact.getNumber(), contact.getId(), null, false, false);
            dbContactBeans.add(contactBean);
        }

        // One batch insert with no EventContact, so listeners have to reload on their own after an
        // import.
        DBHelper.insertContact(dbContactBeans);
    }

    public void insertContact(String name, String number, String contactId, boolean isWeContact, boolean isFavorite) {
        DBContactBean dbContactBean = buildContact(name, number, contactId, null, isWeContact, isFavorite);
        insertContact(dbContactBean);
    }

    public void insertContact(DBContactBean contactBean) {
        insertContact(EventStatus.STATUS_CONTACT_ADD, contactBean);
    }

    /**
     * Subscribers tell changes apart by event type: insert defaults to STATUS_CONTACT_ADD, delete
     * posts STATUS_CONTACT_DELETE and update posts STATUS_CONTACT_UPDATE.
     */
    public void insertContact(int eventType, DBContactBean contactBean) {
        DBHelper.insertContact(contactBean);
        EventContact eventContact = new EventContact(eventType, contactBean);
        EventBus.getDefault().post(eventContact);
    }

    /**
     * Only the id is set, so subscribers of the delete event receive a bean with no name or
     * number.
     */
    public void deleteContact(long id) {
        DBContactBean contactBean = new DBContactBean();
        contactBean.setId(id);
        deleteContact(contactBean);
    }

    public void deleteContact(DBContactBean contactBean) {
        DBHelper.deleteContact(contactBean);
        EventContact eventContact = new EventContact(EventStatus.STATUS_CONTACT_DELETE, contactBean);
        EventBus.getDefault().post(eventContact);
    }

    public void updateContactName(DBContactBean contactBean) {
        DBHelper.updateContact(contactBean);
        EventContact eventContact = new EventContact(EventStatus.STATUS_CONTACT_UPDATE, contactBean);
        EventBus.getDefault().post(eventContact);
    }

    /**
     * Matches the input as a substring of DisplayNumber or Name, ordered by index letter; because
     * DisplayNumber may contain spaces added by buildContact, digits typed without those spaces
     * can miss across the gap. The input is spliced into the LIKE pattern, so % and _ in it act as
     * wildcards.
     */
    public List<DBContactBean> inquireContact(String input) {
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return null;
        return daoSession.getDBContactBeanDao().queryBuilder()
                .whereOr(DBContactBeanDao.Properties.DisplayNumber.like("%" + input + "%")
                        , DBContactBeanDao.Properties.Name.like("%" + input + "%"))
                .orderAsc(DBContactBeanDao.Properties.Letters).build().list();
    }

    public List<DBContactBean> inquireContactByFavorite(boolean isFavorite) {
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return null;
        return daoSession.getDBContactBeanDao().queryBuilder()
                .where(DBContactBeanDao.Properties.Favorite.eq(isFavorite)).build().list();
    }

    /**
     * The WeContact condition and the OR of number and name are joined with AND, and this search
     * uses Number, the bare part without prefix or code, rather than DisplayNumber.
     */
    public List<DBContactBean> inquireWeContact(String input) {
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return null;
        return daoSession.getDBContactBeanDao().queryBuilder()
                .where(DBContactBeanDao.Properties.WeContact.eq(true))
                .whereOr(DBContactBeanDao.Properties.Number.like("%" + input + "%")
                        , DBContactBeanDao.Properties.Name.like("%" + input + "%"))
                .build().list();
    }

    /**
     * Exact match on Number; for a number that was split into code and number, only the part after
     * the code matches.
     */
    public List<DBContactBean> inquireContactByNum(String accountId) {
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return null;
        return daoSession.getDBContactBeanDao().queryBuilder()
                .where(DBContactBeanDao.Properties.Number.eq(accountId))
                .build().list();
    }

    /**
     * Uses the current time in milliseconds, as text, for the contactId.
     */
    public static DBContactBean buildContact(String name, String number, String avatar) {
        return buildContact(name, number, String.valueOf(System.currentTimeMillis()), avatar, false, false);
    }

    public static DBContactBean buildContact(String name, String number, String contactId, String avatar, boolean isWeContact, boolean isFavorite) {
        long id = DataUtils.generateAnId();
        return buildContact(id, name, number, contactId, avatar, isWeContact, isFavorite);
    }

    /**
     * number must not be null. Spaces and hyphens are stripped first; if
     * PhoneNumUtils.readyInputCode accepts the result and the extracted code and prefix are both
     * non-empty, the number is split. Example: with prefix "+", code "44" and number "123456",
     * DisplayNumber becomes "+44 123456", Number "123456" and Code "44"; with prefix "00",
     * DisplayNumber is "00 44 123456". Any other prefix keeps the stripped input for display but
     * still splits Number and Code. Otherwise Number and DisplayNumber stay the stripped input and
     * Code is empty.
     */
    public static DBContactBean buildContact(long id, String name, String number, String contactId, String avatar, boolean isWeContact, boolean isFavorite) {
        String handleNumber = number.replace(" ", "").replace("-", "").trim();
        LogUtils.d(TAG, "handleNumber = " + handleNumber);
        String code = "";
        number = handleNumber;

        if (PhoneNumUtils.readyInputCode(handleNumber)) {
            NumFabricBean numFabricBean = PhoneNumUtils.extractNumFabric(handleNumber);
            LogUtils.d(TAG, "NumFabricBean = " + numFabricBean);
            if (!TextUtils.isEmpty(numFabricBean.getCode()) && !TextUtils.isEmpty(numFabricBean.getPrefix())) {
                if (numFabricBean.getPrefix().equals("00")) {
                    handleNumber = numFabricBean.getPrefix() + " " + numFabricBean.getCode() + " " + numFabricBean.getNumber();
                } else if (numFabricBean.getPrefix().equals("+")) {
                    handleNumber = numFabricBean.getPrefix() + numFabricBean.getCode() + " " + numFabricBean.getNumber();
                }

                LogUtils.d(TAG, "displayNumber = " + handleNumber);
                code = numFabricBean.getCode();
                number = numFabricBean.getNumber();
            }
        }
        DBContactBean contactBean = new DBContactBean();
        contactBean.setId(id);
        contactBean.setName(name);
        contactBean.setContactId(contactId);
        contactBean.setDisplayNumber(handleNumber);
        contactBean.setNumber(number);
        contactBean.setCode(code);
        contactBean.setWeContact(isWeContact);
        contactBean.setFavorite(isFavorite);
        contactBean.setLetters(getInitials(contactBean.getName()));
        contactBean.setAvatar(avatar);
        return contactBean;
    }


    /**
     * Appends "#" before taking the first character so substring cannot fail, uppercases that
     * character and keeps it only if it is an ASCII letter. Example: pinyin "zhangsan" gives "Z",
     * while pinyin starting with "1" gives "#".
     */
    public static String getInitials(String name) {
        // An empty name gives "#" too.
        String initial = (PinyinUtils.getPinyin(name) + "#").substring(0, 1).toUpperCase();
        return initial.matches("[A-Z]") ? initial.toUpperCase() : "#";
    }
}
