/*
 * Maps Works objects to rows of the SQLite table WORKS through greenDAO's AbstractDao, keyed by
 * the Long orderId stored in _id. The Properties ordinals, the column order in createTable, the
 * 1-based bind positions in both bindValues methods and the cursor offsets in readKey and both
 * readEntity methods follow one shared column order. A column added or moved must therefore change
 * all of them together. On writes, getters feed bound parameters; on reads, cursor columns feed
 * the Works constructor or its setters; after an insert, updateKeyAfterInsert copies the new row
 * id back into the entity.
 */
package cn.norvofen.caption.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class WorksDao extends AbstractDao<Works, Long> {

    /**
     * Table name exposed to greenDAO; createTable and dropTable spell the same name inline.
     */
    public static final String TABLENAME = "WORKS";

    /**
     * Properties of entity Works.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key by the fourth argument; its
         * column is _id, not ORDER_ID.
         */
        public final static Property OrderId = new Property(0, Long.class, "orderId", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property VideoPath = new Property(2, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property Duration = new Property(3, Long.class, "duration", false, "DURATION");
        /**
         * Primitive types such as long.class mark columns that createTable declares NOT NULL;
         * Long.class and String.class columns accept NULL.
         */
        public final static Property VideoFileLength = new Property(4, long.class, "videoFileLength", false, "VIDEO_FILE_LENGTH");
        public final static Property OrderCreatedTime = new Property(5, long.class, "orderCreatedTime", false, "ORDER_CREATED_TIME");
        public final static Property LastEditTime = new Property(6, long.class, "lastEditTime", false, "LAST_EDIT_TIME");
        /**
         * Declared boolean but kept in an INTEGER column as 1 or 0.
         */
        public final static Property IsUploaded = new Property(7, boolean.class, "isUploaded", false, "IS_UPLOADED");
        public final static Property SrtRasrJsonRemotePath = new Property(8, String.class, "srtRasrJsonRemotePath", false, "SRT_RASR_JSON_REMOTE_PATH");
        public final static Property SrtJsonLocalPath = new Property(9, String.class, "srtJsonLocalPath", false, "SRT_JSON_LOCAL_PATH");
        public final static Property PayType = new Property(10, int.class, "payType", false, "PAY_TYPE");
        public final static Property WordMaxCnt = new Property(11, int.class, "wordMaxCnt", false, "WORD_MAX_CNT");
        public final static Property ThumbnailCachePath = new Property(12, String.class, "thumbnailCachePath", false, "THUMBNAIL_CACHE_PATH");
        /**
         * Ordinal 13 is the last; it binds at position 14 and is read from cursor index offset +
         * 13.
         */
        public final static Property RecoType = new Property(13, int.class, "recoType", false, "RECO_TYPE");
    }


    /**
     * Builds the DAO from greenDAO's table configuration without a session.
     */
    public WorksDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also receives the session this DAO belongs to.
     */
    public WorksDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing WORKS table does nothing instead of raising an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns for primitive fields are NOT NULL because bindValues always binds them; the
        // other columns are nullable because bindValues skips null fields. _id INTEGER PRIMARY KEY
        // lets SQLite assign the key when it is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"WORKS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: orderId
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"VIDEO_PATH\" TEXT," + // 2: videoPath
                "\"DURATION\" INTEGER," + // 3: duration
                "\"VIDEO_FILE_LENGTH\" INTEGER NOT NULL ," + // 4: videoFileLength
                "\"ORDER_CREATED_TIME\" INTEGER NOT NULL ," + // 5: orderCreatedTime
                "\"LAST_EDIT_TIME\" INTEGER NOT NULL ," + // 6: lastEditTime
                "\"IS_UPLOADED\" INTEGER NOT NULL ," + // 7: isUploaded
                "\"SRT_RASR_JSON_REMOTE_PATH\" TEXT," + // 8: srtRasrJsonRemotePath
                "\"SRT_JSON_LOCAL_PATH\" TEXT," + // 9: srtJsonLocalPath
                "\"PAY_TYPE\" INTEGER NOT NULL ," + // 10: payType
                "\"WORD_MAX_CNT\" INTEGER NOT NULL ," + // 11: wordMaxCnt
                "\"THUMBNAIL_CACHE_PATH\" TEXT," + // 12: thumbnailCachePath
                "\"RECO_TYPE\" INTEGER NOT NULL );"); // 13: recoType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error; true makes that
        // case silent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKS\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Works entity) {
        // A null field below is skipped rather than bound, and cleared parameters are NULL.
        // Without clearing, a reused statement would write the previous entity's value into that
        // position.
        stmt.clearBindings();

        Long orderId = entity.getOrderId();
        // A null orderId leaves parameter 1 as NULL, so an insert lets SQLite choose _id; each
        // position is the property ordinal plus one.
        if (orderId != null) {
            stmt.bindLong(1, orderId);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(3, videoPath);
        }

        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(4, duration);
        }
        // Primitive fields are bound unconditionally; a Works built with the no-argument
        // constructor stores 0 here.
        stmt.bindLong(5, entity.getVideoFileLength());
        stmt.bindLong(6, entity.getOrderCreatedTime());
        stmt.bindLong(7, entity.getLastEditTime());
        // true becomes 1 and false 0; readEntity turns any nonzero stored value back into true.
        stmt.bindLong(8, entity.getIsUploaded() ? 1L : 0L);

        String srtRasrJsonRemotePath = entity.getSrtRasrJsonRemotePath();
        if (srtRasrJsonRemotePath != null) {
            stmt.bindString(9, srtRasrJsonRemotePath);
        }

        String srtJsonLocalPath = entity.getSrtJsonLocalPath();
        if (srtJsonLocalPath != null) {
            stmt.bindString(10, srtJsonLocalPath);
        }
        stmt.bindLong(11, entity.getPayType());
        stmt.bindLong(12, entity.getWordMaxCnt());

        String thumbnailCachePath = entity.getThumbnailCachePath();
        if (thumbnailCachePath != null) {
            stmt.bindString(13, thumbnailCachePath);
        }
        // recoType, ordinal 13, binds at position 14, the last parameter.
        stmt.bindLong(14, entity.getRecoType());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; checking isNull first keeps a NULL _id as null rather than a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Works readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so with offset 0
        // orderId is column 0 and recoType column 13. Nullable columns are tested with isNull so
        // they come back as null, and IS_UPLOADED is read as a short and compared with 0.
        Works entity = new Works(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // orderId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // videoPath
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // duration
                cursor.getLong(offset + 4), // videoFileLength
                cursor.getLong(offset + 5), // orderCreatedTime
                cursor.getLong(offset + 6), // lastEditTime
                cursor.getShort(offset + 7) != 0, // isUploaded
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // srtRasrJsonRemotePath
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // srtJsonLocalPath
                cursor.getInt(offset + 10), // payType
                cursor.getInt(offset + 11), // wordMaxCnt
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // thumbnailCachePath
                cursor.getInt(offset + 13) // recoType
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Works entity, int offset) {
        // Refills an existing Works with the same column indexes as the constructing readEntity,
        // so both must change together; every field, including orderId, is overwritten.
        entity.setOrderId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setVideoPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDuration(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setVideoFileLength(cursor.getLong(offset + 4));
        entity.setOrderCreatedTime(cursor.getLong(offset + 5));
        entity.setLastEditTime(cursor.getLong(offset + 6));
        // Any nonzero IS_UPLOADED value sets the flag to true.
        entity.setIsUploaded(cursor.getShort(offset + 7) != 0);
        entity.setSrtRasrJsonRemotePath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSrtJsonLocalPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPayType(cursor.getInt(offset + 10));
        entity.setWordMaxCnt(cursor.getInt(offset + 11));
        entity.setThumbnailCachePath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRecoType(cursor.getInt(offset + 13));
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(Works entity, long rowId) {
        // rowId is the id SQLite returned for the insert, which is the _id value because _id is
        // INTEGER PRIMARY KEY. For example, an entity inserted with a null orderId that gets rowId
        // 7 afterwards returns 7 from getOrderId.
        entity.setOrderId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Works entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getOrderId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(Works entity) {
        // Unlike getKey, this calls entity directly, so it needs a non-null argument; false means
        // the entity has no id yet.
        return entity.getOrderId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Works entity) {
        // Binds exactly as the DatabaseStatement overload does, for Android's SQLiteStatement; the
        // two must stay identical so writes match whichever statement type is used.
        stmt.clearBindings();

        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(1, orderId);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(3, videoPath);
        }

        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(4, duration);
        }
        stmt.bindLong(5, entity.getVideoFileLength());
        stmt.bindLong(6, entity.getOrderCreatedTime());
        stmt.bindLong(7, entity.getLastEditTime());
        // Boolean stored as 1 or 0, as in the other overload.
        stmt.bindLong(8, entity.getIsUploaded() ? 1L : 0L);

        String srtRasrJsonRemotePath = entity.getSrtRasrJsonRemotePath();
        if (srtRasrJsonRemotePath != null) {
            stmt.bindString(9, srtRasrJsonRemotePath);
        }

        String srtJsonLocalPath = entity.getSrtJsonLocalPath();
        if (srtJsonLocalPath != null) {
            stmt.bindString(10, srtJsonLocalPath);
        }
        stmt.bindLong(11, entity.getPayType());
        stmt.bindLong(12, entity.getWordMaxCnt());

        String thumbnailCachePath = entity.getThumbnailCachePath();
        if (thumbnailCachePath != null) {
            stmt.bindString(13, thumbnailCachePath);
        }
        stmt.bindLong(14, entity.getRecoType());
    }

    /**
     * @inheritdoc
     */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update operations on Works rows.
        return true;
    }

}
