/*
 * Maps TranslationListGroup objects to rows of the AppChatHistoryModel table, which has an id and
 * one list column holding the whole list of TranslationPlaybackItem entries as a single string.
 * The constructor builds the write adapters once, and each write method runs one of them inside
 * its own transaction, so a statement that throws is rolled back rather than half applied. Reads
 * turn the list text back into objects through ChatConverters, build each group from that list,
 * and then set its id from the row. Every method first checks that it is not being called inside a
 * suspending transaction.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.model.TranslationListGroup;
import app.data.model.TranslationPlaybackItem;
import app.data.util.ChatConverters;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChatHistoryDaoImpl implements AppCameraHistoryDao {
    /**
     * Database shared by every adapter and query; each write opens and ends its own transaction on
     * it.
     */
    private final RoomDatabase __db;

    /**
     * Insert adapter whose bind fills the id and then the serialized list, matching the two
     * placeholders of its query.
     */
    private final EntityInsertionAdapter<TranslationListGroup> __insertionAdapterOfAppChatHistoryModel;

    /**
     * Delete adapter that matches on id alone, so only getId of the passed group matters.
     */
    private final EntityDeletionOrUpdateAdapter<TranslationListGroup> __deletionAdapterOfAppChatHistoryModel;

    /**
     * Update adapter that rewrites both columns of the row whose id equals the group's id.
     */
    private final EntityDeletionOrUpdateAdapter<TranslationListGroup> __updateAdapterOfAppChatHistoryModel;

    /**
     * Reusable delete-by-id statement: acquire lends out the compiled statement and release must
     * hand it back.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    /**
     * Creates all four statement holders once against the same database, and every later call
     * reuses them.
     */
    public ChatHistoryDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAppChatHistoryModel = new EntityInsertionAdapter<TranslationListGroup>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so an unsaved group with id 0 leaves the key
                // to SQLite if id is an integer primary key, while a nonzero id is inserted as
                // given; OR ABORT makes a clash on an existing id throw.
                return "INSERT OR ABORT INTO `AppChatHistoryModel` (`id`,`list`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final TranslationListGroup value) {
                statement.bindLong(1, value.getId());
                // The whole list is stored as one string, and a null result from the converter is
                // written as SQL NULL.
                final String _tmp = ChatConverters.chatModelListToString(value.getList());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
            }
        };
        this.__deletionAdapterOfAppChatHistoryModel = new EntityDeletionOrUpdateAdapter<TranslationListGroup>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `AppChatHistoryModel` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final TranslationListGroup value) {
                statement.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfAppChatHistoryModel = new EntityDeletionOrUpdateAdapter<TranslationListGroup>(__db) {
            @Override
            public String createQuery() {
                // Placeholders 1 and 3 both receive the same id, so setting id leaves the key
                // unchanged; if no row has that id, nothing is updated and no error is raised.
                return "UPDATE OR ABORT `AppChatHistoryModel` SET `id` = ?,`list` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final TranslationListGroup value) {
                statement.bindLong(1, value.getId());
                final String _tmp = ChatConverters.chatModelListToString(value.getList());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                statement.bindLong(3, value.getId());
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM AppChatHistoryModel WHERE id=?";
                return _query;
            }
        };
    }

    /**
     * Reports no converter classes, because the list column is converted by calling ChatConverters
     * directly in the adapters and the readers.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertSingle(final TranslationListGroup item) {
        // Room guard that rejects this blocking write when it is called inside a suspending
        // transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfAppChatHistoryModel.insert(item);
            // Reached only if insert did not throw; without it, endTransaction rolls the insert
            // back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteSingle(final TranslationListGroup item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A group whose id matches no row deletes nothing and is not treated as an error.
            __deletionAdapterOfAppChatHistoryModel.handle(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateSingle(final TranslationListGroup item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfAppChatHistoryModel.handle(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteById(final long id) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is bound before the transaction opens, and the finally block
        // returns it whether the delete succeeds or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        _stmt.bindLong(1, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Returned to the shared holder only after endTransaction, so the next caller gets a
            // statement that has finished running.
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public List<TranslationListGroup> getAll() {
        // The query has no ORDER BY, so rows come back in the order SQLite returns them, and an
        // empty table gives an empty list.
        final String _sql = "SELECT *FROM AppChatHistoryModel";
        // Pooled query with zero arguments, released in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs without copying the cursor and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are resolved by name once, so a missing column throws before any row
            // is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfList = CursorUtil.getColumnIndexOrThrow(_cursor, "list");
            // Presized to the row count; for example, 3 rows give an initial capacity of 3.
            final List<TranslationListGroup> _result = new ArrayList<TranslationListGroup>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfList)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfList);
                }
                // A NULL list column is passed on as null, and whatever the converter returns for
                // it becomes the group's list.
                final List<TranslationPlaybackItem> _tmpList = ChatConverters.stringToChatModelList(_tmp);
                final TranslationListGroup _item = new TranslationListGroup(_tmpList);
                // The constructor takes only the list, so the id is set afterwards from the row.
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TranslationListGroup getById(final long id) {
        final String _sql = "SELECT *FROM AppChatHistoryModel WHERE id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfList = CursorUtil.getColumnIndexOrThrow(_cursor, "list");
            final TranslationListGroup _result;
            // Only the first row is read; when no row has that id the method returns null, so
            // callers must check for null.
            if (_cursor.moveToFirst()) {
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfList)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfList);
                }
                final List<TranslationPlaybackItem> _tmpList = ChatConverters.stringToChatModelList(_tmp);
                _result = new TranslationListGroup(_tmpList);
                _result.setId(_cursor.getLong(_cursorIndexOfId));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if conversion throws.
            _cursor.close();
            _statement.release();
        }
    }
}
