/*
 * Maps WatermarkSettings objects to the WATERMARK_SETTINGS table through greenDAO's AbstractDao,
 * keyed by the entity's primitive orderId in the _id column. It follows the same column-position
 * contract as the other DAOs: Properties ordinals, CREATE TABLE order, bind indices (ordinal + 1)
 * and cursor offsets must all agree. Two encodings need care when editing: margins travel as
 * SQLite REAL through bindDouble and getDouble, and the boolean flag is written as 1 or 0 and read
 * back as nonzero, true. Only content is nullable.
 */
package cn.norvofen.caption.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class WatermarkSettingsDao extends AbstractDao<WatermarkSettings, Long> {

    public static final String TABLENAME = "WATERMARK_SETTINGS";

    /**
     * Properties of entity WatermarkSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks orderId as the key; long.class makes it non-nullable, so readKey
         * skips any null check.
         */
        public final static Property OrderId = new Property(0, long.class, "orderId", true, "_id");
        public final static Property WatermarkId = new Property(1, long.class, "watermarkId", false, "WATERMARK_ID");
        public final static Property MarginH = new Property(2, double.class, "marginH", false, "MARGIN_H");
        public final static Property MarginV = new Property(3, double.class, "marginV", false, "MARGIN_V");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property AlwaysShowWatermark = new Property(5, boolean.class, "alwaysShowWatermark", false, "ALWAYS_SHOW_WATERMARK");
    }


    public WatermarkSettingsDao(DaoConfig config) {
        super(config);
    }
    
    public WatermarkSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite has no boolean column type, so ALWAYS_SHOW_WATERMARK is an INTEGER holding 1 or
        // 0.
        db.execSQL("CREATE TABLE " + constraint + "\"WATERMARK_SETTINGS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: orderId
                "\"WATERMARK_ID\" INTEGER NOT NULL ," + // 1: watermarkId
                "\"MARGIN_H\" REAL NOT NULL ," + // 2: marginH
                "\"MARGIN_V\" REAL NOT NULL ," + // 3: marginV
                "\"CONTENT\" TEXT," + // 4: content
                "\"ALWAYS_SHOW_WATERMARK\" INTEGER NOT NULL );"); // 5: alwaysShowWatermark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WATERMARK_SETTINGS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, WatermarkSettings entity) {
        // Clears the previous bindings so that a null content from this entity is stored as NULL
        // rather than keeping the last entity's text.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getOrderId());
        stmt.bindLong(2, entity.getWatermarkId());
        // Margins bind as doubles into REAL columns, so values such as 12.5 round-trip unchanged.
        stmt.bindDouble(3, entity.getMarginH());
        stmt.bindDouble(4, entity.getMarginV());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        // Encodes the flag as 1 for true and 0 for false; readEntity reverses this with a nonzero
        // test.
        stmt.bindLong(6, entity.getAlwaysShowWatermark() ? 1L: 0L);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, WatermarkSettings entity) {
        // Must match the DatabaseStatement overload binding for binding.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getOrderId());
        stmt.bindLong(2, entity.getWatermarkId());
        stmt.bindDouble(3, entity.getMarginH());
        stmt.bindDouble(4, entity.getMarginV());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getAlwaysShowWatermark() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id without a null check, relying on the NOT NULL primary key.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WatermarkSettings readEntity(Cursor cursor, int offset) {
        // Builds settings from columns offset to offset+5; only content is checked for NULL. The
        // flag is read as a short and tested against 0, so a stored 1, or any other nonzero value,
        // gives true and 0 gives false.
        WatermarkSettings entity = new WatermarkSettings( //
            cursor.getLong(offset + 0), // orderId
            cursor.getLong(offset + 1), // watermarkId
            cursor.getDouble(offset + 2), // marginH
            cursor.getDouble(offset + 3), // marginV
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.getShort(offset + 5) != 0 // alwaysShowWatermark
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WatermarkSettings entity, int offset) {
        // Refreshes an existing instance from the same columns in the same order as the
        // constructor-based readEntity.
        entity.setOrderId(cursor.getLong(offset + 0));
        entity.setWatermarkId(cursor.getLong(offset + 1));
        entity.setMarginH(cursor.getDouble(offset + 2));
        entity.setMarginV(cursor.getDouble(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Uses the same nonzero test as the constructor-based readEntity, so both read paths
        // decode the flag alike.
        entity.setAlwaysShowWatermark(cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(WatermarkSettings entity, long rowId) {
        // Replaces orderId with the SQLite row id, which equals _id for an INTEGER PRIMARY KEY
        // column.
        entity.setOrderId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WatermarkSettings entity) {
        // A null entity gives a null key; any other entity gives its boxed orderId, never null.
        if(entity != null) {
            return entity.getOrderId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(WatermarkSettings entity) {
        // Throws for every entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Lets AbstractDao update rows, located by the key from getKey.
        return true;
    }
    
}
