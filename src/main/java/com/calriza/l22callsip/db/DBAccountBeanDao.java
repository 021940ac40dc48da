/*
 * Maps DBAccountBean to the DBACCOUNT_BEAN table for greenDAO's AbstractDao. createTable and
 * dropTable manage the schema. The two bindValues overloads write an entity's eight fields into a
 * statement, and the readEntity methods rebuild an entity from a cursor row. The key is the
 * account id the caller supplies, so an insert never assigns one. Property ordinal n, bind index
 * n+1 and cursor offset+n must all name the same column: host, for example, is ordinal 2, bind
 * index 3 and offset+2.
 */
package com.calriza.l22callsip.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * SIP账号的DAO
 *
 */
public class DBAccountBeanDao extends AbstractDao<DBAccountBean, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DBACCOUNT_BEAN";

    /**
     * Properties of entity DBAccountBean.<br/>
     */
    public static class Properties {
        /**
         * accountId is the TEXT primary key, so insertOrReplace and update go by account.
         */
        public final static Property AccountId = new Property(0, String.class, "accountId", true, "ACCOUNT_ID");
        public final static Property Password = new Property(1, String.class, "password", false, "PASSWORD");
        public final static Property Host = new Property(2, String.class, "host", false, "HOST");
        public final static Property Port = new Property(3, int.class, "port", false, "PORT");
        public final static Property ConnectAgreement = new Property(4, int.class, "connectAgreement", false, "CONNECT_AGREEMENT");
        public final static Property LastUseTime = new Property(5, long.class, "lastUseTime", false, "LAST_USE_TIME");
        /**
         * Declared boolean but kept in an INTEGER column as 1 or 0.
         */
        public final static Property AutoLogin = new Property(6, boolean.class, "autoLogin", false, "AUTO_LOGIN");
        public final static Property SubscribeEndTime = new Property(7, long.class, "subscribeEndTime", false, "SUBSCRIBE_END_TIME");

    }

    public DBAccountBeanDao(DaoConfig config) {
        super(config);
    }

    public DBAccountBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists, so it
        // can run on every open.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Strings become nullable TEXT columns, except the key. Each primitive field becomes
        // INTEGER NOT NULL because it always has a value.
        db.execSQL("CREATE TABLE " + constraint + "\"DBACCOUNT_BEAN\" (" + //
                "\"ACCOUNT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: accountId
                "\"PASSWORD\" TEXT," + // 1: password
                "\"HOST\" TEXT," + // 2: host
                "\"PORT\" INTEGER NOT NULL ," + // 3: port
                "\"CONNECT_AGREEMENT\" INTEGER NOT NULL ," + // 4: connectAgreement
                "\"LAST_USE_TIME\" INTEGER NOT NULL ," + // 5: lastUseTime
                "\"AUTO_LOGIN\" INTEGER NOT NULL ," + // 6: autoLogin
                "\"SUBSCRIBE_END_TIME\" INTEGER NOT NULL );"); // 7: subscribeEndTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBACCOUNT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBAccountBean entity) {
        // The statement is reused and null strings are skipped below. Without clearing, an entity
        // with a null host would inherit the previous entity's host.
        stmt.clearBindings();

        String accountId = entity.getAccountId();
        if (accountId != null) {
            // A null accountId leaves parameter 1 as NULL, which the NOT NULL primary key rejects.
            stmt.bindString(1, accountId);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }

        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(3, host);
        }
        stmt.bindLong(4, entity.getPort());
        stmt.bindLong(5, entity.getConnectAgreement());
        stmt.bindLong(6, entity.getLastUseTime());
        // The boolean goes in as 1 or 0 to fit the INTEGER column.
        stmt.bindLong(7, entity.getAutoLogin() ? 1L : 0L);
        stmt.bindLong(8, entity.getSubscribeEndTime());
    }

    /**
     * Same binding for the platform SQLiteStatement; keep both overloads in step when a column
     * changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBAccountBean entity) {
        stmt.clearBindings();

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(1, accountId);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }

        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(3, host);
        }
        stmt.bindLong(4, entity.getPort());
        stmt.bindLong(5, entity.getConnectAgreement());
        stmt.bindLong(6, entity.getLastUseTime());
        stmt.bindLong(7, entity.getAutoLogin() ? 1L : 0L);
        stmt.bindLong(8, entity.getSubscribeEndTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column; a NULL there comes back as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DBAccountBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so queries that put other
        // columns first still map correctly.
        DBAccountBean entity = new DBAccountBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // accountId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // password
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // host
                cursor.getInt(offset + 3), // port
                cursor.getInt(offset + 4), // connectAgreement
                cursor.getLong(offset + 5), // lastUseTime
                cursor.getShort(offset + 6) != 0, // autoLogin
                cursor.getLong(offset + 7) // subscribeEndTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBAccountBean entity, int offset) {
        // Refills an existing instance in place, field by field, from the same column positions as
        // the constructing readEntity.
        entity.setAccountId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPassword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHost(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPort(cursor.getInt(offset + 3));
        entity.setConnectAgreement(cursor.getInt(offset + 4));
        entity.setLastUseTime(cursor.getLong(offset + 5));
        entity.setAutoLogin(cursor.getShort(offset + 6) != 0);
        entity.setSubscribeEndTime(cursor.getLong(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(DBAccountBean entity, long rowId) {
        // A TEXT key is not the SQLite row id, so rowId is ignored and the entity's own account id
        // is returned unchanged.
        return entity.getAccountId();
    }

    @Override
    public String getKey(DBAccountBean entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getAccountId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBAccountBean entity) {
        // Unlike getKey, this dereferences the entity, so it expects a non-null one.
        return entity.getAccountId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
