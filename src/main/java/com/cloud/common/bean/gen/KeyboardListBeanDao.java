/*
 * Maps KeyboardListBean to the KEYBOARD_LIST_BEAN table for greenDAO. createTable defines four
 * columns in the Properties order. The two bindValues overloads write an entity into a statement
 * in that same order, and readKey and the two readEntity methods read a cursor row back from a
 * given offset. After an insert, updateKeyAfterInsert stores the new row id in the entity, and
 * getKey and hasKey then report it.
 */
package com.cloud.common.bean.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cloud.common.bean.KeyboardListBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KEYBOARD_LIST_BEAN": the saved keyboard layouts.
 */
public class KeyboardListBeanDao extends AbstractDao<KeyboardListBean, Long> {

    public static final String TABLENAME = "KEYBOARD_LIST_BEAN";

    /**
     * A property's ordinal is its column position. It is one less than its statement parameter
     * index and is added to the cursor offset when reading: Name has ordinal 2, binds at parameter
     * 3 and is read at offset + 2.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UseCount = new Property(1, int.class, "useCount", false, "USE_COUNT");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Config = new Property(3, String.class, "config", false, "CONFIG");
    }

    public KeyboardListBeanDao(DaoConfig config) {
        super(config);
    }

    public KeyboardListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted without an id gets a new, never
     * reused key. USE_COUNT is NOT NULL because it comes from a primitive int.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"KEYBOARD_LIST_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"USE_COUNT\" INTEGER NOT NULL ," +
                "\"NAME\" TEXT," +
                "\"CONFIG\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEYBOARD_LIST_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KeyboardListBean entity) {
        // Statements are reused between entities. Clearing first makes every parameter that is
        // skipped below NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite picks the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // useCount is a primitive int, so it is always bound and matches the NOT NULL column.
        stmt.bindLong(2, entity.getUseCount());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(4, config);
        }
    }

    /**
     * Same binding for the platform statement type. Both overloads must keep the same parameter
     * order as createTable.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KeyboardListBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUseCount());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(4, config);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; with offset 0 the key is
        // column 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public KeyboardListBean readEntity(Cursor cursor, int offset) {
        // Only the id, name and config columns are null-checked. useCount is read directly because
        // its column is NOT NULL.
        return new KeyboardListBean(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, KeyboardListBean entity, int offset) {
        // Fills an existing entity in place, in the same column order as the constructor form
        // above.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUseCount(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setConfig(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(KeyboardListBean entity, long rowId) {
        // Writes the new key back so later updates and deletes of this entity find its row. For
        // example, an entity inserted with a null id that gets row id 7 leaves here with id 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(KeyboardListBean entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(KeyboardListBean entity) {
        // Unlike getKey, this dereferences the entity, so callers must pass a non-null one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
