/*
 * Builds and manages a six-table SQLite store through Room: four translation tables (text and
 * camera, bookmarks and history) that share one twelve-column layout, and two chat tables that
 * each hold an id and a single text `list` column. createOpenHelper wires a RoomOpenHelper
 * delegate into the configured SupportSQLiteOpenHelper factory; the delegate creates, drops, opens
 * and validates the schema, and it checks the identity hash written into room_master_table.
 * createInvalidationTracker registers the same six table names for change tracking, and
 * clearAllTables empties them in a single transaction. Each DAO getter creates its implementation
 * once, on first use, and passes this database to it; later calls return the cached instance.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.utils;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.AppCameraHistoryDao;
import app.data.dao.AppCameraHistoryDaoImpl;
import app.data.dao.AppChatBookmarkDao;
import app.data.dao.AppChatBookmarkDaoImpl;
import app.data.dao.BookmarkDao;
import app.data.dao.CameraBookmarkDaoImpl;
import app.data.dao.CameraHistoryDao;
import app.data.dao.ChatHistoryDaoImpl;
import app.data.dao.SavedItemDao;
import app.data.dao.TextBookmarkDao;
import app.data.dao.TextBookmarkDaoImpl;
import app.data.dao.TextHistoryDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Concrete database behind AppTranslatorRoomDatabase. Its six DAO fields are the only state it
 * holds, and the SQLite connection, the callbacks and the transactions all come from the
 * superclass.
 */
public final class AppTranslatorRoomDatabase_Impl extends AppTranslatorRoomDatabase {
    /**
     * Filled lazily by getCameraBookmarkDao. It is volatile so that the unsynchronized first null
     * check in the getter sees a fully published instance once another thread has assigned it
     * under the lock.
     */
    private volatile BookmarkDao _appCameraBookmarkDao;

    /**
     * Filled lazily by getCameraHistoryDao, using the same volatile double-checked pattern as the
     * other DAO fields.
     */
    private volatile CameraHistoryDao _appCameraHistoryDao;

    /**
     * Filled lazily by getChatBookmarkDao.
     */
    private volatile AppChatBookmarkDao _appChatBookmarkDao;

    /**
     * Filled lazily by getChatHistoryDao, which stores a ChatHistoryDaoImpl here under the
     * AppCameraHistoryDao type.
     */
    private volatile AppCameraHistoryDao _appChatHistoryDao;

    /**
     * Filled lazily by getTextBookmarkDao.
     */
    private volatile TextBookmarkDao _appTextBookmarkDao;

    /**
     * Filled lazily by getTextHistoryDao, which stores a TextHistoryDaoImpl here under the
     * SavedItemDao type.
     */
    private volatile SavedItemDao _appTextHistoryDao;

    /**
     * Called by Room while the database is being built. It returns a helper whose callback is the
     * RoomOpenHelper below, so every create, open, upgrade and validation passes through the
     * delegate methods defined inline here.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 passed to the Delegate is the schema version. If the version stored on the device
        // differs, Room runs migrations, and onPreMigrate, onValidateSchema and onPostMigrate are
        // then called around them.
        RoomOpenHelper db = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            // Runs only when the database file is first created. Each statement uses IF NOT
            // EXISTS, so running it again against existing tables does not fail.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // In this table and the three that follow, the flag image columns and isSaved are
                // INTEGER NOT NULL, and every text column is nullable. onValidateSchema expects
                // exactly this, so changing a constraint here means changing the matching Column
                // entry there too.
                db.execSQL("CREATE TABLE IF NOT EXISTS `AppTextBookmarkModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originText` TEXT, `originFlagImage` INTEGER NOT NULL, `originFlagCode` TEXT, `originFlagName` TEXT, `originTtsCode` TEXT, `destinationText` TEXT, `destinationFlagImage` INTEGER NOT NULL, `destinationFlagCode` TEXT, `destinationFlagName` TEXT, `destinationTtsCode` TEXT, `isSaved` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `AppTextHistoryModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originText` TEXT, `originFlagImage` INTEGER NOT NULL, `originFlagCode` TEXT, `originFlagName` TEXT, `originTtsCode` TEXT, `destinationText` TEXT, `destinationFlagImage` INTEGER NOT NULL, `destinationFlagCode` TEXT, `destinationFlagName` TEXT, `destinationTtsCode` TEXT, `isSaved` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `AppCameraBookmarkModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originText` TEXT, `originFlagImage` INTEGER NOT NULL, `originFlagCode` TEXT, `originFlagName` TEXT, `originTtsCode` TEXT, `destinationText` TEXT, `destinationFlagImage` INTEGER NOT NULL, `destinationFlagCode` TEXT, `destinationFlagName` TEXT, `destinationTtsCode` TEXT, `isSaved` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `AppCameraHistoryModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originText` TEXT, `originFlagImage` INTEGER NOT NULL, `originFlagCode` TEXT, `originFlagName` TEXT, `originTtsCode` TEXT, `destinationText` TEXT, `destinationFlagImage` INTEGER NOT NULL, `destinationFlagCode` TEXT, `destinationFlagName` TEXT, `destinationTtsCode` TEXT, `isSaved` INTEGER NOT NULL)");
                // The chat tables keep all their content in one nullable TEXT column called list,
                // next to the auto-increment id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `AppChatBookmarkModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `list` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `AppChatHistoryModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `list` TEXT)");
                // room_master_table has one row with the fixed id 42, and that row holds the
                // schema identity hash.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE overwrites the single row keyed 42. The stored string must
                // equal the identity hash passed to the RoomOpenHelper constructor, because on
                // open Room compares the two and rejects the file if they differ.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e4badeb9c7843aa6a7ce13eb19414407')");
            }

            // Drops all six tables when Room rebuilds the schema destructively. room_master_table
            // is not dropped here; the next createAllTables call rewrites its row.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `AppTextBookmarkModel`");
                db.execSQL("DROP TABLE IF EXISTS `AppTextHistoryModel`");
                db.execSQL("DROP TABLE IF EXISTS `AppCameraBookmarkModel`");
                db.execSQL("DROP TABLE IF EXISTS `AppCameraHistoryModel`");
                db.execSQL("DROP TABLE IF EXISTS `AppChatBookmarkModel`");
                db.execSQL("DROP TABLE IF EXISTS `AppChatHistoryModel`");
                // This loop calls no method on the callbacks. It only checks each registered entry
                // for null, and a null entry throws NullPointerException after the tables have
                // already been dropped.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull(mCallbacks.get(_i));
                    }
                }
            }

            // Runs after createAllTables on a new database. Like the loop in dropAllTables, it
            // only checks each callback for null.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull(mCallbacks.get(_i));
                    }
                }
            }

            // Runs on every open, after any creation or migration.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is assigned before the invalidation tracker is set up and before any
                // callback runs, so code reached from either already sees the open database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        // Unlike onCreate, this loop calls onOpen on each registered callback, in
                        // registration order. A null entry here throws NullPointerException.
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            // Before migrations run, the FTS sync triggers that Room manages are dropped. No FTS
            // tables are declared in this schema.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Builds the expected TableInfo for each table, reads the real table with
            // TableInfo.read, and compares the two. It returns at the first mismatch, so a broken
            // table hides any later broken tables in the error message. The tables are checked in
            // the order they are created.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // A map size of 12 matches the twelve columns put below. Comparison uses the map
                // contents, not the insertion order.
                final HashMap<String, TableInfo.Column> _columnsAppTextBookmarkModel = new HashMap<String, TableInfo.Column>(12);
                // The Column arguments are name, declared type, notNull, primary key position,
                // default value and creation source. id is the only column with position 1, and 0
                // marks every other column as not part of the key.
                _columnsAppTextBookmarkModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAppTextBookmarkModel.put("originText", new TableInfo.Column("originText", "TEXT", false, 0, null, 1));
                // notNull is true here because the CREATE statement declares originFlagImage as
                // INTEGER NOT NULL. If the two disagree, validation fails.
                _columnsAppTextBookmarkModel.put("originFlagImage", new TableInfo.Column("originFlagImage", "INTEGER", true, 0, null, 1));
                _columnsAppTextBookmarkModel.put("originFlagCode", new TableInfo.Column("originFlagCode", "TEXT", false, 0, null, 1));
                _columnsAppTextBookmarkModel.put("originFlagName", new TableInfo.Column("originFlagName", "TEXT", false, 0, null, 1));
                _columnsAppTextBookmarkModel.put("originTtsCode", new TableInfo.Column("originTtsCode", "TEXT", false, 0, null, 1));
                _columnsAppTextBookmarkModel.put("destinationText", new TableInfo.Column("destinationText", "TEXT", false, 0, null, 1));
                _columnsAppTextBookmarkModel.put("destinationFlagImage", new TableInfo.Column("destinationFlagImage", "INTEGER", true, 0, null, 1));
                _columnsAppTextBookmarkModel.put("destinationFlagCode", new TableInfo.Column("destinationFlagCode", "TEXT", false, 0, null, 1));
                _columnsAppTextBookmarkModel.put("destinationFlagName", new TableInfo.Column("destinationFlagName", "TEXT", false, 0, null, 1));
                _columnsAppTextBookmarkModel.put("destinationTtsCode", new TableInfo.Column("destinationTtsCode", "TEXT", false, 0, null, 1));
                _columnsAppTextBookmarkModel.put("isSaved", new TableInfo.Column("isSaved", "INTEGER", true, 0, null, 1));
                // Empty foreign key and index sets mean the real table must also have none. Adding
                // an index in SQL without listing it here would fail validation.
                final HashSet<TableInfo.ForeignKey> _foreignKeysAppTextBookmarkModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAppTextBookmarkModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAppTextBookmarkModel = new TableInfo("AppTextBookmarkModel", _columnsAppTextBookmarkModel, _foreignKeysAppTextBookmarkModel, _indicesAppTextBookmarkModel);
                final TableInfo _existingAppTextBookmarkModel = TableInfo.read(db, "AppTextBookmarkModel");
                // A mismatch returns false with the entity class name and both descriptions. Room
                // then raises an error on open instead of handing out DAOs.
                if (! _infoAppTextBookmarkModel.equals(_existingAppTextBookmarkModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "AppTextBookmarkModel(com.zalrinex.text.speech.camera.translate.dictionary.room_models.AppTextBookmarkModel).\n"
                            + " Expected:\n" + _infoAppTextBookmarkModel + "\n"
                            + " Found:\n" + _existingAppTextBookmarkModel);
                }
                // Same twelve-column expectation as the text bookmark table, checked against
                // AppTextHistoryModel.
                final HashMap<String, TableInfo.Column> _columnsAppTextHistoryModel = new HashMap<String, TableInfo.Column>(12);
                _columnsAppTextHistoryModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAppTextHistoryModel.put("originText", new TableInfo.Column("originText", "TEXT", false, 0, null, 1));
                _columnsAppTextHistoryModel.put("originFlagImage", new TableInfo.Column("originFlagImage", "INTEGER", true, 0, null, 1));
                _columnsAppTextHistoryModel.put("originFlagCode", new TableInfo.Column("originFlagCode", "TEXT", false, 0, null, 1));
                _columnsAppTextHistoryModel.put("originFlagName", new TableInfo.Column("originFlagName", "TEXT", false, 0, null, 1));
                _columnsAppTextHistoryModel.put("originTtsCode", new TableInfo.Column("originTtsCode", "TEXT", false, 0, null, 1));
                _columnsAppTextHistoryModel.put("destinationText", new TableInfo.Column("destinationText", "TEXT", false, 0, null, 1));
                _columnsAppTextHistoryModel.put("destinationFlagImage", new TableInfo.Column("destinationFlagImage", "INTEGER", true, 0, null, 1));
                _columnsAppTextHistoryModel.put("destinationFlagCode", new TableInfo.Column("destinationFlagCode", "TEXT", false, 0, null, 1));
                _columnsAppTextHistoryModel.put("destinationFlagName", new TableInfo.Column("destinationFlagName", "TEXT", false, 0, null, 1));
                _columnsAppTextHistoryModel.put("destinationTtsCode", new TableInfo.Column("destinationTtsCode", "TEXT", false, 0, null, 1));
                _columnsAppTextHistoryModel.put("isSaved", new TableInfo.Column("isSaved", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAppTextHistoryModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAppTextHistoryModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAppTextHistoryModel = new TableInfo("AppTextHistoryModel", _columnsAppTextHistoryModel, _foreignKeysAppTextHistoryModel, _indicesAppTextHistoryModel);
                final TableInfo _existingAppTextHistoryModel = TableInfo.read(db, "AppTextHistoryModel");
                if (! _infoAppTextHistoryModel.equals(_existingAppTextHistoryModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "AppTextHistoryModel(com.zalrinex.text.speech.camera.translate.dictionary.room_models.AppTextHistoryModel).\n"
                            + " Expected:\n" + _infoAppTextHistoryModel + "\n"
                            + " Found:\n" + _existingAppTextHistoryModel);
                }
                // Same column set again, for AppCameraBookmarkModel.
                final HashMap<String, TableInfo.Column> _columnsAppCameraBookmarkModel = new HashMap<String, TableInfo.Column>(12);
                _columnsAppCameraBookmarkModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAppCameraBookmarkModel.put("originText", new TableInfo.Column("originText", "TEXT", false, 0, null, 1));
                _columnsAppCameraBookmarkModel.put("originFlagImage", new TableInfo.Column("originFlagImage", "INTEGER", true, 0, null, 1));
                _columnsAppCameraBookmarkModel.put("originFlagCode", new TableInfo.Column("originFlagCode", "TEXT", false, 0, null, 1));
                _columnsAppCameraBookmarkModel.put("originFlagName", new TableInfo.Column("originFlagName", "TEXT", false, 0, null, 1));
                _columnsAppCameraBookmarkModel.put("originTtsCode", new TableInfo.Column("originTtsCode", "TEXT", false, 0, null, 1));
                _columnsAppCameraBookmarkModel.put("destinationText", new TableInfo.Column("destinationText", "TEXT", false, 0, null, 1));
                _columnsAppCameraBookmarkModel.put("destinationFlagImage", new TableInfo.Column("destinationFlagImage", "INTEGER", true, 0, null, 1));
                _columnsAppCameraBookmarkModel.put("destinationFlagCode", new TableInfo.Column("destinationFlagCode", "TEXT", false, 0, null, 1));
                _columnsAppCameraBookmarkModel.put("destinationFlagName", new TableInfo.Column("destinationFlagName", "TEXT", false, 0, null, 1));
                _columnsAppCameraBookmarkModel.put("destinationTtsCode", new TableInfo.Column("destinationTtsCode", "TEXT", false, 0, null, 1));
                _columnsAppCameraBookmarkModel.put("isSaved", new TableInfo.Column("isSaved", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAppCameraBookmarkModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAppCameraBookmarkModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAppCameraBookmarkModel = new TableInfo("AppCameraBookmarkModel", _columnsAppCameraBookmarkModel, _foreignKeysAppCameraBookmarkModel, _indicesAppCameraBookmarkModel);
                final TableInfo _existingAppCameraBookmarkModel = TableInfo.read(db, "AppCameraBookmarkModel");
                if (! _infoAppCameraBookmarkModel.equals(_existingAppCameraBookmarkModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "AppCameraBookmarkModel(com.zalrinex.text.speech.camera.translate.dictionary.room_models.AppCameraBookmarkModel).\n"
                            + " Expected:\n" + _infoAppCameraBookmarkModel + "\n"
                            + " Found:\n" + _existingAppCameraBookmarkModel);
                }
                // Same column set again, for AppCameraHistoryModel.
                final HashMap<String, TableInfo.Column> _columnsAppCameraHistoryModel = new HashMap<String, TableInfo.Column>(12);
                _columnsAppCameraHistoryModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAppCameraHistoryModel.put("originText", new TableInfo.Column("originText", "TEXT", false, 0, null, 1));
                _columnsAppCameraHistoryModel.put("originFlagImage", new TableInfo.Column("originFlagImage", "INTEGER", true, 0, null, 1));
                _columnsAppCameraHistoryModel.put("originFlagCode", new TableInfo.Column("originFlagCode", "TEXT", false, 0, null, 1));
                _columnsAppCameraHistoryModel.put("originFlagName", new TableInfo.Column("originFlagName", "TEXT", false, 0, null, 1));
                _columnsAppCameraHistoryModel.put("originTtsCode", new TableInfo.Column("originTtsCode", "TEXT", false, 0, null, 1));
                _columnsAppCameraHistoryModel.put("destinationText", new TableInfo.Column("destinationText", "TEXT", false, 0, null, 1));
                _columnsAppCameraHistoryModel.put("destinationFlagImage", new TableInfo.Column("destinationFlagImage", "INTEGER", true, 0, null, 1));
                _columnsAppCameraHistoryModel.put("destinationFlagCode", new TableInfo.Column("destinationFlagCode", "TEXT", false, 0, null, 1));
                _columnsAppCameraHistoryModel.put("destinationFlagName", new TableInfo.Column("destinationFlagName", "TEXT", false, 0, null, 1));
                _columnsAppCameraHistoryModel.put("destinationTtsCode", new TableInfo.Column("destinationTtsCode", "TEXT", false, 0, null, 1));
                _columnsAppCameraHistoryModel.put("isSaved", new TableInfo.Column("isSaved", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAppCameraHistoryModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAppCameraHistoryModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAppCameraHistoryModel = new TableInfo("AppCameraHistoryModel", _columnsAppCameraHistoryModel, _foreignKeysAppCameraHistoryModel, _indicesAppCameraHistoryModel);
                final TableInfo _existingAppCameraHistoryModel = TableInfo.read(db, "AppCameraHistoryModel");
                if (! _infoAppCameraHistoryModel.equals(_existingAppCameraHistoryModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "AppCameraHistoryModel(com.zalrinex.text.speech.camera.translate.dictionary.room_models.AppCameraHistoryModel).\n"
                            + " Expected:\n" + _infoAppCameraHistoryModel + "\n"
                            + " Found:\n" + _existingAppCameraHistoryModel);
                }
                // Only two columns are expected here: the integer primary key id and the nullable
                // list text.
                final HashMap<String, TableInfo.Column> _columnsAppChatBookmarkModel = new HashMap<String, TableInfo.Column>(2);
                _columnsAppChatBookmarkModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAppChatBookmarkModel.put("list", new TableInfo.Column("list", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAppChatBookmarkModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAppChatBookmarkModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAppChatBookmarkModel = new TableInfo("AppChatBookmarkModel", _columnsAppChatBookmarkModel, _foreignKeysAppChatBookmarkModel, _indicesAppChatBookmarkModel);
                final TableInfo _existingAppChatBookmarkModel = TableInfo.read(db, "AppChatBookmarkModel");
                if (! _infoAppChatBookmarkModel.equals(_existingAppChatBookmarkModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "AppChatBookmarkModel(com.zalrinex.text.speech.camera.translate.dictionary.room_models.AppChatBookmarkModel).\n"
                            + " Expected:\n" + _infoAppChatBookmarkModel + "\n"
                            + " Found:\n" + _existingAppChatBookmarkModel);
                }
                // Same two-column expectation, for AppChatHistoryModel.
                final HashMap<String, TableInfo.Column> _columnsAppChatHistoryModel = new HashMap<String, TableInfo.Column>(2);
                _columnsAppChatHistoryModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAppChatHistoryModel.put("list", new TableInfo.Column("list", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAppChatHistoryModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAppChatHistoryModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAppChatHistoryModel = new TableInfo("AppChatHistoryModel", _columnsAppChatHistoryModel, _foreignKeysAppChatHistoryModel, _indicesAppChatHistoryModel);
                final TableInfo _existingAppChatHistoryModel = TableInfo.read(db, "AppChatHistoryModel");
                if (! _infoAppChatHistoryModel.equals(_existingAppChatHistoryModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "AppChatHistoryModel(com.zalrinex.text.speech.camera.translate.dictionary.room_models.AppChatHistoryModel).\n"
                            + " Expected:\n" + _infoAppChatHistoryModel + "\n"
                            + " Found:\n" + _existingAppChatHistoryModel);
                }
                // Reached only when all six tables have matched. A null message goes with a
                // success result.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // No work after migrations. Any FTS triggers dropped in onPreMigrate are not recreated
            // here.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {}
        }, "e4badeb9c7843aa6a7ce13eb19414407", "206fba5e6e68e380cdcc54944d8922ec");
        // The context and name come from the DatabaseConfiguration Room assembled. The name can be
        // null, and SQLite open helpers treat a null name as an in-memory database.
        Context context = configuration.context;
        String name = configuration.name;
        // Fails before any factory call if the builder was given no context.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // the open helper comes from the configured helper factory
        SupportSQLiteOpenHelper.Factory factory = configuration.sqliteOpenHelperFactory;
        // The RoomOpenHelper built above becomes the callback, so the factory's helper routes its
        // lifecycle events into the delegate.
        return factory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(db).build());
    }

    /**
     * Room calls this once to build the tracker that notifies observers when these tables change.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Empty maps because no FTS shadow tables and no views are declared. The varargs list must
        // name every table that observers or DAOs may watch.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AppTextBookmarkModel","AppTextHistoryModel","AppCameraBookmarkModel","AppCameraHistoryModel","AppChatBookmarkModel","AppChatHistoryModel");
    }

    /**
     * Deletes every row from the six tables without dropping them, so the schema and
     * room_master_table stay as they are.
     */
    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, because the deletes and VACUUM below do blocking
        // disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All six deletes commit together or not at all. If any execSQL throws,
            // setTransactionSuccessful is skipped and endTransaction rolls the deletes back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `AppTextBookmarkModel`");
            _db.execSQL("DELETE FROM `AppTextHistoryModel`");
            _db.execSQL("DELETE FROM `AppCameraBookmarkModel`");
            _db.execSQL("DELETE FROM `AppCameraHistoryModel`");
            _db.execSQL("DELETE FROM `AppChatBookmarkModel`");
            _db.execSQL("DELETE FROM `AppChatHistoryModel`");
            super.setTransactionSuccessful();
        } finally {
            // This runs whether the deletes succeeded or failed, so the checkpoint and VACUUM
            // below also run after a rollback.
            super.endTransaction();
            // A FULL checkpoint copies the write-ahead log back into the main file so VACUUM can
            // shrink it. The returned cursor is closed at once because only the side effect is
            // needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. If this call was nested in an outer
            // transaction, inTransaction stays true and the VACUUM is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Maps each DAO interface to the converter classes that its implementation reports. Room uses
     * this map to check that every required converter was supplied to the builder.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Keys are interface types and values come from static methods on implementation classes.
        // Each pairing here is one of the six used by the matching getter below.
        _typeConvertersMap.put(SavedItemDao.class, TextHistoryDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(TextBookmarkDao.class, TextBookmarkDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CameraHistoryDao.class, AppCameraHistoryDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(BookmarkDao.class, CameraBookmarkDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(AppCameraHistoryDao.class, ChatHistoryDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(AppChatBookmarkDao.class, AppChatBookmarkDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * Double-checked locking: the first read avoids taking the lock once the DAO exists, and the
     * second read inside synchronized(this) stops two threads from each building one. Every getter
     * below follows this pattern and locks on the same object.
     */
    @Override
    public TextBookmarkDao getTextBookmarkDao() {
        if (_appTextBookmarkDao != null) {
            return _appTextBookmarkDao;
        } else {
            synchronized(this) {
                if(_appTextBookmarkDao == null) {
                    // Each implementation receives this database, and it uses it to run its
                    // queries and transactions.
                    _appTextBookmarkDao = new TextBookmarkDaoImpl(this);
                }
                return _appTextBookmarkDao;
            }
        }
    }

    /**
     * Returns the single TextHistoryDaoImpl as a SavedItemDao, created under the lock on first
     * call.
     */
    @Override
    public SavedItemDao getTextHistoryDao() {
        if (_appTextHistoryDao != null) {
            return _appTextHistoryDao;
        } else {
            synchronized(this) {
                if(_appTextHistoryDao == null) {
                    _appTextHistoryDao = new TextHistoryDaoImpl(this);
                }
                return _appTextHistoryDao;
            }
        }
    }

    /**
     * Returns the single CameraBookmarkDaoImpl as a BookmarkDao.
     */
    @Override
    public BookmarkDao getCameraBookmarkDao() {
        if (_appCameraBookmarkDao != null) {
            return _appCameraBookmarkDao;
        } else {
            synchronized(this) {
                if(_appCameraBookmarkDao == null) {
                    _appCameraBookmarkDao = new CameraBookmarkDaoImpl(this);
                }
                return _appCameraBookmarkDao;
            }
        }
    }

    /**
     * Returns the single AppCameraHistoryDaoImpl as a CameraHistoryDao.
     */
    @Override
    public CameraHistoryDao getCameraHistoryDao() {
        if (_appCameraHistoryDao != null) {
            return _appCameraHistoryDao;
        } else {
            synchronized(this) {
                if(_appCameraHistoryDao == null) {
                    _appCameraHistoryDao = new AppCameraHistoryDaoImpl(this);
                }
                return _appCameraHistoryDao;
            }
        }
    }

    /**
     * Returns the single AppChatBookmarkDaoImpl.
     */
    @Override
    public AppChatBookmarkDao getChatBookmarkDao() {
        if (_appChatBookmarkDao != null) {
            return _appChatBookmarkDao;
        } else {
            synchronized(this) {
                if(_appChatBookmarkDao == null) {
                    _appChatBookmarkDao = new AppChatBookmarkDaoImpl(this);
                }
                return _appChatBookmarkDao;
            }
        }
    }

    /**
     * Returns the single ChatHistoryDaoImpl as an AppCameraHistoryDao, the same type that
     * getRequiredTypeConverters uses as the key for ChatHistoryDaoImpl's converters.
     */
    @Override
    public AppCameraHistoryDao getChatHistoryDao() {
        if (_appChatHistoryDao != null) {
            return _appChatHistoryDao;
        } else {
            synchronized(this) {
                if(_appChatHistoryDao == null) {
                    _appChatHistoryDao = new ChatHistoryDaoImpl(this);
                }
                return _appChatHistoryDao;
            }
        }
    }
}
