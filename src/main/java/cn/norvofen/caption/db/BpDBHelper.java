/*
 * Opens the app's greenDAO database and migrates it when the stored schema version is older than
 * the current one. onUpgrade passes the five listed DAO tables to MigrationHelper, which uses the
 * listener below to drop and recreate the tables through DaoMaster while carrying their rows over.
 */
package cn.norvofen.caption.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.norvofen.caption.utils.Logger;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class BpDBHelper extends DaoMaster.OpenHelper {

    private String TAG = BpDBHelper.class.getSimpleName();

    public BpDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(Database db) {
        Logger.log(TAG, "onCreate()");
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        Logger.log(TAG, oldVersion + " = oldVersion, onUpgrade( , ), newVersion = " + newVersion);
        // Only the DAO classes passed at the end are migrated. A table added to DaoMaster but not
        // listed here is not handed to the helper.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, WorksDao.class, WatermarkSettingsDao.class,
                TextWatermarkRecorderDao.class, OcrCaptionAreaDao.class,
                SplashImageDao.class);
    }
}
