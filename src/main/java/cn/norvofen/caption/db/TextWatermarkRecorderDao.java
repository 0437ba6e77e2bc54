/*
 * Maps TextWatermarkRecorder objects to the TEXT_WATERMARK_RECORDER table through greenDAO's
 * AbstractDao, using the same column-position contract as the other DAOs: Properties ordinals,
 * CREATE TABLE order, bind indices (ordinal + 1) and cursor offsets must agree. Unlike the
 * primitive-keyed DAOs, the key here may be null. When orderId is null, the insert leaves _id
 * unbound, SQLite picks the row id, and updateKeyAfterInsert stores it back into the entity, so
 * hasKey can answer from the field.
 */
package cn.norvofen.caption.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TextWatermarkRecorderDao extends AbstractDao<TextWatermarkRecorder, Long> {

    public static final String TABLENAME = "TEXT_WATERMARK_RECORDER";

    /**
     * Properties of entity TextWatermarkRecorder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Long.class rather than long.class marks the key as nullable.
         */
        public final static Property OrderId = new Property(0, Long.class, "orderId", true, "_id");
        public final static Property Cnt = new Property(1, int.class, "cnt", false, "CNT");
        public final static Property First = new Property(2, String.class, "first", false, "FIRST");
        public final static Property Second = new Property(3, String.class, "second", false, "SECOND");
    }


    public TextWatermarkRecorderDao(DaoConfig config) {
        super(config);
    }
    
    public TextWatermarkRecorderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without NOT NULL, so inserting NULL there makes SQLite assign
        // a fresh row id.
        db.execSQL("CREATE TABLE " + constraint + "\"TEXT_WATERMARK_RECORDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: orderId
                "\"CNT\" INTEGER NOT NULL ," + // 1: cnt
                "\"FIRST\" TEXT," + // 2: first
                "\"SECOND\" TEXT);"); // 3: second
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEXT_WATERMARK_RECORDER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, TextWatermarkRecorder entity) {
        // Resetting to NULL matters most for parameter 1: a null orderId must reach the database
        // as NULL to get a generated id, not the previous entity's key.
        stmt.clearBindings();
 
        Long orderId = entity.getOrderId();
        // Binding is skipped for a null key; for example, a new recorder with cnt 3 inserts with
        // _id NULL, SQLite assigns, say, 7, and updateKeyAfterInsert sets orderId to 7.
        if (orderId != null) {
            stmt.bindLong(1, orderId);
        }
        stmt.bindLong(2, entity.getCnt());
 
        String first = entity.getFirst();
        if (first != null) {
            stmt.bindString(3, first);
        }
 
        String second = entity.getSecond();
        if (second != null) {
            stmt.bindString(4, second);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, TextWatermarkRecorder entity) {
        // Must mirror the DatabaseStatement overload parameter for parameter.
        stmt.clearBindings();
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(1, orderId);
        }
        stmt.bindLong(2, entity.getCnt());
 
        String first = entity.getFirst();
        if (first != null) {
            stmt.bindString(3, first);
        }
 
        String second = entity.getSecond();
        if (second != null) {
            stmt.bindString(4, second);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Unlike the primitive-keyed DAOs, this checks isNull so a NULL _id maps to a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TextWatermarkRecorder readEntity(Cursor cursor, int offset) {
        // Builds a recorder from columns offset to offset+3; only cnt is read without a null check
        // because its column is NOT NULL.
        TextWatermarkRecorder entity = new TextWatermarkRecorder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // orderId
            cursor.getInt(offset + 1), // cnt
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // first
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // second
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TextWatermarkRecorder entity, int offset) {
        // Fills an existing instance from the same columns, in the same order as the
        // constructor-based readEntity.
        entity.setOrderId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCnt(cursor.getInt(offset + 1));
        entity.setFirst(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSecond(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(TextWatermarkRecorder entity, long rowId) {
        // Writes the generated row id into orderId, turning hasKey from false to true for this
        // object.
        entity.setOrderId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TextWatermarkRecorder entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getOrderId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TextWatermarkRecorder entity) {
        // Keyed exactly when orderId is non-null; a null entity throws NullPointerException here.
        return entity.getOrderId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Allows updates, which locate rows by the non-null key from getKey.
        return true;
    }
    
}
