/*
 * Persists TranslationGroup objects in the AppChatBookmarkModel table, whose two columns are an id
 * and a list stored as one string. ChatConverters turns the whole list into text on every insert
 * and update, and parses it back into TranslationPlaybackItem objects on every read. Writes run
 * inside their own transactions and commit only when they return without throwing. Reads close the
 * cursor and release the query in a finally block.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.model.TranslationGroup;
import app.data.model.TranslationPlaybackItem;
import app.data.util.ChatConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppChatBookmarkDaoImpl implements AppChatBookmarkDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TranslationGroup> __insertionAdapterOfAppChatBookmarkModel;

  private final EntityDeletionOrUpdateAdapter<TranslationGroup> __deletionAdapterOfAppChatBookmarkModel;

  private final EntityDeletionOrUpdateAdapter<TranslationGroup> __updateAdapterOfAppChatBookmarkModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public AppChatBookmarkDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppChatBookmarkModel = new EntityInsertionAdapter<TranslationGroup>(__db) {
      @Override
      public String createQuery() {
        // As in the camera history table, an id of 0 is inserted as NULL so the database can
        // assign the key. A conflicting id aborts with an error rather than replacing the row.
        return "INSERT OR ABORT INTO `AppChatBookmarkModel` (`id`,`list`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TranslationGroup value) {
        stmt.bindLong(1, value.getId());
        // The full list is serialized into a single string for the list column; a null result from
        // the converter is bound as SQL NULL.
        final String _tmp = ChatConverters.chatModelListToString(value.getList());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__deletionAdapterOfAppChatBookmarkModel = new EntityDeletionOrUpdateAdapter<TranslationGroup>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AppChatBookmarkModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TranslationGroup value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAppChatBookmarkModel = new EntityDeletionOrUpdateAdapter<TranslationGroup>(__db) {
      @Override
      public String createQuery() {
        // Overwrites both columns of the row whose id equals the item's id, serializing the list
        // again each time; parameter 3 repeats the id for the WHERE clause.
        return "UPDATE OR ABORT `AppChatBookmarkModel` SET `id` = ?,`list` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TranslationGroup value) {
        stmt.bindLong(1, value.getId());
        final String _tmp = ChatConverters.chatModelListToString(value.getList());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by a raw id, for callers that do not hold a TranslationGroup.
        final String _query = "DELETE FROM AppChatBookmarkModel WHERE id=?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertSingle(TranslationGroup model) {
    // Each write follows the same pattern: guard, begin, run, mark success, then endTransaction in
    // finally, which rolls back if the write threw before success was marked.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppChatBookmarkModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSingle(TranslationGroup model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAppChatBookmarkModel.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSingle(TranslationGroup model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAppChatBookmarkModel.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(long id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction and released in the finally block even
    // if the delete fails, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public TranslationGroup getById(long id) {
    final String _sql = "SELECT *FROM AppChatBookmarkModel WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfList = CursorUtil.getColumnIndexOrThrow(_cursor, "list");
      final TranslationGroup _result;
      // Only the first matching row is mapped; when no row has this id the method returns null.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final List<TranslationPlaybackItem> _tmpList;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfList);
        }
        // The stored text, or null when the column is NULL, is handed to ChatConverters to rebuild
        // the list; whatever it returns becomes the group's list.
        _tmpList = ChatConverters.stringToChatModelList(_tmp);
        // Unlike the camera snapshot, the id is passed to the constructor, so no setId call
        // follows.
        _result = new TranslationGroup(_tmpId,_tmpList);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TranslationGroup> getAll() {
    final String _sql = "SELECT *FROM AppChatBookmarkModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfList = CursorUtil.getColumnIndexOrThrow(_cursor, "list");
      // An empty table gives an empty list. Rows come back in no guaranteed order because the
      // query has no ORDER BY.
      final List<TranslationGroup> _result = new ArrayList<TranslationGroup>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TranslationGroup _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final List<TranslationPlaybackItem> _tmpList;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfList);
        }
        _tmpList = ChatConverters.stringToChatModelList(_tmp);
        _item = new TranslationGroup(_tmpId,_tmpList);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and pooled query are freed even if converting a row's list throws.
      _cursor.close();
      _statement.release();
    }
  }
}
