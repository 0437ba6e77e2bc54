/*
 * Implements the videowork access contract against a RoomDatabase. The constructor prepares three
 * statement adapters, for insert, delete and update. Each write method runs its adapter inside a
 * transaction that commits only if the adapter call returns normally. The four read methods share
 * one pattern: acquire a pooled query, bind its arguments, open a cursor, resolve each column
 * index by name, and copy every row into a new CaptionOrder. A finally block then closes the
 * cursor and releases the query. Every read returns a list ordered by id descending, and the list
 * is empty when nothing matches.
 */
package app.caption.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VideoWorkDaoImpl implements VideoWorkDao {
  /**
   * The database that every adapter and query in this class runs its SQL through.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<CaptionOrder> __insertionAdapterOfCaptionOrder;

  public final EntityDeletionOrUpdateAdapter<CaptionOrder> __deletionAdapterOfCaptionOrder;

  public final EntityDeletionOrUpdateAdapter<CaptionOrder> __updateAdapterOfCaptionOrder;

  public VideoWorkDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter that binds the six CaptionOrder fields in the same order as the column list
    // in its SQL.
    this.__insertionAdapterOfCaptionOrder = new EntityInsertionAdapter<CaptionOrder>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an object whose id is still 0 is not
        // stored with the literal key 0. OR ABORT makes a constraint conflict throw and undo only
        // this statement.
        return "INSERT OR ABORT INTO `VideoWork` (`id`,`server_id`,`caption_order_id`,`user_id`,`synced_server`,`caption_state`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CaptionOrder value) {
        // Bind positions are 1-based and must match the column list above. A change to either side
        // must be made to both.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.serverId);
        stmt.bindLong(3, value.captionOrderId);
        stmt.bindLong(4, value.userId);
        stmt.bindLong(5, value.syncedServer);
        stmt.bindLong(6, value.captionState);
      }
    };
    this.__deletionAdapterOfCaptionOrder = new EntityDeletionOrUpdateAdapter<CaptionOrder>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone, so the other fields of the passed object play no part in a
        // delete.
        return "DELETE FROM `VideoWork` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CaptionOrder value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfCaptionOrder = new EntityDeletionOrUpdateAdapter<CaptionOrder>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is rewritten from the object, and the target row is found by
        // that same id. An object whose id matches no row therefore changes nothing.
        return "UPDATE OR ABORT `VideoWork` SET `id` = ?,`server_id` = ?,`caption_order_id` = ?,`user_id` = ?,`synced_server` = ?,`caption_state` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CaptionOrder value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.serverId);
        stmt.bindLong(3, value.captionOrderId);
        stmt.bindLong(4, value.userId);
        stmt.bindLong(5, value.syncedServer);
        stmt.bindLong(6, value.captionState);
        // The seventh placeholder is the WHERE key. Binding value.id to both it and position 1
        // keeps the key unchanged: for id 42 the statement becomes SET id = 42 ... WHERE id = 42.
        stmt.bindLong(7, value.id);
      }
    };
  }

  /**
   * The list is empty because every column maps to a plain long or int field and needs no type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final CaptionOrder work) {
    // This is Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If handle throws, setTransactionSuccessful is skipped, so endTransaction rolls the delete
      // back.
      __deletionAdapterOfCaptionOrder.handle(work);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CaptionOrder> getByUserId(final long userId) {
    // The named :userId parameter of the interface query becomes the positional ? bound at index
    // 1.
    final String _sql = "SELECT * FROM videowork Where user_id = ? order by id desc";
    // The query comes from a pool and is sized for one argument. It must be released after use,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    // The false argument means the cursor is not copied first, and the null argument means no
    // cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before the loop. A missing column throws here
      // instead of letting the loop read the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfCaptionOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "caption_order_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfSyncedServer = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_server");
      final int _cursorIndexOfCaptionState = CursorUtil.getColumnIndexOrThrow(_cursor, "caption_state");
      // The list starts with a capacity equal to the row count. When no rows match, the method
      // returns an empty list, not null.
      final List<CaptionOrder> _result = new ArrayList<CaptionOrder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CaptionOrder _item;
        _item = new CaptionOrder();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.serverId = _cursor.getLong(_cursorIndexOfServerId);
        _item.captionOrderId = _cursor.getLong(_cursorIndexOfCaptionOrderId);
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        _item.syncedServer = _cursor.getInt(_cursorIndexOfSyncedServer);
        _item.captionState = _cursor.getInt(_cursorIndexOfCaptionState);
        _result.add(_item);
      }
      return _result;
    } finally {
      // This block runs even when mapping throws, so the cursor is always closed and the pooled
      // query is always returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CaptionOrder> getByServerId(final long id) {
    // Uses the same row mapping as getByUserId, but filters on server_id.
    final String _sql = "SELECT * FROM videowork where server_id=? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfCaptionOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "caption_order_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfSyncedServer = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_server");
      final int _cursorIndexOfCaptionState = CursorUtil.getColumnIndexOrThrow(_cursor, "caption_state");
      final List<CaptionOrder> _result = new ArrayList<CaptionOrder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CaptionOrder _item;
        _item = new CaptionOrder();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.serverId = _cursor.getLong(_cursorIndexOfServerId);
        _item.captionOrderId = _cursor.getLong(_cursorIndexOfCaptionOrderId);
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        _item.syncedServer = _cursor.getInt(_cursorIndexOfSyncedServer);
        _item.captionState = _cursor.getInt(_cursorIndexOfCaptionState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CaptionOrder> getAll() {
    final String _sql = "SELECT * FROM videowork order by id desc";
    // With no arguments the query is acquired with a count of zero and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfCaptionOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "caption_order_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfSyncedServer = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_server");
      final int _cursorIndexOfCaptionState = CursorUtil.getColumnIndexOrThrow(_cursor, "caption_state");
      final List<CaptionOrder> _result = new ArrayList<CaptionOrder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CaptionOrder _item;
        _item = new CaptionOrder();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.serverId = _cursor.getLong(_cursorIndexOfServerId);
        _item.captionOrderId = _cursor.getLong(_cursorIndexOfCaptionOrderId);
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        _item.syncedServer = _cursor.getInt(_cursorIndexOfSyncedServer);
        _item.captionState = _cursor.getInt(_cursorIndexOfCaptionState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(final CaptionOrder work) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Holds the id of the inserted row so it can be returned after the transaction is marked
      // successful. The finally block then commits.
      final long _result = __insertionAdapterOfCaptionOrder.insertAndReturnId(work);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CaptionOrder work) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A missing row is not an error here: the UPDATE simply affects nothing, and the
      // affected-row count is not used.
      __updateAdapterOfCaptionOrder.handle(work);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CaptionOrder> getById(final long id) {
    // Filters on the id key, and returns an empty list when no row has that id.
    final String _sql = "SELECT * FROM videowork where id=? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfCaptionOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "caption_order_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfSyncedServer = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_server");
      final int _cursorIndexOfCaptionState = CursorUtil.getColumnIndexOrThrow(_cursor, "caption_state");
      final List<CaptionOrder> _result = new ArrayList<CaptionOrder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CaptionOrder _item;
        _item = new CaptionOrder();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.serverId = _cursor.getLong(_cursorIndexOfServerId);
        _item.captionOrderId = _cursor.getLong(_cursorIndexOfCaptionOrderId);
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        _item.syncedServer = _cursor.getInt(_cursorIndexOfSyncedServer);
        _item.captionState = _cursor.getInt(_cursorIndexOfCaptionState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
