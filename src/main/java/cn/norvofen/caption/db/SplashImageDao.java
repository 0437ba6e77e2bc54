/*
 * Maps SplashImage objects to rows of the SPLASH_IMAGE table by plugging into greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, bindValues copies an entity into
 * statement parameters 1 to 14, and readEntity rebuilds an entity from cursor columns offset to
 * offset+13. updateKeyAfterInsert and getKey tie the _id column to the entity's id. Column
 * position is the contract shared by every method: each Properties ordinal, each CREATE TABLE
 * column, each bind index (ordinal + 1) and each cursor offset must line up, so adding or
 * reordering a field means editing all of them together.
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
 * The Long type argument is the key type; the entity's primitive long id is boxed whenever a key
 * is returned.
 */
public class SplashImageDao extends AbstractDao<SplashImage, Long> {

    public static final String TABLENAME = "SPLASH_IMAGE";

    /**
     * Properties of entity SplashImage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key, stored in the _id column; ordinal 0 doubles as the
         * cursor offset and, plus one, as the bind index.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property State = new Property(3, int.class, "state", false, "STATE");
        public final static Property VipState = new Property(4, int.class, "vipState", false, "VIP_STATE");
        public final static Property ImageUrl = new Property(5, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property ImageMd5 = new Property(6, String.class, "imageMd5", false, "IMAGE_MD5");
        public final static Property JumpPageUrl = new Property(7, String.class, "jumpPageUrl", false, "JUMP_PAGE_URL");
        public final static Property Weight = new Property(8, int.class, "weight", false, "WEIGHT");
        public final static Property StartTime = new Property(9, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(10, long.class, "endTime", false, "END_TIME");
        public final static Property CreateTime = new Property(11, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifiedTime = new Property(12, long.class, "modifiedTime", false, "MODIFIED_TIME");
        public final static Property LocalImagePath = new Property(13, String.class, "localImagePath", false, "LOCAL_IMAGE_PATH");
    }


    /**
     * Builds the DAO from a table configuration alone, without a session.
     */
    public SplashImageDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also attaches the owning DaoSession, which AbstractDao keeps for session-level operations.
     */
    public SplashImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes a no-op on a database that already has the
        // table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL is placed exactly on the columns backed by primitive fields, matching
        // bindValues, which always binds those and binds strings only when non-null.
        db.execSQL("CREATE TABLE " + constraint + "\"SPLASH_IMAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"STATE\" INTEGER NOT NULL ," + // 3: state
                "\"VIP_STATE\" INTEGER NOT NULL ," + // 4: vipState
                "\"IMAGE_URL\" TEXT," + // 5: imageUrl
                "\"IMAGE_MD5\" TEXT," + // 6: imageMd5
                "\"JUMP_PAGE_URL\" TEXT," + // 7: jumpPageUrl
                "\"WEIGHT\" INTEGER NOT NULL ," + // 8: weight
                "\"START_TIME\" INTEGER NOT NULL ," + // 9: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 10: endTime
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 11: createTime
                "\"MODIFIED_TIME\" INTEGER NOT NULL ," + // 12: modifiedTime
                "\"LOCAL_IMAGE_PATH\" TEXT);"); // 13: localImagePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPLASH_IMAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, SplashImage entity) {
        // The statement is reused across entities and null strings are skipped rather than bound,
        // so clearing first resets every parameter to NULL; without it a null name would keep the
        // previous entity's name.
        stmt.clearBindings();
        // SQL parameters are 1-based, so ordinal 0 binds at index 1; the id is always bound, so an
        // insert stores the entity's own id, including 0 on a fresh object.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        // A null name is skipped, leaving parameter 2 at the NULL set by clearBindings.
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getState());
        stmt.bindLong(5, entity.getVipState());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }
 
        String imageMd5 = entity.getImageMd5();
        if (imageMd5 != null) {
            stmt.bindString(7, imageMd5);
        }
 
        String jumpPageUrl = entity.getJumpPageUrl();
        if (jumpPageUrl != null) {
            stmt.bindString(8, jumpPageUrl);
        }
        stmt.bindLong(9, entity.getWeight());
        stmt.bindLong(10, entity.getStartTime());
        stmt.bindLong(11, entity.getEndTime());
        stmt.bindLong(12, entity.getCreateTime());
        stmt.bindLong(13, entity.getModifiedTime());
 
        String localImagePath = entity.getLocalImagePath();
        if (localImagePath != null) {
            stmt.bindString(14, localImagePath);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, SplashImage entity) {
        // Same binding as the DatabaseStatement overload but on the Android SQLiteStatement type;
        // the two must stay identical or rows would differ depending on which path is used.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getState());
        stmt.bindLong(5, entity.getVipState());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }
 
        String imageMd5 = entity.getImageMd5();
        if (imageMd5 != null) {
            stmt.bindString(7, imageMd5);
        }
 
        String jumpPageUrl = entity.getJumpPageUrl();
        if (jumpPageUrl != null) {
            stmt.bindString(8, jumpPageUrl);
        }
        stmt.bindLong(9, entity.getWeight());
        stmt.bindLong(10, entity.getStartTime());
        stmt.bindLong(11, entity.getEndTime());
        stmt.bindLong(12, entity.getCreateTime());
        stmt.bindLong(13, entity.getModifiedTime());
 
        String localImagePath = entity.getLocalImagePath();
        if (localImagePath != null) {
            stmt.bindString(14, localImagePath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id without a null check, which relies on the column being NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SplashImage readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway through a row; with offset 5, id
        // comes from column 5 and localImagePath from column 18. Only the string columns are
        // checked with isNull so that NULL becomes a Java null rather than a string.
        SplashImage entity = new SplashImage( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // type
            cursor.getInt(offset + 3), // state
            cursor.getInt(offset + 4), // vipState
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imageMd5
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // jumpPageUrl
            cursor.getInt(offset + 8), // weight
            cursor.getLong(offset + 9), // startTime
            cursor.getLong(offset + 10), // endTime
            cursor.getLong(offset + 11), // createTime
            cursor.getLong(offset + 12), // modifiedTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // localImagePath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SplashImage entity, int offset) {
        // Refreshes an existing instance instead of allocating one, reading the same columns in
        // the same order as the constructor-based readEntity.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setState(cursor.getInt(offset + 3));
        entity.setVipState(cursor.getInt(offset + 4));
        entity.setImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImageMd5(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setJumpPageUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWeight(cursor.getInt(offset + 8));
        entity.setStartTime(cursor.getLong(offset + 9));
        entity.setEndTime(cursor.getLong(offset + 10));
        entity.setCreateTime(cursor.getLong(offset + 11));
        entity.setModifiedTime(cursor.getLong(offset + 12));
        entity.setLocalImagePath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(SplashImage entity, long rowId) {
        // Copies the SQLite row id into the entity and returns it boxed; for an INTEGER PRIMARY
        // KEY column the row id is the _id value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SplashImage entity) {
        // A null entity yields a null key; otherwise the primitive id is boxed, so a non-null
        // entity never yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SplashImage entity) {
        // Throws for every entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates on these entities, locating each row through
        // getKey.
        return true;
    }
    
}
