/*
 * Stand-in for the phone's contacts store (the device's ContactsProvider, authority
 * "com.android.contacts"). Written from its caller ContactsUtils: it answers Contacts (_id,
 * display_name, has_phone_number), RawContacts (by contact_id; insert, delete by id), Phone
 * (number, type, display_name, raw_contact_id by raw_contact_id), data inserts (StructuredName,
 * Phone) and the data/phones/filter/<number> lookup. One raw contact per contact, sharing its id.
 * Kept in an in-memory SQLite database; not in the manifest (the device has it): the start and the
 * tests register it with Robolectric.buildContentProvider(PhoneContactsProvider.class)
 * .create("com.android.contacts") and fill it with addContact(...).
 */
package com.calriza.standin;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

public class PhoneContactsProvider extends ContentProvider {

    private static final int CONTACTS = 1;
    private static final int RAW_CONTACTS = 2;
    private static final int RAW_CONTACT_ID = 3;
    private static final int DATA = 4;
    private static final int PHONES = 5;
    private static final int PHONES_FILTER = 6;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts/#", RAW_CONTACT_ID);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones/filter/*", PHONES_FILTER);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER)");
                d.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                        + " mimetype TEXT, data1 TEXT, data2 TEXT)");
                // The display name is the name row's display name, else its given name.
                d.execSQL("CREATE VIEW contacts AS SELECT r._id AS _id, (SELECT coalesce(n.data1, n.data2)"
                        + " FROM data n WHERE n.raw_contact_id = r._id AND n.mimetype = '"
                        + StructuredName.CONTENT_ITEM_TYPE + "' LIMIT 1) AS display_name,"
                        + " EXISTS (SELECT 1 FROM data p WHERE p.raw_contact_id = r._id AND p.mimetype = '"
                        + Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number FROM raw_contacts r");
                d.execSQL("CREATE VIEW phones AS SELECT d._id AS _id, d.raw_contact_id AS raw_contact_id,"
                        + " r.contact_id AS contact_id, d.data1 AS data1, d.data2 AS data2,"
                        + " c.display_name AS display_name FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id"
                        + " JOIN contacts c ON c._id = r.contact_id WHERE d.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                // Each contact is simply its one raw contact under the same id, unlike the device
                // provider, which joins raw contacts into contacts by aggregation and chooses
                // contact ids itself.
                return db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
            case RAW_CONTACTS:
                return db.query("raw_contacts", projection, selection, selectionArgs, null, null, sortOrder);
            case PHONES:
                return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
            // Only numbers that are equal once spaces and hyphens are dropped match here, while
            // the device provider also matches numbers that differ in other formatting, such as
            // parentheses or a country prefix.
            case PHONES_FILTER:
                // Numbers match when equal once spaces and hyphens are dropped.
                return db.query("phones", projection, "replace(replace(data1, ' ', ''), '-', '') = ?",
                        new String[]{uri.getLastPathSegment().replace(" ", "").replace("-", "")},
                        null, null, sortOrder);
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS: {
                // The caller's values are ignored, so account name and type are not stored,
                // whereas the device provider keeps them on the raw contact.
                long id = db.insert("raw_contacts", "contact_id", new ContentValues());
                ContentValues contact = new ContentValues();
                contact.put(ContactsContract.RawContacts.CONTACT_ID, id);
                db.update("raw_contacts", contact, "_id = ?", new String[]{String.valueOf(id)});
                return ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id);
            }
            case DATA:
                return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, db.insert("data", null, values));
            default:
                return null;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != RAW_CONTACT_ID) {
            return 0;
        }
        String[] id = new String[]{uri.getLastPathSegment()};
        db.delete("data", "raw_contact_id = ?", id);
        return db.delete("raw_contacts", "_id = ?", id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always returns 0 and changes nothing, whereas the device provider applies the update to
        // the matching rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for any URI, unlike the device provider, which reports one for
        // each kind of contacts URI.
        return null;
    }

    /**
     * Adds a contact with one mobile number, as a phone holds it.
     */
    public static void addContact(ContentResolver resolver, String name, String number) {
        long rawId = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        values.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.DISPLAY_NAME, name);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        values.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        values.put(Phone.NUMBER, number);
        values.put(Phone.TYPE, Phone.TYPE_MOBILE);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
    }
}
