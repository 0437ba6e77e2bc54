/*
 * Implements UserTemplateDao on a RoomDatabase with an insertion adapter and a deletion adapter
 * created once in the constructor. Inserts and deletes each run in their own transaction, which
 * commits only when the statement returns without throwing. getAll runs a filtered, ordered query
 * and copies each remaining row into a new UserTemplate. Rows whose delete column is nonzero stay
 * in the table but are never returned by it.
 */
package app.caption.db;

import ai.ixtero.caption.comm.db.UserTemplate;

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

public final class UserTemplateDaoImpl implements UserTemplateDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<UserTemplate> __insertionAdapterOfUserTemplate;

  public final EntityDeletionOrUpdateAdapter<UserTemplate> __deletionAdapterOfUserTemplate;

  public UserTemplateDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserTemplate = new EntityInsertionAdapter<UserTemplate>(__db) {
      @Override
      public String createQuery() {
        // nullif maps an id of 0 to NULL so SQLite assigns a fresh row id, while any other id is
        // inserted as given and aborts on a clash. The delete column is backtick-quoted because
        // DELETE is an SQL keyword.
        return "INSERT OR ABORT INTO `UserTemplate` (`id`,`templateId`,`name`,`content`,`icon_path`,`delete`,`use_count`,`create_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserTemplate value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.templateId);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.content == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.content);
        }
        if (value.iconPath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.iconPath);
        }
        // The delete flag is written as a plain integer, and getAll returns only rows where it is
        // 0.
        stmt.bindLong(6, value.delete);
        stmt.bindLong(7, value.useCount);
        stmt.bindLong(8, value.createTime);
      }
    };
    this.__deletionAdapterOfUserTemplate = new EntityDeletionOrUpdateAdapter<UserTemplate>(__db) {
      @Override
      public String createQuery() {
        // This removes the row itself by id, whereas the delete column is only a flag that getAll
        // filters on.
        return "DELETE FROM `UserTemplate` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserTemplate value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public long insert(final UserTemplate userTemplate) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, which is the id SQLite assigned when 0 was passed. A throw skips
      // setTransactionSuccessful and endTransaction rolls back.
      long _result = __insertionAdapterOfUserTemplate.insertAndReturnId(userTemplate);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UserTemplate recentTemplate) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which is discarded, so an unknown id is a
      // silent no-op.
      __deletionAdapterOfUserTemplate.handle(recentTemplate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserTemplate> getAll() {
    // Must stay identical to the query on UserTemplateDao.getAll.
    final String _sql = "SELECT * FROM usertemplate WHERE `delete`==0 ORDER BY create_time DESC";
    // Zero bind arguments; the pooled statement is released in finally after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, and a missing one throws instead of reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path");
      final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
      final int _cursorIndexOfUseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "use_count");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      // Example: rows with create_time 100, 300 and 200 and delete flags 0, 0 and 1 give a list of
      // two, the 300 row then the 100 row. If no rows match, the list is empty.
      final List<UserTemplate> _result = new ArrayList<UserTemplate>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserTemplate _item;
        _item = new UserTemplate();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.templateId = _cursor.getLong(_cursorIndexOfTemplateId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfIconPath)) {
          _item.iconPath = null;
        } else {
          _item.iconPath = _cursor.getString(_cursorIndexOfIconPath);
        }
        // delete and useCount are read as ints and createTime as a long; a NULL in any of them
        // reads as 0.
        _item.delete = _cursor.getInt(_cursorIndexOfDelete);
        _item.useCount = _cursor.getInt(_cursorIndexOfUseCount);
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * All fields are primitives or Strings, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
