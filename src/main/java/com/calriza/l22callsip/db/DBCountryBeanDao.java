/*
 * Stores country-code entries in a SQLite table of five text columns through greenDAO. The table
 * has no key, so the key type is Void, and the key methods return null or false. The column order
 * must be the same in four places: the Properties ordinals, the CREATE TABLE statement, the
 * 1-based bind indexes in bindValues and the cursor offsets in readEntity. DaoSession builds this
 * DAO, and DBHelper runs queries through it by reading, filtering on and bulk-inserting these
 * columns.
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
 * 国家区号的DAO
 *
 */
public class DBCountryBeanDao extends AbstractDao<DBCountryBean, Void> {

    public static final String TABLENAME = "DBCOUNTRY_BEAN";

    /**
     * Properties of entity DBCountryBean.<br/>
     */
    public static class Properties {
        /**
         * Each ordinal is the column's cursor position and one less than its bind index. For
         * example, CountryCode is ordinal 0, is read at offset + 0 and is bound at index 1. The
         * false flag marks it as not a primary key, and the same holds for all five properties.
         */
        public final static Property CountryCode = new Property(0, String.class, "countryCode", false, "COUNTRY_CODE");
        public final static Property Country_us = new Property(1, String.class, "country_us", false, "COUNTRY_US");
        public final static Property Country_cn = new Property(2, String.class, "country_cn", false, "COUNTRY_CN");
        public final static Property Iso = new Property(3, String.class, "iso", false, "ISO");
        public final static Property Letters = new Property(4, String.class, "letters", false, "LETTERS");

    }

    public DBCountryBeanDao(DaoConfig config) {
        super(config);
    }

    public DBCountryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes CREATE TABLE IF NOT EXISTS, so running
        // it on a database that already has the table does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is PRIMARY KEY, UNIQUE or NOT NULL, so identical rows can exist side by side
        // and any field can be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DBCOUNTRY_BEAN\" (" + //
                "\"COUNTRY_CODE\" TEXT," + // 0: countryCode
                "\"COUNTRY_US\" TEXT," + // 1: country_us
                "\"COUNTRY_CN\" TEXT," + // 2: country_cn
                "\"ISO\" TEXT," + // 3: iso
                "\"LETTERS\" TEXT);"); // 4: letters
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCOUNTRY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBCountryBean entity) {
        // The statement is reused across entities, and a null field skips its bind. Without
        // clearing, that index would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(1, countryCode);
        }

        String country_us = entity.getCountry_us();
        if (country_us != null) {
            stmt.bindString(2, country_us);
        }

        String country_cn = entity.getCountry_cn();
        if (country_cn != null) {
            stmt.bindString(3, country_cn);
        }

        String iso = entity.getIso();
        if (iso != null) {
            stmt.bindString(4, iso);
        }

        String letters = entity.getLetters();
        if (letters != null) {
            stmt.bindString(5, letters);
        }

    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android statement type. The two
     * overloads must be changed together or the two paths will write different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBCountryBean entity) {
        stmt.clearBindings();

        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(1, countryCode);
        }

        String country_us = entity.getCountry_us();
        if (country_us != null) {
            stmt.bindString(2, country_us);
        }

        String country_cn = entity.getCountry_cn();
        if (country_cn != null) {
            stmt.bindString(3, country_cn);
        }

        String iso = entity.getIso();
        if (iso != null) {
            stmt.bindString(4, iso);
        }

        String letters = entity.getLetters();
        if (letters != null) {
            stmt.bindString(5, letters);
        }

    }

    /**
     * There is no key column to read, so every row yields a null key.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public DBCountryBean readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's five columns start partway through a wider cursor row.
        // Each NULL column becomes a null field instead of a string.
        DBCountryBean entity = new DBCountryBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // countryCode
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // country_us
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // country_cn
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iso
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // letters
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBCountryBean entity, int offset) {
        // Refills an existing object in place, using the same column-to-field mapping as the
        // constructor path above.
        entity.setCountryCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCountry_us(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCountry_cn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIso(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLetters(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * With no key property, the SQLite rowid returned by the insert is not written back to the
     * entity.
     */
    @Override
    protected final Void updateKeyAfterInsert(DBCountryBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(DBCountryBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(DBCountryBean entity) {
        // Without a key, an entity can never be found by key, so this always reports false.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
