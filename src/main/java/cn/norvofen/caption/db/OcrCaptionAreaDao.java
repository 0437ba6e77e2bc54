/*
 * Maps OcrCaptionArea objects to rows of the OCR_CAPTION_AREA table for greenDAO. Properties fixes
 * each field's ordinal and column name. In the read methods that ordinal is the cursor offset, and
 * in the bind methods the ordinal plus one is the statement parameter index, so all three must
 * keep the order of the CREATE TABLE columns. The id is the key: null before insert and filled
 * from the row id afterwards.
 */
package cn.norvofen.caption.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "OCR_CAPTION_AREA".
*/
public class OcrCaptionAreaDao extends AbstractDao<OcrCaptionArea, Long> {

    public static final String TABLENAME = "OCR_CAPTION_AREA";

    /**
     * Properties of entity OcrCaptionArea.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The id property is the only primary key and maps to the "_id" column; the other
         * properties are NOT NULL primitives.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property VideoHeight = new Property(2, int.class, "videoHeight", false, "VIDEO_HEIGHT");
        public final static Property VideoWidth = new Property(3, int.class, "videoWidth", false, "VIDEO_WIDTH");
        public final static Property MarginL = new Property(4, float.class, "marginL", false, "MARGIN_L");
        public final static Property MarginT = new Property(5, float.class, "marginT", false, "MARGIN_T");
        public final static Property CaptionWidth = new Property(6, float.class, "captionWidth", false, "CAPTION_WIDTH");
        public final static Property CaptionHeight = new Property(7, float.class, "captionHeight", false, "CAPTION_HEIGHT");
    }


    public OcrCaptionAreaDao(DaoConfig config) {
        super(config);
    }
    
    public OcrCaptionAreaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, which does
        // nothing on a table that already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OCR_CAPTION_AREA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"VIDEO_HEIGHT\" INTEGER NOT NULL ," + // 2: videoHeight
                "\"VIDEO_WIDTH\" INTEGER NOT NULL ," + // 3: videoWidth
                "\"MARGIN_L\" REAL NOT NULL ," + // 4: marginL
                "\"MARGIN_T\" REAL NOT NULL ," + // 5: marginT
                "\"CAPTION_WIDTH\" REAL NOT NULL ," + // 6: captionWidth
                "\"CAPTION_HEIGHT\" REAL NOT NULL );"); // 7: captionHeight
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OCR_CAPTION_AREA\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, OcrCaptionArea entity) {
        // Clearing first matters when the statement is reused. With a null id, parameter 1 stays
        // unbound, so SQLite receives NULL and AUTOINCREMENT assigns the next id instead of
        // reusing the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getVideoHeight());
        stmt.bindLong(4, entity.getVideoWidth());
        // Floats are bound as doubles into REAL columns and narrowed back with getFloat when read.
        stmt.bindDouble(5, entity.getMarginL());
        stmt.bindDouble(6, entity.getMarginT());
        stmt.bindDouble(7, entity.getCaptionWidth());
        stmt.bindDouble(8, entity.getCaptionHeight());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, OcrCaptionArea entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getVideoHeight());
        stmt.bindLong(4, entity.getVideoWidth());
        stmt.bindDouble(5, entity.getMarginL());
        stmt.bindDouble(6, entity.getMarginT());
        stmt.bindDouble(7, entity.getCaptionWidth());
        stmt.bindDouble(8, entity.getCaptionHeight());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0 the id is column 0 and captionHeight is column 7. A nonzero offset lets
        // the same readers start further into a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OcrCaptionArea readEntity(Cursor cursor, int offset) {
        OcrCaptionArea entity = new OcrCaptionArea( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getInt(offset + 2), // videoHeight
            cursor.getInt(offset + 3), // videoWidth
            cursor.getFloat(offset + 4), // marginL
            cursor.getFloat(offset + 5), // marginT
            cursor.getFloat(offset + 6), // captionWidth
            cursor.getFloat(offset + 7) // captionHeight
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OcrCaptionArea entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setVideoHeight(cursor.getInt(offset + 2));
        entity.setVideoWidth(cursor.getInt(offset + 3));
        entity.setMarginL(cursor.getFloat(offset + 4));
        entity.setMarginT(cursor.getFloat(offset + 5));
        entity.setCaptionWidth(cursor.getFloat(offset + 6));
        entity.setCaptionHeight(cursor.getFloat(offset + 7));
     }
    
    @Override
    public final Long updateKeyAfterInsert(OcrCaptionArea entity, long rowId) {
        // Runs after an insert with the new row id, so the caller's object gains its key. For
        // example, the first insert into an empty table sets id to 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OcrCaptionArea entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(OcrCaptionArea entity) {
        // False for an entity that has not been inserted yet, whose id is still null.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true allows updates of existing rows through this DAO, which
        // DBManager.updateOcrCaptionArea relies on.
        return true;
    }

}
