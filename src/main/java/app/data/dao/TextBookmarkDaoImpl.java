/*
 * Stores TextBookmark objects in the AppTextBookmarkModel table, one row per bookmark, with twelve
 * columns: the id; origin and destination text, flag image, flag code, flag name and TTS code; and
 * isSaved. The constructor builds insert, delete and update adapters plus a shared delete-by-id
 * statement, and each write method wraps one of these in its own transaction so a thrown error
 * leaves the table unchanged. Both read methods walk a cursor column by column, pass missing text
 * through as null, and turn the stored integer saved flag back into a boolean. They then build the
 * bookmark from eleven values and set its id afterwards.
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

import app.data.model.TextBookmark;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TextBookmarkDaoImpl implements TextBookmarkDao {
    /**
     * Database that every statement runs on; write methods begin and end a transaction on it once
     * per call.
     */
    private final RoomDatabase __db;

    /**
     * Insert adapter whose bind method fills twelve placeholders in the column order of its query.
     */
    private final EntityInsertionAdapter<TextBookmark> __insertionAdapterOfAppTextBookmarkModel;

    /**
     * Deletes by id only, ignoring every other field of the bookmark.
     */
    private final EntityDeletionOrUpdateAdapter<TextBookmark> __deletionAdapterOfAppTextBookmarkModel;

    /**
     * Update adapter that binds twelve column values and then the id again for its WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter<TextBookmark> __updateAdapterOfAppTextBookmarkModel;

    /**
     * A single compiled delete-by-id statement, lent out by acquire and returned by release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    /**
     * Builds the four statement holders once per instance; all of them share __db and are reused
     * by every later call.
     */
    public TextBookmarkDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAppTextBookmarkModel = new EntityInsertionAdapter<TextBookmark>(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 goes through nullif, so a bookmark still holding id 0 is written
                // with a NULL id, which for an integer primary key lets SQLite assign one; any
                // other id is used as given, and a duplicate makes the insert abort with an
                // exception.
                return "INSERT OR ABORT INTO `AppTextBookmarkModel` (`id`,`originText`,`originFlagImage`,`originFlagCode`,`originFlagName`,`originTtsCode`,`destinationText`,`destinationFlagImage`,`destinationFlagCode`,`destinationFlagName`,`destinationTtsCode`,`isSaved`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final TextBookmark value) {
                // Placeholder order follows the column list: 1 is id, 2 to 6 are the origin
                // fields, 7 to 11 are the destination fields, and 12 is isSaved.
                statement.bindLong(1, value.getId());
                // Absent strings are bound with bindNull, so the column holds SQL NULL instead of
                // text.
                if (value.getOriginText() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getOriginText());
                }
                // The flag image is an int bound as a long, and it is read back later with getInt.
                statement.bindLong(3, value.getOriginFlagImage());
                if (value.getOriginFlagCode() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getOriginFlagCode());
                }
                if (value.getOriginFlagName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getOriginFlagName());
                }
                if (value.getOriginTtsCode() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getOriginTtsCode());
                }
                if (value.getDestinationText() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getDestinationText());
                }
                statement.bindLong(8, value.getDestinationFlagImage());
                if (value.getDestinationFlagCode() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getDestinationFlagCode());
                }
                if (value.getDestinationFlagName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getDestinationFlagName());
                }
                if (value.getDestinationTtsCode() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getDestinationTtsCode());
                }
                // SQLite has no separate boolean type, so true is stored as 1 and false as 0.
                final int _tmp = value.isSaved() ? 1 : 0;
                statement.bindLong(12, _tmp);
            }
        };
        this.__deletionAdapterOfAppTextBookmarkModel = new EntityDeletionOrUpdateAdapter<TextBookmark>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `AppTextBookmarkModel` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final TextBookmark value) {
                statement.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfAppTextBookmarkModel = new EntityDeletionOrUpdateAdapter<TextBookmark>(__db) {
            @Override
            public String createQuery() {
                // Every column, including id, is rewritten, and the thirteenth placeholder selects
                // the row.
                return "UPDATE OR ABORT `AppTextBookmarkModel` SET `id` = ?,`originText` = ?,`originFlagImage` = ?,`originFlagCode` = ?,`originFlagName` = ?,`originTtsCode` = ?,`destinationText` = ?,`destinationFlagImage` = ?,`destinationFlagCode` = ?,`destinationFlagName` = ?,`destinationTtsCode` = ?,`isSaved` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final TextBookmark value) {
                // Placeholders 1 to 12 are bound exactly as in the insert adapter; only the
                // trailing WHERE id is added.
                statement.bindLong(1, value.getId());
                if (value.getOriginText() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getOriginText());
                }
                statement.bindLong(3, value.getOriginFlagImage());
                if (value.getOriginFlagCode() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getOriginFlagCode());
                }
                if (value.getOriginFlagName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getOriginFlagName());
                }
                if (value.getOriginTtsCode() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getOriginTtsCode());
                }
                if (value.getDestinationText() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getDestinationText());
                }
                statement.bindLong(8, value.getDestinationFlagImage());
                if (value.getDestinationFlagCode() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getDestinationFlagCode());
                }
                if (value.getDestinationFlagName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getDestinationFlagName());
                }
                if (value.getDestinationTtsCode() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getDestinationTtsCode());
                }
                final int _tmp = value.isSaved() ? 1 : 0;
                statement.bindLong(12, _tmp);
                // Same id as placeholder 1, so the row keeps its key; an id with no matching row
                // updates nothing and raises no error.
                statement.bindLong(13, value.getId());
            }
        };
        // Text-only delete used by deleteById, separate from the adapter delete that takes a whole
        // bookmark.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM AppTextBookmarkModel WHERE id=?";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list: every column maps directly to a string, int, long or boolean, so no
     * converter class is needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertSingle(final TextBookmark item) {
        // Room guard that refuses this blocking call when it is made inside a suspending
        // transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // INSERT OR ABORT throws on a constraint clash, which skips setTransactionSuccessful,
            // so endTransaction rolls the insert back.
            __insertionAdapterOfAppTextBookmarkModel.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteSingle(final TextBookmark item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Removes the row whose id equals item.getId(); if no row matches, nothing changes.
            __deletionAdapterOfAppTextBookmarkModel.handle(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateSingle(final TextBookmark item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Writes every field of item onto the row with the same id.
            __updateAdapterOfAppTextBookmarkModel.handle(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteById(final long id) {
        __db.assertNotSuspendingTransaction();
        // Bound before the transaction begins; the finally block gives the statement back after
        // the transaction ends, whether the delete succeeded or threw.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        _stmt.bindLong(1, id);
        __db.beginTransaction();
        try {
            // Deletes at most the one row with that id; an unknown id affects zero rows.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public List<TextBookmark> getAll() {
        // Unordered read of the whole table: each row becomes one TextBookmark, and an empty table
        // yields an empty list.
        final String _sql = "SELECT *FROM AppTextBookmarkModel";
        // Pooled query with no bound arguments, released in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs without copying the cursor and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // All twelve indexes are resolved by column name once, so a column missing from the
            // result throws before the loop starts.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfOriginText = CursorUtil.getColumnIndexOrThrow(_cursor, "originText");
            final int _cursorIndexOfOriginFlagImage = CursorUtil.getColumnIndexOrThrow(_cursor, "originFlagImage");
            final int _cursorIndexOfOriginFlagCode = CursorUtil.getColumnIndexOrThrow(_cursor, "originFlagCode");
            final int _cursorIndexOfOriginFlagName = CursorUtil.getColumnIndexOrThrow(_cursor, "originFlagName");
            final int _cursorIndexOfOriginTtsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "originTtsCode");
            final int _cursorIndexOfDestinationText = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationText");
            final int _cursorIndexOfDestinationFlagImage = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationFlagImage");
            final int _cursorIndexOfDestinationFlagCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationFlagCode");
            final int _cursorIndexOfDestinationFlagName = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationFlagName");
            final int _cursorIndexOfDestinationTtsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationTtsCode");
            final int _cursorIndexOfIsSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaved");
            // Capacity is taken from the cursor's row count, so adding rows never grows the list.
            final List<TextBookmark> _result = new ArrayList<TextBookmark>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpOriginText;
                // A NULL column yields a null field rather than a string.
                if (_cursor.isNull(_cursorIndexOfOriginText)) {
                    _tmpOriginText = null;
                } else {
                    _tmpOriginText = _cursor.getString(_cursorIndexOfOriginText);
                }
                final int _tmpOriginFlagImage;
                // Integer columns are read directly with getInt, with no null check.
                _tmpOriginFlagImage = _cursor.getInt(_cursorIndexOfOriginFlagImage);
                final String _tmpOriginFlagCode;
                if (_cursor.isNull(_cursorIndexOfOriginFlagCode)) {
                    _tmpOriginFlagCode = null;
                } else {
                    _tmpOriginFlagCode = _cursor.getString(_cursorIndexOfOriginFlagCode);
                }
                final String _tmpOriginFlagName;
                if (_cursor.isNull(_cursorIndexOfOriginFlagName)) {
                    _tmpOriginFlagName = null;
                } else {
                    _tmpOriginFlagName = _cursor.getString(_cursorIndexOfOriginFlagName);
                }
                final String _tmpOriginTtsCode;
                if (_cursor.isNull(_cursorIndexOfOriginTtsCode)) {
                    _tmpOriginTtsCode = null;
                } else {
                    _tmpOriginTtsCode = _cursor.getString(_cursorIndexOfOriginTtsCode);
                }
                final String _tmpDestinationText;
                if (_cursor.isNull(_cursorIndexOfDestinationText)) {
                    _tmpDestinationText = null;
                } else {
                    _tmpDestinationText = _cursor.getString(_cursorIndexOfDestinationText);
                }
                final int _tmpDestinationFlagImage;
                _tmpDestinationFlagImage = _cursor.getInt(_cursorIndexOfDestinationFlagImage);
                final String _tmpDestinationFlagCode;
                if (_cursor.isNull(_cursorIndexOfDestinationFlagCode)) {
                    _tmpDestinationFlagCode = null;
                } else {
                    _tmpDestinationFlagCode = _cursor.getString(_cursorIndexOfDestinationFlagCode);
                }
                final String _tmpDestinationFlagName;
                if (_cursor.isNull(_cursorIndexOfDestinationFlagName)) {
                    _tmpDestinationFlagName = null;
                } else {
                    _tmpDestinationFlagName = _cursor.getString(_cursorIndexOfDestinationFlagName);
                }
                final String _tmpDestinationTtsCode;
                if (_cursor.isNull(_cursorIndexOfDestinationTtsCode)) {
                    _tmpDestinationTtsCode = null;
                } else {
                    _tmpDestinationTtsCode = _cursor.getString(_cursorIndexOfDestinationTtsCode);
                }
                final boolean _tmpIsSaved;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSaved);
                // Any nonzero stored value counts as saved: 1 gives true, 0 gives false, and a
                // stored 2 would also give true.
                _tmpIsSaved = _tmp != 0;
                // The constructor takes the eleven data fields in the column order that follows
                // id, and the id is filled in separately.
                final TextBookmark _item = new TextBookmark(_tmpOriginText,_tmpOriginFlagImage,_tmpOriginFlagCode,_tmpOriginFlagName,_tmpOriginTtsCode,_tmpDestinationText,_tmpDestinationFlagImage,_tmpDestinationFlagCode,_tmpDestinationFlagName,_tmpDestinationTtsCode,_tmpIsSaved);
                // setId runs after construction, so the returned object carries the row's key.
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and the pooled query are freed even if reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TextBookmark getById(final long id) {
        // Lookup by id, with the single placeholder taking the id argument.
        final String _sql = "SELECT *FROM AppTextBookmarkModel WHERE id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Argument index 1 matches the only placeholder in the query.
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfOriginText = CursorUtil.getColumnIndexOrThrow(_cursor, "originText");
            final int _cursorIndexOfOriginFlagImage = CursorUtil.getColumnIndexOrThrow(_cursor, "originFlagImage");
            final int _cursorIndexOfOriginFlagCode = CursorUtil.getColumnIndexOrThrow(_cursor, "originFlagCode");
            final int _cursorIndexOfOriginFlagName = CursorUtil.getColumnIndexOrThrow(_cursor, "originFlagName");
            final int _cursorIndexOfOriginTtsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "originTtsCode");
            final int _cursorIndexOfDestinationText = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationText");
            final int _cursorIndexOfDestinationFlagImage = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationFlagImage");
            final int _cursorIndexOfDestinationFlagCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationFlagCode");
            final int _cursorIndexOfDestinationFlagName = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationFlagName");
            // The same by-name index lookup as in getAll, so a missing column throws before any
            // row is touched.
            final int _cursorIndexOfDestinationTtsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationTtsCode");
            final int _cursorIndexOfIsSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaved");
            final TextBookmark _result;
            // Only the first matching row becomes a bookmark; with no match the method returns
            // null instead of throwing.
            if (_cursor.moveToFirst()) {
                final String _tmpOriginText;
                if (_cursor.isNull(_cursorIndexOfOriginText)) {
                    _tmpOriginText = null;
                } else {
                    _tmpOriginText = _cursor.getString(_cursorIndexOfOriginText);
                }
                final int _tmpOriginFlagImage;
                _tmpOriginFlagImage = _cursor.getInt(_cursorIndexOfOriginFlagImage);
                final String _tmpOriginFlagCode;
                if (_cursor.isNull(_cursorIndexOfOriginFlagCode)) {
                    _tmpOriginFlagCode = null;
                } else {
                    _tmpOriginFlagCode = _cursor.getString(_cursorIndexOfOriginFlagCode);
                }
                final String _tmpOriginFlagName;
                if (_cursor.isNull(_cursorIndexOfOriginFlagName)) {
                    _tmpOriginFlagName = null;
                } else {
                    _tmpOriginFlagName = _cursor.getString(_cursorIndexOfOriginFlagName);
                }
                final String _tmpOriginTtsCode;
                if (_cursor.isNull(_cursorIndexOfOriginTtsCode)) {
                    _tmpOriginTtsCode = null;
                } else {
                    _tmpOriginTtsCode = _cursor.getString(_cursorIndexOfOriginTtsCode);
                }
                final String _tmpDestinationText;
                if (_cursor.isNull(_cursorIndexOfDestinationText)) {
                    _tmpDestinationText = null;
                } else {
                    _tmpDestinationText = _cursor.getString(_cursorIndexOfDestinationText);
                }
                final int _tmpDestinationFlagImage;
                _tmpDestinationFlagImage = _cursor.getInt(_cursorIndexOfDestinationFlagImage);
                final String _tmpDestinationFlagCode;
                if (_cursor.isNull(_cursorIndexOfDestinationFlagCode)) {
                    _tmpDestinationFlagCode = null;
                } else {
                    _tmpDestinationFlagCode = _cursor.getString(_cursorIndexOfDestinationFlagCode);
                }
                final String _tmpDestinationFlagName;
                if (_cursor.isNull(_cursorIndexOfDestinationFlagName)) {
                    _tmpDestinationFlagName = null;
                } else {
                    _tmpDestinationFlagName = _cursor.getString(_cursorIndexOfDestinationFlagName);
                }
                final String _tmpDestinationTtsCode;
                if (_cursor.isNull(_cursorIndexOfDestinationTtsCode)) {
                    _tmpDestinationTtsCode = null;
                } else {
                    _tmpDestinationTtsCode = _cursor.getString(_cursorIndexOfDestinationTtsCode);
                }
                final boolean _tmpIsSaved;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSaved);
                // The same nonzero test as in getAll, so a row written with isSaved true reads
                // back as true.
                _tmpIsSaved = _tmp != 0;
                _result = new TextBookmark(_tmpOriginText,_tmpOriginFlagImage,_tmpOriginFlagCode,_tmpOriginFlagName,_tmpOriginTtsCode,_tmpDestinationText,_tmpDestinationFlagImage,_tmpDestinationFlagCode,_tmpDestinationFlagName,_tmpDestinationTtsCode,_tmpIsSaved);
                // The id is set last, after the eleven-value constructor.
                _result.setId(_cursor.getLong(_cursorIndexOfId));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Resources are released on every path, including when no row matched.
            _cursor.close();
            _statement.release();
        }
    }
}
