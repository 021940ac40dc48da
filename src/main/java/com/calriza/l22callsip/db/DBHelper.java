/*
 * Static helpers over the App's DaoSession. It seeds the country table once from the asset
 * code.json, looks up a country by code, English name or ISO, and writes contact and call-record
 * rows. Most methods return early (nothing, or null) when the input is empty or the session is
 * null. initializationCodeData must run before the country lookups can find anything, and
 * haveCodeData stops it from seeding a second time.
 */
package com.calriza.l22callsip.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calriza.l22callsip.App;
import com.calriza.l22callsip.utils.DataUtils;
import com.calriza.l22callsip.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class DBHelper {

    private static final String TAG = DBHelper.class.getSimpleName();

    /**
     * 从code.json中初始化区号代码
     *
     * @param context 上下文
     */
    public static void initializationCodeData(Context context) {
        // 判断数据库是否存在国家区号数据
        if (haveCodeData()) return;
        // 不存在则进行初始化
        StringBuilder result = new StringBuilder();
        // The asset is read line by line, and the lines are joined without newlines, which JSON
        // parsing does not need. If an IOException occurs, its stack trace is printed and parsing
        // goes on with whatever text was gathered.
        AssetManager am = context.getAssets();
        InputStream inputStream;
        try {
            inputStream = am.open("code.json");
            // Decodes as UTF-8 so that non-ASCII text, such as the country_cn values, is read
            // intact.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d(TAG, "解析的数据是" + result.toString());
        // fastjson parses the text as a JSON array, building one DBCountryBean per element and
        // matching object keys to bean properties.
        List<DBCountryBean> data = JSONObject.parseArray(result.toString(), DBCountryBean.class);
        // 保存 json 数据到数据库中
        insertCountryCode(data);
    }

    /**
     * 查询国家区号是否存在
     *
     * @return 存在为true, 不存在为false
     */
    public static boolean haveCodeData() {
        // A missing session is reported as data present, so initializationCodeData skips seeding
        // when there is no database to write to.
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return true;
        // A single row is enough to count as seeded. Only an empty table (count 0) triggers
        // initialization.
        long count = daoSession.getDBCountryBeanDao().queryBuilder().count();
        return count != 0;
    }

    /**
     * 判断指定的国家区号对应代码是否存在
     *
     * @param countryCode 国家区号对应代码值
     * @return 存在为true, 不存在为false
     */
    public static boolean hasCountryCode(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) return false;
        // Counts the rows whose COUNTRY_CODE equals the argument. An empty or null code is
        // answered false before any query runs.
        long count = App.getDaoSession().getDBCountryBeanDao().queryBuilder()
                .where(DBCountryBeanDao.Properties.CountryCode.eq(countryCode)).count();
        return count != 0L;
    }

    /**
     * 批量插入国家区号数据到数据库
     *
     * @param data 国家区号数据列表
     */
    public static void insertCountryCode(List<DBCountryBean> data) {
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return;
        // Inserts the whole list in one transaction. The table has no unique key, so inserting the
        // same list twice would create duplicate rows, which the haveCodeData check avoids.
        daoSession.getDBCountryBeanDao().insertInTx(data);
    }

    /**
     * 根据国家英文名字查询国家区号
     *
     * @param name 国家英文名字
     * @return 对应查询的国家信息
     */
    public static DBCountryBean inquireCountryByName(String name) {
        if (TextUtils.isEmpty(name)) return null;
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return null;
        // The column has no unique constraint, so several rows may match. Only the first row
        // returned is used, and an empty result gives null.
        List<DBCountryBean> list = daoSession.getDBCountryBeanDao().queryBuilder()
                .where(DBCountryBeanDao.Properties.Country_us.eq(name)).build().list();
        return DataUtils.isEmpty(list) ? null : list.get(0);
    }

    /**
     * 根据国家区号查询国家信息
     *
     * @param countryCode 国家区号
     * @return 对应查询的国家信息
     */
    public static DBCountryBean inquireCountryByCode(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) return null;
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return null;
        // Same pattern as the name lookup, but it matches COUNTRY_CODE exactly.
        List<DBCountryBean> list = daoSession.getDBCountryBeanDao().queryBuilder()
                .where(DBCountryBeanDao.Properties.CountryCode.eq(countryCode)).build().list();
        return DataUtils.isEmpty(list) ? null : list.get(0);
    }

    /**
     * 根据国家简称查询国家信息
     *
     * @param isoName 国家简称
     * @return 对应查询的国家信息
     */
    public static DBCountryBean inquireCountryByIso(String isoName) {
        if (TextUtils.isEmpty(isoName)) return null;
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return null;
        // Same pattern again, matching the ISO column exactly. Case and spacing must match the
        // stored value.
        List<DBCountryBean> list = daoSession.getDBCountryBeanDao().queryBuilder()
                .where(DBCountryBeanDao.Properties.Iso.eq(isoName)).build().list();
        return DataUtils.isEmpty(list) ? null : list.get(0);
    }

    // ################ 通讯录相关的数据库操作 ####################

    /**
     * 批量插入或替换联系人到数据库中
     *
     * @param contactBeans 联系人信息
     */
    public static void insertContact(List<DBContactBean> contactBeans) {
        if (DataUtils.isEmpty(contactBeans)) return;
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return;
        // Writes every contact in one transaction. A contact whose key matches an existing row
        // replaces that row instead of adding a new one.
        daoSession.getDBContactBeanDao().insertOrReplaceInTx(contactBeans);
    }

    /**
     * 插入或者替换联系人的信息到数据库
     *
     * @param contactBean 联系人信息
     */
    public static void insertContact(DBContactBean contactBean) {
        if (contactBean == null) return;
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return;
        // Inserts one contact, or replaces the stored row that has the same key.
        daoSession.getDBContactBeanDao().insertOrReplace(contactBean);
    }

    /**
     * 从数据删除联系人信息
     *
     * @param contactBean 联系人信息
     */
    public static void deleteContact(DBContactBean contactBean) {
        if (contactBean == null) return;
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return;
        // Deletes by the entity's key. The other field values play no part in finding the row.
        daoSession.getDBContactBeanDao().delete(contactBean);
    }

    /**
     * 更新联系人信息
     *
     * @param contactBean 联系人信息
     */
    public static void updateContact(DBContactBean contactBean) {
        if (contactBean == null) return;
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return;
        daoSession.getDBContactBeanDao().update(contactBean);
    }

    // ################## 通讯记录的相关数据库操作 #################

    /**
     * 插入一条通讯记录
     *
     * @param recordBean 通讯记录信息
     */
    public static void insertRecord(DBRecordBean recordBean) {
        if (recordBean == null) return;
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return;
        // The record's id is a primitive long bound on every insert, so a record whose id equals
        // an existing _id overwrites that row.
        daoSession.getDBRecordBeanDao().insertOrReplace(recordBean);
    }

    /**
     * 批量删除通讯记录信息
     *
     * @param recordBeans 通讯记录信息数据集
     */
    public static void deleteRecord(DBRecordBean... recordBeans) {
        if (DataUtils.isEmpty(recordBeans)) return;
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return;
        // Removes all the given records in a single transaction, matching each one by its _id.
        daoSession.getDBRecordBeanDao().deleteInTx(recordBeans);
    }

    /**
     * 更新通讯记录信息
     *
     * @param recordBean 通讯记录信息
     */
    public static void updateRecord(DBRecordBean recordBean) {
        if (recordBean == null) return;
        DaoSession daoSession = App.getDaoSession();
        if (daoSession == null) return;
        // Rewrites every column of the row whose _id equals the record's id.
        daoSession.getDBRecordBeanDao().update(recordBean);
    }
}
