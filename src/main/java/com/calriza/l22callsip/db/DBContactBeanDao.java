/*
 * Maps DBContactBean to the DBCONTACT_BEAN table for greenDAO's AbstractDao. The key is the long
 * in the "_id" column. As an INTEGER PRIMARY KEY it is the SQLite row id, so after an insert
 * updateKeyAfterInsert writes the new row id into the entity. bindValues fills ten statement
 * parameters and readEntity reads ten cursor columns. Property ordinal n, bind index n+1 and
 * cursor offset+n must name the same column: contactId, for example, is ordinal 7, bind index 8
 * and offset+7.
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
 * 联系人数据库的DAO
 *
 */
public class DBContactBeanDao extends AbstractDao<DBContactBean, Long> {

    /**
     * Has to equal the quoted table name in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "DBCONTACT_BEAN";

    /**
     * Properties of entity DBContactBean.<br/>
     */
    public static class Properties {
        /**
         * id is a primitive long mapped to "_id", the INTEGER PRIMARY KEY; SqlUtils selects it as bid.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Number = new Property(2, String.class, "number", false, "NUMBER");
        public final static Property DisplayNumber = new Property(3, String.class, "displayNumber", false, "DISPLAY_NUMBER");
        public final static Property Code = new Property(4, String.class, "code", false, "CODE");
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        public final static Property Letters = new Property(6, String.class, "letters", false, "LETTERS");
        public final static Property ContactId = new Property(7, String.class, "contactId", false, "CONTACT_ID");
        /**
         * Declared boolean but stored in an INTEGER column as 1 or 0, like Favorite.
         */
        public final static Property WeContact = new Property(8, boolean.class, "weContact", false, "WE_CONTACT");
        public final static Property Favorite = new Property(9, boolean.class, "favorite", false, "FAVORITE");

    }

    public DBContactBeanDao(DaoConfig config) {
        super(config);
    }

    public DBContactBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The seven String fields become nullable TEXT. id and the two booleans become INTEGER NOT
        // NULL because primitives always carry a value.
        db.execSQL("CREATE TABLE " + constraint + "\"DBCONTACT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"NUMBER\" TEXT," + // 2: number
                "\"DISPLAY_NUMBER\" TEXT," + // 3: displayNumber
                "\"CODE\" TEXT," + // 4: code
                "\"AVATAR\" TEXT," + // 5: avatar
                "\"LETTERS\" TEXT," + // 6: letters
                "\"CONTACT_ID\" TEXT," + // 7: contactId
                "\"WE_CONTACT\" INTEGER NOT NULL ," + // 8: weContact
                "\"FAVORITE\" INTEGER NOT NULL );"); // 9: favorite
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCONTACT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBContactBean entity) {
        // Needed because the statement is reused and null strings skip their bind. Without it, a
        // contact with a null avatar would get the avatar of the contact bound before.
        stmt.clearBindings();
        // The id is always bound, so an insert stores the bean's current id in _id.
        stmt.bindLong(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(3, number);
        }

        String displayNumber = entity.getDisplayNumber();
        if (displayNumber != null) {
            stmt.bindString(4, displayNumber);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }

        String letters = entity.getLetters();
        if (letters != null) {
            stmt.bindString(7, letters);
        }

        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindString(8, contactId);
        }
        // Booleans go in as 1 or 0.
        stmt.bindLong(9, entity.getWeContact() ? 1L : 0L);
        stmt.bindLong(10, entity.getFavorite() ? 1L : 0L);
    }

    /**
     * Same binding for the platform SQLiteStatement; a column change must be made in both
     * overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBContactBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(3, number);
        }

        String displayNumber = entity.getDisplayNumber();
        if (displayNumber != null) {
            stmt.bindString(4, displayNumber);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }

        String letters = entity.getLetters();
        if (letters != null) {
            stmt.bindString(7, letters);
        }

        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindString(8, contactId);
        }
        stmt.bindLong(9, entity.getWeContact() ? 1L : 0L);
        stmt.bindLong(10, entity.getFavorite() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check here: the key column is NOT NULL, and the long is boxed straight into a
        // Long.
        return cursor.getLong(offset + 0);
    }

    @Override
    public DBContactBean readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start after other columns in the row; the arguments
        // follow the constructor's column order.
        DBContactBean entity = new DBContactBean( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // number
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // displayNumber
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // code
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // letters
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // contactId
                cursor.getShort(offset + 8) != 0, // weContact
                cursor.getShort(offset + 9) != 0 // favorite
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance from the same column positions.
     */
    @Override
    public void readEntity(Cursor cursor, DBContactBean entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplayNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLetters(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContactId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any non-zero value counts as true.
        entity.setWeContact(cursor.getShort(offset + 8) != 0);
        entity.setFavorite(cursor.getShort(offset + 9) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(DBContactBean entity, long rowId) {
        // Copies the row id SQLite assigned into the bean so later updates and deletes find the
        // row. For example, a row id of 42 becomes both the bean's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBContactBean entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBContactBean entity) {
        // A primitive id has no null to test, so whether a key is set cannot be answered and the
        // call throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Updates and deletes locate the row by id.
        return true;
    }

}
