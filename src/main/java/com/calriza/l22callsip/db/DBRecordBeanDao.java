/*
 * Stores call records in a SQLite table of nine columns through greenDAO, with a long _id primary
 * key. bindValues writes an entity's fields to 1-based statement indexes, readEntity rebuilds an
 * entity from cursor offsets, and the key methods move the id between the entity and the row. The
 * boolean callOut is stored as the integer 0 or 1. The Properties ordinals, the CREATE TABLE
 * column order, the bind indexes and the read offsets must all stay aligned.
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
 * 通讯记录数据库的DAO
 *
 */
public class DBRecordBeanDao extends AbstractDao<DBRecordBean, Long> {

    public static final String TABLENAME = "DBRECORD_BEAN";

    /**
     * Properties of entity DBRecordBean.<br/>
     */
    public static class Properties {
        /**
         * The true flag marks Id as the primary key. The column is named _id and sits at ordinal
         * 0, so it is read at offset + 0 and bound at index 1.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Number = new Property(1, String.class, "number", false, "NUMBER");
        public final static Property DisplayNumber = new Property(2, String.class, "displayNumber", false, "DISPLAY_NUMBER");
        /**
         * A boolean property kept in an INTEGER column, because SQLite has no boolean type.
         */
        public final static Property CallOut = new Property(3, boolean.class, "callOut", false, "CALL_OUT");
        public final static Property CallTiming = new Property(4, long.class, "callTiming", false, "CALL_TIMING");
        public final static Property EndTiming = new Property(5, long.class, "endTiming", false, "END_TIMING");
        public final static Property CallDate = new Property(6, String.class, "callDate", false, "CALL_DATE");
        public final static Property CallStatus = new Property(7, int.class, "callStatus", false, "CALL_STATUS");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");

    }

    public DBRecordBeanDao(DaoConfig config) {
        super(config);
    }

    public DBRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The NOT NULL columns are the ones backed by primitive fields, which bindValues binds on
        // every write. The text columns can be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DBRECORD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NUMBER\" TEXT," + // 1: number
                "\"DISPLAY_NUMBER\" TEXT," + // 2: displayNumber
                "\"CALL_OUT\" INTEGER NOT NULL ," + // 3: callOut
                "\"CALL_TIMING\" INTEGER NOT NULL ," + // 4: callTiming
                "\"END_TIMING\" INTEGER NOT NULL ," + // 5: endTiming
                "\"CALL_DATE\" TEXT," + // 6: callDate
                "\"CALL_STATUS\" INTEGER NOT NULL ," + // 7: callStatus
                "\"NAME\" TEXT);"); // 8: name
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBRECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBRecordBean entity) {
        // Clearing is needed because the null text fields skip their binds. Without it, a value
        // left over from the previous entity would be written at that index.
        stmt.clearBindings();

        // The id is bound on every write, so the row receives the entity's own id, including 0
        // when the id was never set.
        stmt.bindLong(1, entity.getId());

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(2, number);
        }

        String displayNumber = entity.getDisplayNumber();
        if (displayNumber != null) {
            stmt.bindString(3, displayNumber);
        }
        // true is stored as 1 and false as 0. On reading, any non-zero value becomes true.
        stmt.bindLong(4, entity.getCallOut() ? 1L : 0L);
        stmt.bindLong(5, entity.getCallTiming());
        stmt.bindLong(6, entity.getEndTiming());

        String callDate = entity.getCallDate();
        if (callDate != null) {
            stmt.bindString(7, callDate);
        }
        stmt.bindLong(8, entity.getCallStatus());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }

    }

    /**
     * Same mapping as the DatabaseStatement overload above. Keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBRecordBean entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(2, number);
        }

        String displayNumber = entity.getDisplayNumber();
        if (displayNumber != null) {
            stmt.bindString(3, displayNumber);
        }
        stmt.bindLong(4, entity.getCallOut() ? 1L : 0L);
        stmt.bindLong(5, entity.getCallTiming());
        stmt.bindLong(6, entity.getEndTiming());

        String callDate = entity.getCallDate();
        if (callDate != null) {
            stmt.bindString(7, callDate);
        }
        stmt.bindLong(8, entity.getCallStatus());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }

    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the first of this entity's columns and is declared NOT NULL, so it is read
        // directly, without a null check.
        return cursor.getLong(offset + 0);
    }

    @Override
    public DBRecordBean readEntity(Cursor cursor, int offset) {
        // Primitive columns are read without null checks, which their NOT NULL constraints allow.
        // Text columns turn NULL into null.
        DBRecordBean entity = new DBRecordBean( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // number
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // displayNumber
                cursor.getShort(offset + 3) != 0, // callOut
                cursor.getLong(offset + 4), // callTiming
                cursor.getLong(offset + 5), // endTiming
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // callDate
                cursor.getInt(offset + 7), // callStatus
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBRecordBean entity, int offset) {
        // Refills an existing entity using the same offsets as the constructor path.
        entity.setId(cursor.getLong(offset + 0));
        entity.setNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCallOut(cursor.getShort(offset + 3) != 0);
        entity.setCallTiming(cursor.getLong(offset + 4));
        entity.setEndTiming(cursor.getLong(offset + 5));
        entity.setCallDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCallStatus(cursor.getInt(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(DBRecordBean entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, it is the SQLite rowid, so the returned rowId is
        // the row's _id. Storing it keeps the entity matched to its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBRecordBean entity) {
        // The primitive id is boxed. The result is null only when the entity itself is null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBRecordBean entity) {
        // Any call to hasKey throws an exception instead of returning a result.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
