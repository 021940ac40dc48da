/*
 * Creates call-log rows through DBHelper and reads them back from the greenDAO session. A call is
 * recorded in two steps: insertRecord stamps the start time and returns the bean, and
 * updateCallDuration later stamps the end time and posts an EventRecord so listeners can reload.
 * The call's length is the gap between those two times.
 */
package com.calriza.l22callsip.manger;

import com.calriza.l22callsip.App;
import com.calriza.l22callsip.db.DBHelper;
import com.calriza.l22callsip.db.DBRecordBean;
import com.calriza.l22callsip.db.DBRecordBeanDao;
import com.calriza.l22callsip.db.DaoSession;
import com.calriza.l22callsip.event.EventRecord;
import com.calriza.l22callsip.utils.DataUtils;
import com.calriza.l22callsip.utils.DateUtils;
import com.calriza.l22callsip.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * * 通话记录管理
 */
public class RecordManage {
    private static RecordManage instance;

    private static final String TAG = RecordManage.class.getSimpleName();

    public static RecordManage getInstance() {
        synchronized (RecordManage.class) {
            if (instance == null) {
                instance = new RecordManage();
            }

            return instance;
        }
    }

    private RecordManage() {
    }

    /**
     * Number and DisplayNumber both get the raw input, and CallDate is the start day as yyyy-MM-dd
     * text; the returned bean carries the generated id that updateCallDuration(long) needs.
     */
    public DBRecordBean insertRecord(String number, boolean isCallOut) {
        long currentTimeMillis = System.currentTimeMillis();
        LogUtils.d(TAG, "时间戳打印:" + currentTimeMillis);

        DBRecordBean recordBean = new DBRecordBean();
        recordBean.setId(DataUtils.generateAnId());
        recordBean.setNumber(number);
        recordBean.setDisplayNumber(number);
        recordBean.setCallTiming(currentTimeMillis);
        recordBean.setDisplayNumber(number);
        recordBean.setCallOut(isCallOut);
        recordBean.setCallDate(DateUtils.formatDate(currentTimeMillis, "yyyy-MM-dd"));
        insertRecord(recordBean);

        return recordBean;
    }

    /**
     * Stores the row without posting an event, unlike updateCallDuration.
     */
    public void insertRecord(DBRecordBean recordBean) {
        DBHelper.insertRecord(recordBean);
    }

    /**
     * Does nothing when no row has this id.
     */
    public void updateCallDuration(long id) {
        DBRecordBean recordBean = inquireRecord(id);
        if (recordBean == null) return;
        updateCallDuration(recordBean);
    }

    public void updateCallDuration(DBRecordBean recordBean) {
        if (recordBean == null) return;
        recordBean.setEndTiming(System.currentTimeMillis());
        DBHelper.updateRecord(recordBean);
        EventBus.getDefault().post(new EventRecord());
    }

    public DBRecordBean inquireRecord(long id) {
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return null;
        return daoSession.getDBRecordBeanDao().queryBuilder().where(DBRecordBeanDao.Properties.Id.eq(id)).unique();
    }

    /**
     * Oldest call first by start time; with no session it returns an empty list rather than null.
     */
    public List<DBRecordBean> inquireMainRecord() {
        List<DBRecordBean> recordBeans = new ArrayList<>();
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return recordBeans;
        return daoSession.getDBRecordBeanDao().queryBuilder().orderAsc(DBRecordBeanDao.Properties.CallTiming).build().list();
    }

    /**
     * True when the table holds at least one row; also false when the session is absent.
     */
    public boolean hasRecord() {
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return false;
        long count = daoSession.getDBRecordBeanDao().queryBuilder().count();
        return count != 0;
    }

}
