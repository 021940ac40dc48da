/*
 * Tests the call-record store and the SQL that joins records to contacts. A record is written with
 * a start time and no end. updateCallDuration fills in the end later. A raw query built by
 * SqlUtils then finds records through a contact's name.
 */
package com.calriza.l22callsip.manger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.calriza.l22callsip.App;
import com.calriza.l22callsip.db.DBRecordBean;
import com.calriza.l22callsip.utils.DateUtils;
import com.calriza.l22callsip.utils.SqlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordManageTest {

    @Test
    public void storesACallAndItsEndTime() {
        RecordManage manage = RecordManage.getInstance();
        DBRecordBean call = manage.insertRecord("1002", true);
        // Clearing the session cache makes the next read come from the database.
        App.getDaoSession().clear();
        DBRecordBean stored = manage.inquireRecord(call.getId());
        assertEquals("1002", stored.getNumber());
        assertTrue(stored.getCallOut());
        // The stored call date is the day part of the call's start time, formatted as yyyy-MM-dd.
        assertEquals(DateUtils.formatDate(stored.getCallTiming(), "yyyy-MM-dd"), stored.getCallDate());
        // The end time stays 0 until updateCallDuration is called.
        assertEquals(0, stored.getEndTiming());

        manage.updateCallDuration(call.getId());
        App.getDaoSession().clear();
        stored = manage.inquireRecord(call.getId());
        assertTrue(stored.getEndTiming() >= stored.getCallTiming());
        assertTrue(manage.hasRecord());
        assertEquals(1, manage.inquireMainRecord().size());
    }

    @Test
    public void recordSqlFindsCallsByContactName() {
        // Bob's number is stored in the compact +86 form, while the record below uses the spaced
        // display form. The query must still link the two.
        ContactManage.getInstance().insertContact(ContactManage.buildContact("Bob", "+8613800000000", ""));
        RecordManage.getInstance().insertRecord("+86 13800000000", true);
        RecordManage.getInstance().insertRecord("1002", false);
        // Only the record matching Bob is returned. The call to 1002 belongs to no contact and is
        // left out.
        Cursor found = App.getDaoSession().getDatabase().rawQuery(SqlUtils.inquireRecordSql("Bob"), null);
        assertEquals(1, found.getCount());
        found.moveToFirst();
        assertEquals("+86 13800000000", found.getString(found.getColumnIndex("NUMBER")));
        found.close();
    }
}
