/*
 * Implements the OrderInfo DAO on a RoomDatabase through two statement adapters built once in the
 * constructor, one for insert and one for update by id. insert and update each wrap their adapter
 * call in a transaction that commits only if the call returns without throwing. The two queries
 * bind their id, run through DBUtil, find each column's index by name and copy every row into a
 * new OrderInfo, keeping SQL NULL strings as null. Each query closes its cursor and releases its
 * pooled statement in a finally block.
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
 * Room-style implementation of OrderInfoDao (the build runs no Room processor). Each write runs in its
 * own transaction; reads map columns by name.
 */
public final class OrderInfoDaoImpl implements OrderInfoDao {
  /**
   * The database that every statement and transaction in this class goes through; both adapters
   * are bound to it as well.
   */
  public final RoomDatabase __db;

  /**
   * Built once and reused for each insert; its bind fills the INSERT placeholders from one
   * OrderInfo.
   */
  public final EntityInsertionAdapter<OrderInfo> __insertionAdapterOfOrderInfo;

  /**
   * Built once and reused for each update; it targets the row whose id equals the entity's id.
   */
  public final EntityDeletionOrUpdateAdapter<OrderInfo> __updateAdapterOfOrderInfo;

  public OrderInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrderInfo = new EntityInsertionAdapter<OrderInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next rowid: a new
        // OrderInfo with id 0 gets a fresh key. A nonzero id is inserted as given, and INSERT OR
        // ABORT makes a duplicate id fail the statement instead of replacing the stored row.
        return "INSERT OR ABORT INTO `OrderInfo` (`id`,`order_id`,`clip_order_id`,`type`,`reco_type`,`video_path`,`local_asr_json_path`,`remote_asr_json_path`,`remote_user_json_path`,`remote_speaker_json_path`,`local_story_script_path`,`remote_story_script_path`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderInfo value) {
        // Placeholders are 1-based and follow the column list in createQuery, so adding or moving
        // a column means renumbering every bind below.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.orderId);
        stmt.bindLong(3, value.clipOrderId);
        stmt.bindLong(4, value.type);
        stmt.bindLong(5, value.recoType);
        // bindString does not accept null, so each nullable string column binds NULL explicitly; a
        // path left unset stays NULL in the table.
        if (value.videoPath == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.videoPath);
        }
        if (value.localAsrJsonPath == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.localAsrJsonPath);
        }
        if (value.remoteAsrJsonPath == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.remoteAsrJsonPath);
        }
        if (value.remoteUserJsonPath == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.remoteUserJsonPath);
        }
        if (value.remoteSpeakerJsonPath == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.remoteSpeakerJsonPath);
        }
        if (value.localStoryScriptPath == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.localStoryScriptPath);
        }
        if (value.remoteStoryScriptPath == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.remoteStoryScriptPath);
        }
      }
    };
    this.__updateAdapterOfOrderInfo = new EntityDeletionOrUpdateAdapter<OrderInfo>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, id included, and the row is matched by the same id bound
        // again at index 13, so the key never changes. If no row has that id, nothing is updated
        // and no error is raised.
        return "UPDATE OR ABORT `OrderInfo` SET `id` = ?,`order_id` = ?,`clip_order_id` = ?,`type` = ?,`reco_type` = ?,`video_path` = ?,`local_asr_json_path` = ?,`remote_asr_json_path` = ?,`remote_user_json_path` = ?,`remote_speaker_json_path` = ?,`local_story_script_path` = ?,`remote_story_script_path` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderInfo value) {
        // Same order as the insert binds, but without nullif, so an id of 0 is written as 0 and
        // only matches a row stored with id 0.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.orderId);
        stmt.bindLong(3, value.clipOrderId);
        stmt.bindLong(4, value.type);
        stmt.bindLong(5, value.recoType);
        if (value.videoPath == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.videoPath);
        }
        if (value.localAsrJsonPath == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.localAsrJsonPath);
        }
        if (value.remoteAsrJsonPath == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.remoteAsrJsonPath);
        }
        if (value.remoteUserJsonPath == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.remoteUserJsonPath);
        }
        if (value.remoteSpeakerJsonPath == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.remoteSpeakerJsonPath);
        }
        if (value.localStoryScriptPath == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.localStoryScriptPath);
        }
        if (value.remoteStoryScriptPath == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.remoteStoryScriptPath);
        }
        // The WHERE parameter: value.id alone chooses which row is overwritten.
        stmt.bindLong(13, value.id);
      }
    };
  }

  @Override
  public long insert(final OrderInfo value) {
    // Fails fast when called from inside a suspending (coroutine) transaction, where this blocking
    // transaction must not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The new rowid is returned but not written back into value.id; a caller that later passes
      // this object to update must copy the id in first.
      long _result = __insertionAdapterOfOrderInfo.insertAndReturnId(value);
      // Reached only when the insert did not throw; without this call endTransaction rolls the
      // insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and failure alike: it commits if marked successful and otherwise rolls
      // back, e.g. after a duplicate id aborts the insert.
      __db.endTransaction();
    }
  }

  @Override
  public void update(final OrderInfo value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows is dropped, so an update whose id matches no row passes
      // silently.
      __updateAdapterOfOrderInfo.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<OrderInfo> queryByOrderId(final long orderId) {
    final String _sql = "SELECT * FROM OrderInfo WHERE order_id = ?";
    // Takes a statement from Room's shared pool sized for one argument; the finally block must
    // release it or the pool entry stays held.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, orderId);
    __db.assertNotSuspendingTransaction();
    // Runs without copying the cursor into memory and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter; a column
      // missing from the table throws here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfClipOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_order_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRecoType = CursorUtil.getColumnIndexOrThrow(_cursor, "reco_type");
      final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "video_path");
      final int _cursorIndexOfLocalAsrJsonPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_asr_json_path");
      final int _cursorIndexOfRemoteAsrJsonPath = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_asr_json_path");
      final int _cursorIndexOfRemoteUserJsonPath = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_user_json_path");
      final int _cursorIndexOfRemoteSpeakerJsonPath = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_speaker_json_path");
      final int _cursorIndexOfLocalStoryScriptPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_story_script_path");
      final int _cursorIndexOfRemoteStoryScriptPath = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_story_script_path");
      // Presized to the row count; an order with no rows yields an empty list, never null.
      final List<OrderInfo> _result = new ArrayList<OrderInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderInfo _item;
        _item = new OrderInfo();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.orderId = _cursor.getLong(_cursorIndexOfOrderId);
        _item.clipOrderId = _cursor.getLong(_cursorIndexOfClipOrderId);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.recoType = _cursor.getInt(_cursorIndexOfRecoType);
        // Each nullable string is checked with isNull so a SQL NULL (e.g. a remote path not yet
        // synced) stays null in the entity.
        if (_cursor.isNull(_cursorIndexOfVideoPath)) {
          _item.videoPath = null;
        } else {
          _item.videoPath = _cursor.getString(_cursorIndexOfVideoPath);
        }
        if (_cursor.isNull(_cursorIndexOfLocalAsrJsonPath)) {
          _item.localAsrJsonPath = null;
        } else {
          _item.localAsrJsonPath = _cursor.getString(_cursorIndexOfLocalAsrJsonPath);
        }
        if (_cursor.isNull(_cursorIndexOfRemoteAsrJsonPath)) {
          _item.remoteAsrJsonPath = null;
        } else {
          _item.remoteAsrJsonPath = _cursor.getString(_cursorIndexOfRemoteAsrJsonPath);
        }
        if (_cursor.isNull(_cursorIndexOfRemoteUserJsonPath)) {
          _item.remoteUserJsonPath = null;
        } else {
          _item.remoteUserJsonPath = _cursor.getString(_cursorIndexOfRemoteUserJsonPath);
        }
        if (_cursor.isNull(_cursorIndexOfRemoteSpeakerJsonPath)) {
          _item.remoteSpeakerJsonPath = null;
        } else {
          _item.remoteSpeakerJsonPath = _cursor.getString(_cursorIndexOfRemoteSpeakerJsonPath);
        }
        if (_cursor.isNull(_cursorIndexOfLocalStoryScriptPath)) {
          _item.localStoryScriptPath = null;
        } else {
          _item.localStoryScriptPath = _cursor.getString(_cursorIndexOfLocalStoryScriptPath);
        }
        if (_cursor.isNull(_cursorIndexOfRemoteStoryScriptPath)) {
          _item.remoteStoryScriptPath = null;
        } else {
          _item.remoteStoryScriptPath = _cursor.getString(_cursorIndexOfRemoteStoryScriptPath);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when a column lookup throws, so the cursor is closed and the statement goes back
      // to the pool on every path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OrderInfo> queryByClipOrderId(final long clipOrderId) {
    // Same mapping as queryByOrderId with another filter column; a column added to OrderInfo must
    // be read in both methods.
    final String _sql = "SELECT * FROM OrderInfo WHERE clip_order_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, clipOrderId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfClipOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "clip_order_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRecoType = CursorUtil.getColumnIndexOrThrow(_cursor, "reco_type");
      final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "video_path");
      final int _cursorIndexOfLocalAsrJsonPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_asr_json_path");
      final int _cursorIndexOfRemoteAsrJsonPath = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_asr_json_path");
      final int _cursorIndexOfRemoteUserJsonPath = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_user_json_path");
      final int _cursorIndexOfRemoteSpeakerJsonPath = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_speaker_json_path");
      final int _cursorIndexOfLocalStoryScriptPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_story_script_path");
      final int _cursorIndexOfRemoteStoryScriptPath = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_story_script_path");
      final List<OrderInfo> _result = new ArrayList<OrderInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderInfo _item;
        _item = new OrderInfo();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.orderId = _cursor.getLong(_cursorIndexOfOrderId);
        _item.clipOrderId = _cursor.getLong(_cursorIndexOfClipOrderId);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.recoType = _cursor.getInt(_cursorIndexOfRecoType);
        if (_cursor.isNull(_cursorIndexOfVideoPath)) {
          _item.videoPath = null;
        } else {
          _item.videoPath = _cursor.getString(_cursorIndexOfVideoPath);
        }
        if (_cursor.isNull(_cursorIndexOfLocalAsrJsonPath)) {
          _item.localAsrJsonPath = null;
        } else {
          _item.localAsrJsonPath = _cursor.getString(_cursorIndexOfLocalAsrJsonPath);
        }
        if (_cursor.isNull(_cursorIndexOfRemoteAsrJsonPath)) {
          _item.remoteAsrJsonPath = null;
        } else {
          _item.remoteAsrJsonPath = _cursor.getString(_cursorIndexOfRemoteAsrJsonPath);
        }
        if (_cursor.isNull(_cursorIndexOfRemoteUserJsonPath)) {
          _item.remoteUserJsonPath = null;
        } else {
          _item.remoteUserJsonPath = _cursor.getString(_cursorIndexOfRemoteUserJsonPath);
        }
        if (_cursor.isNull(_cursorIndexOfRemoteSpeakerJsonPath)) {
          _item.remoteSpeakerJsonPath = null;
        } else {
          _item.remoteSpeakerJsonPath = _cursor.getString(_cursorIndexOfRemoteSpeakerJsonPath);
        }
        if (_cursor.isNull(_cursorIndexOfLocalStoryScriptPath)) {
          _item.localStoryScriptPath = null;
        } else {
          _item.localStoryScriptPath = _cursor.getString(_cursorIndexOfLocalStoryScriptPath);
        }
        if (_cursor.isNull(_cursorIndexOfRemoteStoryScriptPath)) {
          _item.remoteStoryScriptPath = null;
        } else {
          _item.remoteStoryScriptPath = _cursor.getString(_cursorIndexOfRemoteStoryScriptPath);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because every stored field is a long, int or String, which need no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
