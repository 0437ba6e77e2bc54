/*
 * Central registry for the schema at version 7. It creates or drops the five entity tables and
 * registers their DAO classes so each DaoSession can build its DAOs. It also supplies open helpers
 * whose version check decides when SQLite calls onCreate or onUpgrade. DBManager reaches it
 * through BpDBHelper, a subclass of OpenHelper, and then calls newSession.
 */
package cn.norvofen.caption.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 7): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes the next open of an older database file call onUpgrade with the
     * stored version and the new one.
     */
    public static final int SCHEMA_VERSION = 7;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each createTable runs one CREATE TABLE. When ifNotExists is false, a table that already
        // exists makes the statement fail.
        OcrCaptionAreaDao.createTable(db, ifNotExists);
        SplashImageDao.createTable(db, ifNotExists);
        TextWatermarkRecorderDao.createTable(db, ifNotExists);
        WatermarkSettingsDao.createTable(db, ifNotExists);
        WorksDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        OcrCaptionAreaDao.dropTable(db, ifExists);
        SplashImageDao.dropTable(db, ifExists);
        TextWatermarkRecorderDao.dropTable(db, ifExists);
        WatermarkSettingsDao.dropTable(db, ifExists);
        WorksDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only on a database file that has no schema
            // version yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops the tables with IF EXISTS and recreates them empty, so every row in all five
            // tables is lost. BpDBHelper extends OpenHelper and migrates the data instead.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // The registered classes fill daoConfigMap, which newSession passes to DaoSession. A DAO
        // not registered here has no config, so DaoSession cannot build it.
        registerDaoClass(OcrCaptionAreaDao.class);
        registerDaoClass(SplashImageDao.class);
        registerDaoClass(TextWatermarkRecorderDao.class);
        registerDaoClass(WatermarkSettingsDao.class);
        registerDaoClass(WorksDao.class);
    }

    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    @Override
    public DaoSession newSession() {
        // The Session identity scope caches loaded entities by key, so loading the same row twice
        // in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
