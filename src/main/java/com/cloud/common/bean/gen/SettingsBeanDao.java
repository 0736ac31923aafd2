/*
 * Maps SettingsBean to the SETTINGS_BEAN table for greenDAO. createTable defines eleven columns in
 * the Properties order. The two bindValues overloads write an entity into a statement in that
 * order, and readKey and the two readEntity methods read a cursor row back from a given offset.
 * After an insert, updateKeyAfterInsert stores the new row id in the entity, and getKey and hasKey
 * then report it.
 */
package com.cloud.common.bean.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cloud.common.bean.SettingsBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SETTINGS_BEAN": the stream settings.
 */
public class SettingsBeanDao extends AbstractDao<SettingsBean, Long> {

    public static final String TABLENAME = "SETTINGS_BEAN";

    /**
     * Ordinal n is cursor offset + n and statement parameter n + 1: MouseSpeed, ordinal 6, binds
     * at parameter 7 and is read at offset + 6. Adding a column means keeping that alignment in
     * createTable, both bindValues and both readEntity methods.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TouchMode = new Property(1, int.class, "touchMode", false, "TOUCH_MODE");
        public final static Property ResolutionMode = new Property(2, int.class, "resolutionMode", false, "RESOLUTION_MODE");
        public final static Property QualityMode = new Property(3, int.class, "qualityMode", false, "QUALITY_MODE");
        public final static Property DisplayMode = new Property(4, int.class, "displayMode", false, "DISPLAY_MODE");
        public final static Property FrameMode = new Property(5, int.class, "frameMode", false, "FRAME_MODE");
        public final static Property MouseSpeed = new Property(6, int.class, "mouseSpeed", false, "MOUSE_SPEED");
        public final static Property KeyboardAlpha = new Property(7, int.class, "keyboardAlpha", false, "KEYBOARD_ALPHA");
        public final static Property FloatballAlpha = new Property(8, int.class, "floatballAlpha", false, "FLOATBALL_ALPHA");
        /**
         * The two booleans are stored as INTEGER columns holding 1 or 0.
         */
        public final static Property IsShock = new Property(9, boolean.class, "isShock", false, "IS_SHOCK");
        public final static Property IsTouchPadTips = new Property(10, boolean.class, "isTouchPadTips", false, "IS_TOUCH_PAD_TIPS");
    }

    public SettingsBeanDao(DaoConfig config) {
        super(config);
    }

    public SettingsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Every column but _id is NOT NULL, matching the primitive getters, which always produce a
     * value to bind.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SETTINGS_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TOUCH_MODE\" INTEGER NOT NULL ," +
                "\"RESOLUTION_MODE\" INTEGER NOT NULL ," +
                "\"QUALITY_MODE\" INTEGER NOT NULL ," +
                "\"DISPLAY_MODE\" INTEGER NOT NULL ," +
                "\"FRAME_MODE\" INTEGER NOT NULL ," +
                "\"MOUSE_SPEED\" INTEGER NOT NULL ," +
                "\"KEYBOARD_ALPHA\" INTEGER NOT NULL ," +
                "\"FLOATBALL_ALPHA\" INTEGER NOT NULL ," +
                "\"IS_SHOCK\" INTEGER NOT NULL ," +
                "\"IS_TOUCH_PAD_TIPS\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SETTINGS_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SettingsBean entity) {
        // Statements are reused. Clearing makes a null id bind as NULL instead of keeping the
        // previous entity's id.
        stmt.clearBindings();
        Long id = entity.getId();
        // Only the id can be null. Leaving parameter 1 unbound on insert lets AUTOINCREMENT choose
        // the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTouchMode());
        stmt.bindLong(3, entity.getResolutionMode());
        stmt.bindLong(4, entity.getQualityMode());
        stmt.bindLong(5, entity.getDisplayMode());
        stmt.bindLong(6, entity.getFrameMode());
        stmt.bindLong(7, entity.getMouseSpeed());
        stmt.bindLong(8, entity.getKeyboardAlpha());
        stmt.bindLong(9, entity.getFloatballAlpha());
        // true is written as 1 and false as 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(10, entity.getIsShock() ? 1L : 0L);
        stmt.bindLong(11, entity.getIsTouchPadTips() ? 1L : 0L);
    }

    /**
     * Same binding for the platform statement type. It must stay in step with the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SettingsBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTouchMode());
        stmt.bindLong(3, entity.getResolutionMode());
        stmt.bindLong(4, entity.getQualityMode());
        stmt.bindLong(5, entity.getDisplayMode());
        stmt.bindLong(6, entity.getFrameMode());
        stmt.bindLong(7, entity.getMouseSpeed());
        stmt.bindLong(8, entity.getKeyboardAlpha());
        stmt.bindLong(9, entity.getFloatballAlpha());
        stmt.bindLong(10, entity.getIsShock() ? 1L : 0L);
        stmt.bindLong(11, entity.getIsTouchPadTips() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's _id sits.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SettingsBean readEntity(Cursor cursor, int offset) {
        // Only the id column is null-checked, since all the others are NOT NULL. Each boolean is
        // read as a short and compared with 0, so a stored 1 gives true.
        return new SettingsBean(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getInt(offset + 1),
                cursor.getInt(offset + 2),
                cursor.getInt(offset + 3),
                cursor.getInt(offset + 4),
                cursor.getInt(offset + 5),
                cursor.getInt(offset + 6),
                cursor.getInt(offset + 7),
                cursor.getInt(offset + 8),
                cursor.getShort(offset + 9) != 0,
                cursor.getShort(offset + 10) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, SettingsBean entity, int offset) {
        // Refreshes an existing entity in place, in the same column order as the constructor form.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setTouchMode(cursor.getInt(offset + 1));
        entity.setResolutionMode(cursor.getInt(offset + 2));
        entity.setQualityMode(cursor.getInt(offset + 3));
        entity.setDisplayMode(cursor.getInt(offset + 4));
        entity.setFrameMode(cursor.getInt(offset + 5));
        entity.setMouseSpeed(cursor.getInt(offset + 6));
        entity.setKeyboardAlpha(cursor.getInt(offset + 7));
        entity.setFloatballAlpha(cursor.getInt(offset + 8));
        entity.setIsShock(cursor.getShort(offset + 9) != 0);
        entity.setIsTouchPadTips(cursor.getShort(offset + 10) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(SettingsBean entity, long rowId) {
        // Writes the new key back so later updates find the row. An insert that gets row id 3
        // leaves the entity with id 3.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SettingsBean entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SettingsBean entity) {
        // Unlike getKey, this dereferences the entity, so callers must pass a non-null one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
