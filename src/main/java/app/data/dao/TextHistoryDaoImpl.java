/*
 * Maps TextHistory objects to rows of the AppTextHistoryModel table through Room: insert, update,
 * delete by entity or by id, and read all rows or one. The adapters and the shared delete
 * statement are built once in the constructor and reused by every call. Each write runs its single
 * statement inside its own transaction, which commits only when the statement returns without
 * throwing. Each read turns cursor rows back into TextHistory objects, finding columns by name and
 * setting the id after construction.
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

import app.data.model.TextHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The database passed in is held but never closed here, and every adapter built below is bound to
 * that same instance.
 */
public final class TextHistoryDaoImpl
implements SavedItemDao {
    /**
     * Every method runs its SQL and transactions on this instance.
     */
    private final RoomDatabase database;
    /**
     * Binds all twelve fields and inserts one row.
     */
    private final EntityInsertionAdapter<TextHistory> insertionAdapterOfAppTextHistoryModel;
    /**
     * Deletes by the entity's id only; the other fields are not read.
     */
    private final EntityDeletionOrUpdateAdapter<TextHistory> deletionAdapterOfAppTextHistoryModel;
    /**
     * Rewrites every column of the row whose id equals the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter<TextHistory> updateAdapterOfAppTextHistoryModel;
    /**
     * A reusable DELETE-by-id statement; each acquire must be matched by a release.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Builds the helpers only; they compile their SQL on first use, not here.
     */
    public TextHistoryDaoImpl(RoomDatabase db) {
        this.database = db;
        this.insertionAdapterOfAppTextHistoryModel = new EntityInsertionAdapter<TextHistory>(db) {

            // Parameter numbers follow the column list in createQuery: 1 is id, 2 to 6 the origin
            // fields, 7 to 11 the destination fields, 12 isSaved. Nullable strings go through
            // bindNull, so a null field becomes SQL NULL instead of being handed to bindString;
            // the id and the two image ints are bound directly.
            @Override
            public void bind(SupportSQLiteStatement statement, TextHistory textHistory) {
                statement.bindLong(1,textHistory.getId());
                if (textHistory.getOriginText() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2,textHistory.getOriginText());
                }
                statement.bindLong(3,textHistory.getOriginFlagImage());
                if (textHistory.getOriginFlagCode() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4,textHistory.getOriginFlagCode());
                }
                if (textHistory.getOriginFlagName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5,textHistory.getOriginFlagName());
                }
                if (textHistory.getOriginTtsCode() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6,textHistory.getOriginTtsCode());
                }
                if (textHistory.getDestinationText() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7,textHistory.getDestinationText());
                }
                statement.bindLong(8,textHistory.getDestinationFlagImage());
                if (textHistory.getDestinationFlagCode() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9,textHistory.getDestinationFlagCode());
                }
                if (textHistory.getDestinationFlagName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10,textHistory.getDestinationFlagName());
                }
                if (textHistory.getDestinationTtsCode() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11,textHistory.getDestinationTtsCode());
                }
                // Booleans are stored as 1 or 0; the read methods turn any nonzero value back into
                // true.
                statement.bindLong(12,textHistory.isSaved() ? 1 : 0);
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) sends NULL in place of an id of 0, so an entity that was never
                // stored gets no explicit key: id 0 goes in as NULL, while id 7 goes in as 7. OR
                // ABORT makes a constraint conflict, such as a reused id, throw and undo the
                // statement.
                return "INSERT OR ABORT INTO `AppTextHistoryModel` (`id`,`originText`,`originFlagImage`,`originFlagCode`,`originFlagName`,`originTtsCode`,`destinationText`,`destinationFlagImage`,`destinationFlagCode`,`destinationFlagName`,`destinationTtsCode`,`isSaved`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deletionAdapterOfAppTextHistoryModel = new EntityDeletionOrUpdateAdapter<TextHistory>(db) {

            @Override
            public void bind(SupportSQLiteStatement statement, TextHistory textHistory) {
                // Only the id is bound; an id that matches no row deletes nothing and raises no
                // error.
                statement.bindLong(1,textHistory.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `AppTextHistoryModel` WHERE `id` = ?";
            }
        };
        this.updateAdapterOfAppTextHistoryModel = new EntityDeletionOrUpdateAdapter<TextHistory>(db) {

            @Override
            public void bind(SupportSQLiteStatement statement, TextHistory textHistory) {
                // Parameters 1 to 12 mirror the insert binding and set every column, id included.
                // Because both the SET id and the row filter use getId(), the key stays the same:
                // id 7 sets id 7 on the row where id is 7.
                statement.bindLong(1,textHistory.getId());
                if (textHistory.getOriginText() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2,textHistory.getOriginText());
                }
                statement.bindLong(3,textHistory.getOriginFlagImage());
                if (textHistory.getOriginFlagCode() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4,textHistory.getOriginFlagCode());
                }
                if (textHistory.getOriginFlagName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5,textHistory.getOriginFlagName());
                }
                if (textHistory.getOriginTtsCode() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6,textHistory.getOriginTtsCode());
                }
                if (textHistory.getDestinationText() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7,textHistory.getDestinationText());
                }
                statement.bindLong(8,textHistory.getDestinationFlagImage());
                if (textHistory.getDestinationFlagCode() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9,textHistory.getDestinationFlagCode());
                }
                if (textHistory.getDestinationFlagName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10,textHistory.getDestinationFlagName());
                }
                if (textHistory.getDestinationTtsCode() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11,textHistory.getDestinationTtsCode());
                }
                statement.bindLong(12,textHistory.isSaved() ? 1 : 0);
                // WHERE `id` = ?
                statement.bindLong(13,textHistory.getId());
            }

            @Override
            public String createQuery() {
                // OR ABORT throws and undoes the statement if the new values break a constraint;
                // if no row has the id, nothing changes and no error is raised.
                return "UPDATE OR ABORT `AppTextHistoryModel` SET `id` = ?,`originText` = ?,`originFlagImage` = ?,`originFlagCode` = ?,`originFlagName` = ?,`originTtsCode` = ?,`destinationText` = ?,`destinationFlagImage` = ?,`destinationFlagCode` = ?,`destinationFlagName` = ?,`destinationTtsCode` = ?,`isSaved` = ? WHERE `id` = ?";
            }
        };
        // SharedSQLiteStatement hands out the same compiled statement while no other caller holds
        // it.
        this.deleteByIdStatement = new SharedSQLiteStatement(db){

            @Override
            public String createQuery() {
                return "DELETE FROM AppTextHistoryModel WHERE id=?";
            }
        };
    }

    /**
     * Returns an empty list because every mapped column is a string, int, long or boolean, so no
     * type converter is needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void deleteById(long id) {
        // Throws if a suspending transaction is open, because this blocking call would run outside
        // it; the other methods begin with the same guard.
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back to the shared slot even when the delete throws.
        SupportSQLiteStatement statement = this.deleteByIdStatement.acquire();
        statement.bindLong(1,id);
        this.database.beginTransaction();
        try {
            // Deleting an absent id affects zero rows and is not an error; the returned count is
            // ignored.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return;
        }
        finally {
            // If setTransactionSuccessful was not reached, endTransaction rolls the delete back.
            this.database.endTransaction();
            this.deleteByIdStatement.release(statement);
        }
    }

    @Override
    public void deleteSingle(TextHistory textHistory) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle binds the entity's id and runs the DELETE; the affected-row count it returns
            // is discarded.
            this.deletionAdapterOfAppTextHistoryModel.handle(textHistory);
            this.database.setTransactionSuccessful();
            return;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<TextHistory> getAll() {
        // A pooled query with zero bind arguments; it must be released in finally.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT *FROM AppTextHistoryModel", 0);
        this.database.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor, and null passes no cancellation signal.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Columns are found by name, so their order in SELECT * does not matter; a missing
            // column throws before any row is read.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int originTextColumn = CursorUtil.getColumnIndexOrThrow(cursor, "originText");
            int originFlagImageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "originFlagImage");
            int originFlagCodeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "originFlagCode");
            int originFlagNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "originFlagName");
            int originTtsCodeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "originTtsCode");
            int destinationTextColumn = CursorUtil.getColumnIndexOrThrow(cursor, "destinationText");
            int destinationFlagImageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "destinationFlagImage");
            int destinationFlagCodeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "destinationFlagCode");
            int destinationFlagNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "destinationFlagName");
            int destinationTtsCodeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "destinationTtsCode");
            int isSavedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isSaved");
            // The list is sized to the row count; an empty table yields an empty list, never null.
            ArrayList<TextHistory> result = new ArrayList<TextHistory>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Text columns are checked with isNull first so that SQL NULL maps to a Java null.
                String originText = cursor.isNull(originTextColumn) ? null : cursor.getString(originTextColumn);
                int originFlagImage = cursor.getInt(originFlagImageColumn);
                String originFlagCode = cursor.isNull(originFlagCodeColumn) ? null : cursor.getString(originFlagCodeColumn);
                String originFlagName = cursor.isNull(originFlagNameColumn) ? null : cursor.getString(originFlagNameColumn);
                String originTtsCode = cursor.isNull(originTtsCodeColumn) ? null : cursor.getString(originTtsCodeColumn);
                String destinationText = cursor.isNull(destinationTextColumn) ? null : cursor.getString(destinationTextColumn);
                int destinationFlagImage = cursor.getInt(destinationFlagImageColumn);
                String destinationFlagCode = cursor.isNull(destinationFlagCodeColumn) ? null : cursor.getString(destinationFlagCodeColumn);
                String destinationFlagName = cursor.isNull(destinationFlagNameColumn) ? null : cursor.getString(destinationFlagNameColumn);
                String destinationTtsCode = cursor.isNull(destinationTtsCodeColumn) ? null : cursor.getString(destinationTtsCodeColumn);
                // Any nonzero isSaved value reads as true, matching the 1 or 0 the adapters write.
                boolean saved = cursor.getInt(isSavedColumn) != 0;
                TextHistory textHistory = new TextHistory(originText, originFlagImage, originFlagCode, originFlagName, originTtsCode, destinationText, destinationFlagImage, destinationFlagCode, destinationFlagName, destinationTtsCode, saved);
                // The constructor takes no id, so the row's key is set afterwards; without it, a
                // later update or delete of this object would use the wrong id.
                textHistory.setId(cursor.getLong(idColumn));
                result.add(textHistory);
            }
            return result;
        }
        finally {
            // The cursor is closed and the pooled query released even if mapping throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public TextHistory getById(long id) {
        // The single bind argument is the id being looked up.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT *FROM AppTextHistoryModel WHERE id=?", 1);
        query.bindLong(1,id);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int originTextColumn = CursorUtil.getColumnIndexOrThrow(cursor, "originText");
            int originFlagImageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "originFlagImage");
            int originFlagCodeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "originFlagCode");
            int originFlagNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "originFlagName");
            int originTtsCodeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "originTtsCode");
            int destinationTextColumn = CursorUtil.getColumnIndexOrThrow(cursor, "destinationText");
            int destinationFlagImageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "destinationFlagImage");
            int destinationFlagCodeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "destinationFlagCode");
            int destinationFlagNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "destinationFlagName");
            int destinationTtsCodeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "destinationTtsCode");
            int isSavedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isSaved");
            // Stays null when no row matches, so callers get null rather than an exception.
            TextHistory textHistory = null;
            // Only the first row is read; any further rows are ignored.
            if (cursor.moveToFirst()) {
                String originText = cursor.isNull(originTextColumn) ? null : cursor.getString(originTextColumn);
                int originFlagImage = cursor.getInt(originFlagImageColumn);
                String originFlagCode = cursor.isNull(originFlagCodeColumn) ? null : cursor.getString(originFlagCodeColumn);
                String originFlagName = cursor.isNull(originFlagNameColumn) ? null : cursor.getString(originFlagNameColumn);
                String originTtsCode = cursor.isNull(originTtsCodeColumn) ? null : cursor.getString(originTtsCodeColumn);
                String destinationText = cursor.isNull(destinationTextColumn) ? null : cursor.getString(destinationTextColumn);
                int destinationFlagImage = cursor.getInt(destinationFlagImageColumn);
                String destinationFlagCode = cursor.isNull(destinationFlagCodeColumn) ? null : cursor.getString(destinationFlagCodeColumn);
                String destinationFlagName = cursor.isNull(destinationFlagNameColumn) ? null : cursor.getString(destinationFlagNameColumn);
                String destinationTtsCode = cursor.isNull(destinationTtsCodeColumn) ? null : cursor.getString(destinationTtsCodeColumn);
                boolean saved = cursor.getInt(isSavedColumn) != 0;
                textHistory = new TextHistory(originText, originFlagImage, originFlagCode, originFlagName, originTtsCode, destinationText, destinationFlagImage, destinationFlagCode, destinationFlagName, destinationTtsCode, saved);
                textHistory.setId(cursor.getLong(idColumn));
            }
            return textHistory;
        }
        finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insertSingle(TextHistory textHistory) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // A constraint failure throws out of insert and skips setTransactionSuccessful, so
            // endTransaction rolls back. The key the database picks is not written back into
            // textHistory by this method.
            this.insertionAdapterOfAppTextHistoryModel.insert(textHistory);
            this.database.setTransactionSuccessful();
            return;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateSingle(TextHistory textHistory) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle runs the UPDATE for the entity's id; the changed-row count is discarded, so
            // an absent id passes silently.
            this.updateAdapterOfAppTextHistoryModel.handle(textHistory);
            this.database.setTransactionSuccessful();
            return;
        }
        finally {
            this.database.endTransaction();
        }
    }

}
