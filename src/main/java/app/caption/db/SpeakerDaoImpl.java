/*
 * Implements SpeakerDao on a RoomDatabase. The constructor builds insert, delete and update
 * adapters plus a reusable DELETE statement, and each write method binds a Speaker's fields by
 * position inside its own transaction. The insert and update bind code must follow the column
 * order of their SQL, ten values each, and the update adds the id a second time for its WHERE
 * clause. getAll reads every row by column name into new Speaker objects, keeping NULL text as
 * null.
 */
package app.caption.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SpeakerDaoImpl implements SpeakerDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Speaker> __insertionAdapterOfSpeaker;

  public final EntityDeletionOrUpdateAdapter<Speaker> __deletionAdapterOfSpeaker;

  public final EntityDeletionOrUpdateAdapter<Speaker> __updateAdapterOfSpeaker;

  /**
   * Compiled statement shared by deleteById calls. Each acquire must be paired with a release so
   * the next call can reuse it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public SpeakerDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSpeaker = new EntityInsertionAdapter<Speaker>(__db) {
      @Override
      public String createQuery() {
        // The index column is backtick-quoted because INDEX is an SQL keyword. No nullif is used,
        // so the id is stored exactly as given and a duplicate id aborts with a constraint
        // exception.
        return "INSERT OR ABORT INTO `Speaker` (`id`,`name`,`index`,`default_color`,`normal_color`,`template_color`,`template`,`trans_template`,`effect_id`,`effect_config`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Speaker value) {
        // A null id is bound as SQL NULL, because bindString does not accept null.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        // sortIndex goes to parameter 3, the index column, in step with the column list above.
        stmt.bindLong(3, value.sortIndex);
        if (value.defaultColor == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.defaultColor);
        }
        if (value.normalColor == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.normalColor);
        }
        if (value.templateColor == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.templateColor);
        }
        if (value.template == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.template);
        }
        if (value.transTemplate == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.transTemplate);
        }
        // effectId is a primitive long, so it is always bound as a number and never as NULL.
        stmt.bindLong(9, value.effectId);
        if (value.effectConfig == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.effectConfig);
        }
      }
    };
    this.__deletionAdapterOfSpeaker = new EntityDeletionOrUpdateAdapter<Speaker>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on the String id only; the other fields of the passed Speaker are
        // ignored.
        return "DELETE FROM `Speaker` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Speaker value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__updateAdapterOfSpeaker = new EntityDeletionOrUpdateAdapter<Speaker>(__db) {
      @Override
      public String createQuery() {
        // Eleven parameters: the ten SET values in column order, then the id again for WHERE. The
        // id therefore ends up unchanged by an update.
        return "UPDATE OR ABORT `Speaker` SET `id` = ?,`name` = ?,`index` = ?,`default_color` = ?,`normal_color` = ?,`template_color` = ?,`template` = ?,`trans_template` = ?,`effect_id` = ?,`effect_config` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Speaker value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.sortIndex);
        if (value.defaultColor == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.defaultColor);
        }
        if (value.normalColor == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.normalColor);
        }
        if (value.templateColor == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.templateColor);
        }
        if (value.template == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.template);
        }
        if (value.transTemplate == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.transTemplate);
        }
        stmt.bindLong(9, value.effectId);
        if (value.effectConfig == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.effectConfig);
        }
        // Parameter 11 repeats the id. If the id is null, WHERE id = NULL is never true, so the
        // update touches no row.
        if (value.id == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names are case-insensitive, so SPEAKER matches the Speaker table.
        final String _query = "DELETE FROM SPEAKER WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Speaker speaker) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Nothing is returned because the caller already holds the String key. A failure skips
      // setTransactionSuccessful, so endTransaction rolls back.
      __insertionAdapterOfSpeaker.insert(speaker);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Speaker speaker) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A Speaker whose id has no row is deleted silently, with no error.
      __deletionAdapterOfSpeaker.handle(speaker);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Speaker speaker) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All ten columns of the matching row are overwritten, so a Speaker with some fields left
      // null clears those stored values.
      __updateAdapterOfSpeaker.handle(speaker);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final String speakerId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction begins. It is released
    // last in the finally block, after endTransaction, so it goes back to the pool even when the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // A null speakerId binds NULL, and id = NULL matches nothing, so the call deletes no rows.
    if (speakerId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, speakerId);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows that executeUpdateDelete returns is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<Speaker> getAll() {
    // There is no ORDER BY, so this query does not fix the list order; sortIndex is loaded but not
    // used for sorting here.
    final String _sql = "SELECT * FROM SPEAKER";
    // Pooled query with zero arguments, released in finally after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // The field sortIndex is filled from the column named index.
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfDefaultColor = CursorUtil.getColumnIndexOrThrow(_cursor, "default_color");
      final int _cursorIndexOfNormalColor = CursorUtil.getColumnIndexOrThrow(_cursor, "normal_color");
      final int _cursorIndexOfTemplateColor = CursorUtil.getColumnIndexOrThrow(_cursor, "template_color");
      final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
      final int _cursorIndexOfTransTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_template");
      final int _cursorIndexOfEffectId = CursorUtil.getColumnIndexOrThrow(_cursor, "effect_id");
      final int _cursorIndexOfEffectConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "effect_config");
      // An empty table gives an empty list, never null.
      final List<Speaker> _result = new ArrayList<Speaker>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Speaker _item;
        _item = new Speaker();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        // getInt and getLong return 0 when a numeric column holds NULL.
        _item.sortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
        if (_cursor.isNull(_cursorIndexOfDefaultColor)) {
          _item.defaultColor = null;
        } else {
          _item.defaultColor = _cursor.getString(_cursorIndexOfDefaultColor);
        }
        if (_cursor.isNull(_cursorIndexOfNormalColor)) {
          _item.normalColor = null;
        } else {
          _item.normalColor = _cursor.getString(_cursorIndexOfNormalColor);
        }
        if (_cursor.isNull(_cursorIndexOfTemplateColor)) {
          _item.templateColor = null;
        } else {
          _item.templateColor = _cursor.getString(_cursorIndexOfTemplateColor);
        }
        if (_cursor.isNull(_cursorIndexOfTemplate)) {
          _item.template = null;
        } else {
          _item.template = _cursor.getString(_cursorIndexOfTemplate);
        }
        if (_cursor.isNull(_cursorIndexOfTransTemplate)) {
          _item.transTemplate = null;
        } else {
          _item.transTemplate = _cursor.getString(_cursorIndexOfTransTemplate);
        }
        _item.effectId = _cursor.getLong(_cursorIndexOfEffectId);
        if (_cursor.isNull(_cursorIndexOfEffectConfig)) {
          _item.effectConfig = null;
        } else {
          _item.effectConfig = _cursor.getString(_cursorIndexOfEffectConfig);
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
   * Every field is a String or a primitive, so no type converters are required.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
