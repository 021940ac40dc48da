/*
 * Reads, adds, replaces and removes phone-book entries through the Android contacts content
 * provider, using the app-wide context from App. getContacts walks each aggregated contact,
 * resolves its first raw contact and builds one PhoneBookBean per phone row of that raw contact.
 * insertContacts reuses a contact found by exact display name through getContactsId, or creates a
 * raw contact with a structured name, then attaches a mobile number. updateContacts is a delete
 * followed by such an insert, and formatPhone only reshapes a number string.
 */
package com.calriza.l22callsip.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.calriza.l22callsip.App;
import com.calriza.l22callsip.bean.PhoneBookBean;

import java.util.ArrayList;
import java.util.List;

public class ContactsUtils {

    private static final String TAG = ContactsUtils.class.getSimpleName();

    /**
     * 获取联系人
     */
    public static List<PhoneBookBean> getContacts() {
        List<PhoneBookBean> contactsList = new ArrayList<>();

        ContentResolver cr = App.getInstance().getContentResolver();
        // Null projection and selection fetch every column of every aggregated contact.
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
                null, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                //联系人 id
                String contactId = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts._ID));

                // Stays empty when the contact has no raw contact, and the phone query below then
                // runs with an empty id.
                String rawContactId = "";
                Cursor rawContact = cr.query(ContactsContract.RawContacts.CONTENT_URI,
                        null,
                        ContactsContract.RawContacts.CONTACT_ID + " = ?",
                        new String[]{contactId},
                        null);
                // Only the first raw contact is taken, so numbers stored on other raw contacts
                // merged into the same contact are not listed.
                if (rawContact.moveToFirst()) {
                    rawContactId = rawContact.getString(rawContact.getColumnIndex(
                            ContactsContract.RawContacts._ID));
                }
                rawContact.close();

                //拥有电话才查询
                if (Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    //根据原始联系人 ID 查询电话表
                    Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + " = ?",
                            new String[]{rawContactId}, null);
                    // One bean per phone row, so a contact with three numbers yields three entries
                    // that share the same contactId.
                    while (phone.moveToNext()) {
                        String phoneNum = phone.getString(phone
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        String phoneType = phone.getString(phone
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                        String phoneName = phone.getString(phone
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        phone.getString(phone.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));

                        String avatar = "";
                        LogUtils.d(TAG, "avatar = " + avatar);

                        PhoneBookBean bookBean = new PhoneBookBean(contactId, phoneName, phoneNum, phoneType,
                                avatar);
                        LogUtils.d(TAG, "bookBean = " + bookBean);

                        contactsList.add(bookBean);
                    }
                    phone.close();
                }
            }
        }
        cursor.close();

        return contactsList;
    }

    /**
     * 插入联系人
     */
    public static boolean insertContacts(String username, String phoneNum) {
        long contactId;
        // getContactsId returns 0 when no display name matches exactly, and 0 here means a new
        // contact is created.
        if ((contactId = getContactsId(App.getInstance(), username)) == 0) {
            //新建一个 contact id
            ContentValues cValues = new ContentValues();
            // Inserting empty values creates a bare raw contact, and the returned URI ends with
            // that raw contact's id.
            Uri rawUri = App.getInstance().getContentResolver().insert(
                    ContactsContract.RawContacts.CONTENT_URI, cValues);
            //解析 id, 第三方应用获取联系人 id 方法
            ContentResolver resolver = App.getInstance().getContentResolver();
            // The value parsed here is a raw contact id, which is what Data.RAW_CONTACT_ID needs
            // below.
            contactId = ContentUris.parseId(rawUri);
            //获取插入的 ID，用于区分哪个联系人
            Uri dataUri = Uri.parse("content://com.android.contacts/data");
            // The name row links to the new raw contact and stores username as the given name,
            // from which the provider builds the display name that getContactsId later matches.
            cValues.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
            cValues.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            cValues.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                    username);
            resolver.insert(dataUri, cValues);
            cValues.clear();
        } else {
            // The phone goes to the contact's raw contact, not to the aggregated contact id.
            Cursor rawContact = App.getInstance().getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts._ID}, ContactsContract.RawContacts.CONTACT_ID + " = ?",
                    new String[]{String.valueOf(contactId)}, null);
            // If no raw contact is found, contactId keeps the aggregated contact id, and the
            // number is attached under that value.
            if (rawContact.moveToFirst()) {
                contactId = rawContact.getLong(0);
            }
            rawContact.close();
        }

        // The number is always added as a new mobile row, so calling this twice with the same name
        // and number stores the number twice.
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
        values.put(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNum);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        Uri dataUri = Uri.parse("content://com.android.contacts/data");
        App.getInstance().getContentResolver().insert(dataUri, values);
        // Returns true without checking whether either insert took effect.
        return true;
    }

    /**
     * 更新联系人
     */
    public static boolean updateContacts(String contactID, String srcPhone, String newName, String newPhone) {
        ///1.根据联系人来删除联系人
        deleteContacts(contactID);
        ///2.添加联系人
        insertContacts(newName, newPhone);
        // Always true; the results of the delete and the insert are not checked, so a failed
        // delete still leads to a new contact being inserted.
        return true;
    }

    /**
     * 删除联系人
     */
    public static boolean deleteContacts(String contactId) {
        //删除联系人
        int result = App.getInstance().getContentResolver().delete(
                ContentUris.withAppendedId(
                        ContactsContract.RawContacts.CONTENT_URI,
                        Long.parseLong(contactId)),
                null, null);
        // The id is appended to the RawContacts URI, and Long.parseLong throws
        // NumberFormatException for non-numeric input. The method returns true only when the
        // provider reports at least one deleted row.
        if (result > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 通过名字获取联系人的 ID
     */
    public static long getContactsId(Context context, String name) {
        long contactId = 0;
        Cursor cursor = null;
        try {
            // Scans every contact in turn and returns the first whose display name equals name
            // exactly, case included; a null name throws inside the try and yields 0.
            cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    null, null, null, null);
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String displayName = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME));
                if (name.equals(displayName)) {
                    contactId = Long.parseLong(id);
                    // Returning from inside the try still runs the finally block, which closes the
                    // cursor.
                    return contactId;
                }
            }
            cursor.close();
        } catch (Exception e) {
            // Any query or parse failure is swallowed and reported as 0, the same result as no
            // match.
            ;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * 查询之前是否存在手机联系人
     */
    public static boolean existNumber(Context context, String number) {
        Cursor cursor = null;
        try {
            String selection = "display_name";
            // The phone filter URI asks the provider to match stored numbers against the given one
            // by its own phone-number comparison; only display_name is requested because just the
            // presence of a row matters.
            Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + number);
            cursor = context.getContentResolver().query(uri,
                    new String[]{selection}, null, null, null);
            if (cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            // Errors are logged and reported as "not found".
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 格式化手机号码
     *
     * @param iso         国家代码
     * @param phoneNumber 手机号码
     * @param dialedCode  国际区号
     * @return 格式化后手机号码
     */
    public static String formatPhone(String iso, String phoneNumber, String dialedCode) {
        // An empty number skips the reformatting below and comes back unchanged, apart from the cn
        // prefix.
        String result = phoneNumber;
        String isoLower = iso.toLowerCase();
        if (isoLower.equals("do")) {
            isoLower = "dodo";
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            String dialCodeFirstPart = "+" + dialedCode;
            String phoneNumberFirstPart = "";
            String dialCodeSecondPart = "";

            // For these four ISO codes the first digit becomes the dial code and the next three a
            // bracketed group: "12125550100" becomes "+1 (212) 5550100". Numbers shorter than 4
            // characters throw StringIndexOutOfBoundsException.
            if ("us".equals(isoLower)
                    || "ca".equals(isoLower)
                    || "au".equals(isoLower)
                    || "gb".equals(isoLower)) {
                dialCodeFirstPart = "+" + phoneNumber.substring(0, 1);
                dialCodeSecondPart = " (" + phoneNumber.substring(1, 4) + ") ";
                phoneNumberFirstPart = phoneNumber.substring(4, phoneNumber.length());
            } else {
                // Otherwise the number is assumed to start with dialedCode, which is cut off by
                // its length: iso "de", dialedCode "49" and number "49301234" give "+49 301234".
                dialCodeSecondPart = " " + phoneNumber.substring(dialedCode.length(),
                        phoneNumber.length());
            }
            // The literal "国际呼叫" is returned unformatted, though the substring calls above have
            // already run on it.
            if (!phoneNumber.equals("国际呼叫")) {
                result = dialCodeFirstPart + dialCodeSecondPart + phoneNumberFirstPart;
            } else {
                result = phoneNumber;
            }
        }
        // For cn, "+86 " is prepended unless the result already starts with "+86", so an empty
        // number yields "+86 ".
        if (isoLower.equals("cn") && !result.startsWith("+86")) {
            return "+86 " + result;

        }
        return result;
    }

}
