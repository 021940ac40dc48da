package com.calriza.l22callsip.manger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calriza.l22callsip.App;
import com.calriza.l22callsip.db.DBRecordBean;
import com.calriza.l22callsip.utils.DateUtils;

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
}
