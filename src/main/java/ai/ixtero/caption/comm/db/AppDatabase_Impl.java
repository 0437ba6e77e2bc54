/*
 * Supplies AppDatabase with its SQLite open helper, change tracker and DAOs. createOpenHelper
 * builds a RoomOpenHelper whose delegate creates and drops tables through AppMigrations and passes
 * each lifecycle event on to the builder's callbacks. The create, drop, clear and tracking steps
 * all take their table list from AppMigrations, so a table listed there is handled by each of
 * them. Schema validation always reports success.
 */
package ai.ixtero.caption.comm.db;

import app.caption.db.AppMigrations;
import app.caption.db.DownloadRequestDao;
import app.caption.db.DownloadRequestDaoImpl;
import app.caption.db.OrderInfoDao;
import app.caption.db.OrderInfoDaoImpl;
import app.caption.db.ReleaseVideoDao;
import app.caption.db.ReleaseVideoDaoImpl;
import app.caption.db.SpeakerDao;
import app.caption.db.SpeakerDaoImpl;
import app.caption.db.UserDao;
import app.caption.db.UserDaoImpl;
import app.caption.db.UserTemplateDao;
import app.caption.db.UserTemplateDaoImpl;
import app.caption.db.VideoWorkDao;
import app.caption.db.VideoWorkDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation of AppDatabase that Room's annotation processor would generate (the build
 * runs no Room processor; Room.databaseBuilder finds this class by its name). Tables come from
 * AppMigrations.CREATE_TABLES; each DAO is the project's own *DaoImpl, made once on first use.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Passed as both the identity hash and the legacy hash. RoomOpenHelper stores it in a new file
   * and compares it when an existing file opens, so changing it makes existing databases fail that
   * check.
   */
  private static final String IDENTITY_HASH = "ai.ixtero.caption.comm.db.AppDatabase/3";

  /**
   * Each DAO field is volatile so that a DAO set inside the synchronized block is seen by threads
   * reading it on the unlocked fast path.
   */
  private volatile UserDao _userDao;

  private volatile ReleaseVideoDao _releaseVideoDao;

  private volatile UserTemplateDao _userTemplateDao;

  private volatile SpeakerDao _speakerDao;

  private volatile VideoWorkDao _videoWorkDao;

  private volatile OrderInfoDao _orderInfoDao;

  private volatile DownloadRequestDao _downloadRequestDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 3 is the schema version. RoomOpenHelper compares it with the file's version to decide
    // whether the builder's migrations must run.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs for a new file, and again after dropAllTables when a migration is destructive.
        AppMigrations.createTables(_db);
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the tables listed in TABLE_NAMES. IF EXISTS lets the loop run on a file where
        // some of them were never created.
        for (String _table : AppMigrations.TABLE_NAMES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
        // mCallbacks is null when the builder was given no callbacks. Each callback hears of the
        // destructive migration only after the drops.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs once, for a new file, after its tables exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection for the base class and starts change tracking on it before the
        // callbacks run, so a callback may already query.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Any existing file passes, whatever its columns, so an upgrade depends wholly on the
        // migrations producing tables that the DAOs can query.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // Uses the name given to the builder; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty (no shadow tables and no views), so the tracker watches exactly the
    // TABLE_NAMES tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, AppMigrations.TABLE_NAMES);
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread before any row is touched.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction, so a failure partway leaves every table as it was.
      super.beginTransaction();
      for (String _table : AppMigrations.TABLE_NAMES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the write-ahead log and then runs VACUUM to return the freed pages. VACUUM
      // cannot run inside a transaction, so it is skipped while an outer transaction is still
      // open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Lists, for each DAO interface, the converter classes its Impl reports needing; Room matches
    // these against the converters given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDao.class, UserDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ReleaseVideoDao.class, ReleaseVideoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UserTemplateDao.class, UserTemplateDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SpeakerDao.class, SpeakerDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(VideoWorkDao.class, VideoWorkDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(OrderInfoDao.class, OrderInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DownloadRequestDao.class, DownloadRequestDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations exist, so every upgrade path must come from Migration objects given to
    // the builder.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public UserDao userDao() {
    // The unlocked read returns an already built DAO; the re-check under the lock makes two first
    // callers share one instance. Each getter below follows the same pattern.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDaoImpl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public ReleaseVideoDao releaseVideoDao() {
    if (_releaseVideoDao != null) {
      return _releaseVideoDao;
    } else {
      synchronized(this) {
        if(_releaseVideoDao == null) {
          _releaseVideoDao = new ReleaseVideoDaoImpl(this);
        }
        return _releaseVideoDao;
      }
    }
  }

  @Override
  public UserTemplateDao getUserTemplateDao() {
    if (_userTemplateDao != null) {
      return _userTemplateDao;
    } else {
      synchronized(this) {
        if(_userTemplateDao == null) {
          _userTemplateDao = new UserTemplateDaoImpl(this);
        }
        return _userTemplateDao;
      }
    }
  }

  @Override
  public UserTemplateDao getUserTemplateDao2() {
    // Returns the same instance as getUserTemplateDao.
    return getUserTemplateDao();
  }

  @Override
  public SpeakerDao speakerDao() {
    if (_speakerDao != null) {
      return _speakerDao;
    } else {
      synchronized(this) {
        if(_speakerDao == null) {
          _speakerDao = new SpeakerDaoImpl(this);
        }
        return _speakerDao;
      }
    }
  }

  /**
   * The getter names come from AppDatabase, not from the DAO types: this one returns the
   * VideoWorkDao.
   */
  @Override
  public VideoWorkDao getHistoryDao() {
    if (_videoWorkDao != null) {
      return _videoWorkDao;
    } else {
      synchronized(this) {
        if(_videoWorkDao == null) {
          _videoWorkDao = new VideoWorkDaoImpl(this);
        }
        return _videoWorkDao;
      }
    }
  }

  /**
   * Returns the OrderInfoDao, built once like the others.
   */
  @Override
  public OrderInfoDao asrTaskDao() {
    if (_orderInfoDao != null) {
      return _orderInfoDao;
    } else {
      synchronized(this) {
        if(_orderInfoDao == null) {
          _orderInfoDao = new OrderInfoDaoImpl(this);
        }
        return _orderInfoDao;
      }
    }
  }

  @Override
  public DownloadRequestDao downloadRequestDao() {
    if (_downloadRequestDao != null) {
      return _downloadRequestDao;
    } else {
      synchronized(this) {
        if(_downloadRequestDao == null) {
          _downloadRequestDao = new DownloadRequestDaoImpl(this);
        }
        return _downloadRequestDao;
      }
    }
  }
}
