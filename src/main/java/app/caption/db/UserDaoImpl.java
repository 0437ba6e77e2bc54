/*
 * Implements UserDao on a RoomDatabase by binding User fields to positional SQL parameters through
 * adapters built once in the constructor. Insert, delete and update each run in their own
 * transaction and commit only when the statement finishes without an exception. getAll maps each
 * row of the User table to a new User, reading columns by name and keeping NULL email and
 * head_image_url as null.
 */
package app.caption.db;

import ai.ixtero.caption.comm.db.User;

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

public final class UserDaoImpl implements UserDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  public final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  public final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  public UserDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // This insert has no nullif, unlike the ReleaseVideo and UserTemplate inserts, so uid is
        // stored exactly as bound: a uid of 0 is saved as 0 rather than replaced by a new row id.
        return "INSERT OR ABORT INTO `User` (`uid`,`user_id`,`email`,`register_time`,`head_image_url`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // uid and userId are separate values: uid selects the row in delete and update, while
        // userId is an ordinary column.
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.userId);
        if (value.email == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.email);
        }
        // registerTime is a primitive long, so it is bound as is with no NULL case.
        stmt.bindLong(4, value.registerTime);
        if (value.headImageUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.headImageUrl);
        }
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Deletion uses the uid only; the other fields of the passed User are ignored.
        return "DELETE FROM `User` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.uid);
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // The sixth parameter repeats uid for WHERE, so uid is rewritten to itself and every other
        // column is overwritten from the object, null fields included.
        return "UPDATE OR ABORT `User` SET `uid` = ?,`user_id` = ?,`email` = ?,`register_time` = ?,`head_image_url` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.userId);
        if (value.email == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.email);
        }
        stmt.bindLong(4, value.registerTime);
        if (value.headImageUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.headImageUrl);
        }
        stmt.bindLong(6, value.uid);
      }
    };
  }

  @Override
  public void insert(final User main) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Nothing is returned, so this call gives the caller no row id. A failure skips
      // setTransactionSuccessful and endTransaction rolls back.
      __insertionAdapterOfUser.insert(main);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final User main) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A uid with no matching row deletes nothing and raises no error.
      __deletionAdapterOfUser.handle(main);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final User main) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An update whose uid matches no row changes nothing and reports nothing.
      __updateAdapterOfUser.handle(main);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<User> getAll() {
    // USER resolves to the User table because SQLite table names are case-insensitive. No ORDER BY
    // is given, so this query does not fix the row order.
    final String _sql = "SELECT * FROM USER";
    // Zero bind arguments; the pooled statement is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Lookup by name makes column order irrelevant and throws if a column is missing.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfRegisterTime = CursorUtil.getColumnIndexOrThrow(_cursor, "register_time");
      final int _cursorIndexOfHeadImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "head_image_url");
      // An empty table gives an empty list, never null.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        _item = new User();
        // uid is read as an int, while userId and registerTime are read as longs.
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _item.email = null;
        } else {
          _item.email = _cursor.getString(_cursorIndexOfEmail);
        }
        // A NULL register_time would read as 0.
        _item.registerTime = _cursor.getLong(_cursorIndexOfRegisterTime);
        if (_cursor.isNull(_cursorIndexOfHeadImageUrl)) {
          _item.headImageUrl = null;
        } else {
          _item.headImageUrl = _cursor.getString(_cursorIndexOfHeadImageUrl);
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
   * Every field read here is a primitive or a String, so no converters are listed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
