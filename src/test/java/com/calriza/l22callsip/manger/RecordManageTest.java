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
        DBRecordBean call = manage.insetRecord("1002", true);
        App.getDaoSession().clear();
        DBRecordBean stored = manage.inquireRecord(call.getId());
        assertEquals("1002", stored.getNumber());
        assertTrue(stored.getCallOut());
        assertEquals(DateUtils.formatDate(stored.getCallTiming(), "yyyy-MM-dd"), stored.getCallDate());
        assertEquals(0, stored.getEndTiming());

        manage.updateCallDuration(call.getId());
        App.getDaoSession().clear();
        stored = manage.inquireRecord(call.getId());
        assertTrue(stored.getEndTiming() >= stored.getCallTiming());
        assertTrue(manage.hasRecord());
        assertEquals(1, manage.inquireMainRecord().size());
    }

    @Test
    public void recordSqlMatchesContactsByNumber() {
        ContactManage.getInstance().insetContact(
                ContactManage.buildContact(7, "Alice", "+8613800000000", "c7", null, false, false));
        RecordManage.getInstance().insetRecord(new DBRecordBean(1, "+8613800000000", "+8613800000000",
                true, 100, 160, "", 0, null));
        RecordManage.getInstance().insetRecord(new DBRecordBean(2, "1002", "1002", false, 200, 0, "", 0, null));

        Cursor byName = App.getDaoSession().getDatabase().rawQuery(SqlUtils.inquireRecordSql("Ali"), null);
        assertEquals(1, byName.getCount());
        byName.moveToFirst();
        assertEquals(7, byName.getLong(byName.getColumnIndex("bid")));
        assertEquals("+8613800000000", byName.getString(byName.getColumnIndex("NUMBER")));
        byName.close();

        Cursor all = App.getDaoSession().getDatabase().rawQuery(SqlUtils.inquireRecordSql("0"), null);
        assertEquals(2, all.getCount());
        all.moveToFirst(); // newest first
        assertEquals("1002", all.getString(all.getColumnIndex("NUMBER")));
        assertTrue(all.isNull(all.getColumnIndex("NAME")));
        all.close();
    }
}
