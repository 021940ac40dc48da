/*
 * Builds the database schema. It registers the four DAO classes, creates or drops their tables in
 * a fixed order, and opens sessions that share the registered configs. DevOpenHelper handles a
 * schema version change by dropping every table and recreating it, which discards all stored rows.
 * newDevSession chains the steps: it opens a writable database through DevOpenHelper, wraps it and
 * returns a session.
 */
package com.calriza.l22callsip.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * SCHEMA_VERSION 为1
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * 创建数据库中所有的表
     *
     * @param db         数据库
     * @param ifNotExist 是否仅在表不存在时创建
     */
    public static void createAllTables(Database db, boolean ifNotExist) {
        // Adding an entity means a line here, one in dropAllTables and one registerDaoClass call
        // in the constructor.
        DBAccountBeanDao.createTable(db, ifNotExist);
        DBContactBeanDao.createTable(db, ifNotExist);
        DBCountryBeanDao.createTable(db, ifNotExist);
        DBRecordBeanDao.createTable(db, ifNotExist);
    }

    /**
     * 删除数据库中所有的表
     *
     * @param db       数据库
     * @param ifExists 是否仅在表存在时删除
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        DBAccountBeanDao.dropTable(db, ifExists);
        DBContactBeanDao.dropTable(db, ifExists);
        DBCountryBeanDao.dropTable(db, ifExists);
        DBRecordBeanDao.dropTable(db, ifExists);
    }

    /**
     * 创建开发的Session
     *
     * @param context 上下文
     * @param name    名称
     * @return session
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the database file and runs onCreate or onUpgrade as
        // needed before the session is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap, keyed by DAO class. DaoSession later
        // looks up these configs and clones them.
        registerDaoClass(DBAccountBeanDao.class);
        registerDaoClass(DBContactBeanDao.class);
        registerDaoClass(DBCountryBeanDao.class);
        registerDaoClass(DBRecordBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With the Session identity scope, loading the same key twice within this session returns
        // the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * 创建时建立所有表的数据库帮助类
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * 创建所有的表
         *
         * @param db 数据库
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // On a fresh database no table exists yet, so plain CREATE TABLE, without IF NOT
            // EXISTS, is enough.
            createAllTables(db, false);
        }
    }

    /**
     * 开发用的帮助类，升级时删除所有表后重建
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * 数据库的升级
         *
         * @param db         数据库
         * @param oldVersion 数据库旧版本
         * @param newVersion 数据库新版本
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS lets the drop succeed even when a table is missing. onCreate then rebuilds
            // empty tables, so the country data is seeded again later because its count is 0.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
