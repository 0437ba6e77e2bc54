/*
 * Implements ReleaseVideoDao on a RoomDatabase, using write adapters built once in the constructor
 * and a pooled query for reads. Each write binds the entity's fields to positional parameters and
 * runs in its own transaction, which commits only if the statement returns without throwing.
 * getAll copies cursor rows into new ReleaseVideo objects and keeps NULL text as null.
 */
package app.caption.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReleaseVideoDaoImpl implements ReleaseVideoDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ReleaseVideo> __insertionAdapterOfReleaseVideo;

  public final EntityDeletionOrUpdateAdapter<ReleaseVideo> __deletionAdapterOfReleaseVideo;

  public final EntityDeletionOrUpdateAdapter<ReleaseVideo> __updateAdapterOfReleaseVideo;

  public ReleaseVideoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReleaseVideo = new EntityInsertionAdapter<ReleaseVideo>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a uid of 0 into NULL so SQLite picks the next row id. With rows 1 to 4
        // stored, uid 0 becomes 5, while uid 7 is kept as given and aborts with a constraint
        // exception if row 7 exists.
        return "INSERT OR ABORT INTO `ReleaseVideo` (`uid`,`url`,`thumb_path`,`duration`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReleaseVideo value) {
        stmt.bindLong(1, value.uid);
        if (value.url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.url);
        }
        if (value.thumbPath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.thumbPath);
        }
        stmt.bindLong(4, value.duration);
      }
    };
    this.__deletionAdapterOfReleaseVideo = new EntityDeletionOrUpdateAdapter<ReleaseVideo>(__db) {
      @Override
      public String createQuery() {
        // Only the uid of the passed object is used, so its other fields need not match the stored
        // row.
        return "DELETE FROM `ReleaseVideo` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReleaseVideo value) {
        stmt.bindLong(1, value.uid);
      }
    };
    this.__updateAdapterOfReleaseVideo = new EntityDeletionOrUpdateAdapter<ReleaseVideo>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 and 5 both carry uid, so the key is rewritten to itself and every other
        // column is overwritten, nulls included. A uid that matches no row changes nothing.
        return "UPDATE OR ABORT `ReleaseVideo` SET `uid` = ?,`url` = ?,`thumb_path` = ?,`duration` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReleaseVideo value) {
        stmt.bindLong(1, value.uid);
        if (value.url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.url);
        }
        if (value.thumbPath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.thumbPath);
        }
        stmt.bindLong(4, value.duration);
        stmt.bindLong(5, value.uid);
      }
    };
  }

  @Override
  public long insert(final ReleaseVideo main) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row's id, which is its uid. If the insert throws, setTransactionSuccessful
      // is skipped and endTransaction rolls the transaction back.
      long _result = __insertionAdapterOfReleaseVideo.insertAndReturnId(main);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ReleaseVideo main) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The deleted-row count from handle is dropped, so deleting an absent uid does nothing and
      // reports nothing.
      __deletionAdapterOfReleaseVideo.handle(main);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ReleaseVideo main) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfReleaseVideo.handle(main);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ReleaseVideo> getAll() {
    final String _sql = "SELECT * FROM releasevideo order by uid desc";
    // Pooled query with zero bind arguments. The finally block releases it after closing the
    // cursor, on success or failure.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so their order in SELECT * does not matter; a missing column
      // throws.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_path");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      // The list is presized from the row count, and an empty table gives an empty list.
      final List<ReleaseVideo> _result = new ArrayList<ReleaseVideo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReleaseVideo _item;
        _item = new ReleaseVideo();
        // getInt and getLong read a NULL numeric column as 0.
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfThumbPath)) {
          _item.thumbPath = null;
        } else {
          _item.thumbPath = _cursor.getString(_cursorIndexOfThumbPath);
        }
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Every field is a primitive or a String, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
