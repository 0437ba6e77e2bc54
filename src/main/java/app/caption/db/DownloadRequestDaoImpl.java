/*
 * Turns each DownloadRequestDao call into SQL against one RoomDatabase. The constructor builds two
 * statement adapters bound to that database, and update and delete pass a row to the matching
 * adapter inside a transaction. queryByClipOrderId binds the id into a pooled query, copies each
 * cursor row into a new DownloadRequest, and frees the cursor and the query whatever happens.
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

/**
 * Room-style implementation of DownloadRequestDao (the build runs no Room processor). Each write runs in its
 * own transaction; reads map columns by name.
 */
public final class DownloadRequestDaoImpl implements DownloadRequestDao {
  public final RoomDatabase __db;

  public final EntityDeletionOrUpdateAdapter<DownloadRequest> __updateAdapterOfDownloadRequest;

  public final EntityDeletionOrUpdateAdapter<DownloadRequest> __deletionAdapterOfDownloadRequest;

  public DownloadRequestDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds id twice, once as the new value and once in WHERE, so the row keeps its id while the
    // other two columns are overwritten; if no row has that id, nothing changes.
    this.__updateAdapterOfDownloadRequest = new EntityDeletionOrUpdateAdapter<DownloadRequest>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `DownloadRequest` SET `id` = ?,`clip_order_id` = ?,`state` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadRequest value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.clipOrderId);
        stmt.bindLong(3, value.state);
        stmt.bindLong(4, value.id);
      }
    };
    this.__deletionAdapterOfDownloadRequest = new EntityDeletionOrUpdateAdapter<DownloadRequest>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DownloadRequest` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadRequest value) {
        // Only the primary key matters for deleting; clipOrderId and state are ignored.
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void delete(final DownloadRequest value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDownloadRequest.handle(value);
      // Without this mark endTransaction rolls the write back, so an exception from handle leaves
      // the table as it was.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DownloadRequest value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDownloadRequest.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DownloadRequest> queryByClipOrderId(final long clipOrderId) {
    final String _sql = "SELECT * FROM DownloadRequest WHERE clip_order_id = ?";
    // Takes a pooled statement sized for one argument; release in the finally block gives it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, clipOrderId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, by name, so the row loop does not depend on the
      // column order in the table; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClipOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_order_id");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final List<DownloadRequest> _result = new ArrayList<DownloadRequest>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadRequest _item;
        _item = new DownloadRequest();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.clipOrderId = _cursor.getLong(_cursorIndexOfClipOrderId);
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _result.add(_item);
      }
      // No match yields an empty list, never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
