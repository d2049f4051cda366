package com.zalrinex.text.speech.camera.translate.dictionary.utils;

import android.content.Context;

import c.s.l;
import c.s.r.c_2;
import c.u.a.b_2;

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

public final class AppTranslatorRoomDatabase_Impl extends AppTranslatorRoomDatabase {
    private volatile BookmarkDao _appCameraBookmarkDao;

    private volatile CameraHistoryDao _appCameraHistoryDao;

    private volatile AppChatBookmarkDao _appChatBookmarkDao;

    private volatile AppCameraHistoryDao _appChatHistoryDao;

    private volatile TextBookmarkDao _appTextBookmarkDao;

    private volatile SavedItemDao _appTextHistoryDao;

    @Override
    public c.u.a.c_2 createOpenHelper(c.s.c_2 configuration) {
        l db = new l(configuration, new l.a(2) {
            @Override
            public void createAllTables(b_2 db) {
                db.s("CREATE TABLE IF NOT EXISTS `AppTextBookmarkModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originText` TEXT, `originFlagImage` INTEGER NOT NULL, `originFlagCode` TEXT, `originFlagName` TEXT, `originTtsCode` TEXT, `destinationText` TEXT, `destinationFlagImage` INTEGER NOT NULL, `destinationFlagCode` TEXT, `destinationFlagName` TEXT, `destinationTtsCode` TEXT, `isSaved` INTEGER NOT NULL)");
                db.s("CREATE TABLE IF NOT EXISTS `AppTextHistoryModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originText` TEXT, `originFlagImage` INTEGER NOT NULL, `originFlagCode` TEXT, `originFlagName` TEXT, `originTtsCode` TEXT, `destinationText` TEXT, `destinationFlagImage` INTEGER NOT NULL, `destinationFlagCode` TEXT, `destinationFlagName` TEXT, `destinationTtsCode` TEXT, `isSaved` INTEGER NOT NULL)");
                db.s("CREATE TABLE IF NOT EXISTS `AppCameraBookmarkModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originText` TEXT, `originFlagImage` INTEGER NOT NULL, `originFlagCode` TEXT, `originFlagName` TEXT, `originTtsCode` TEXT, `destinationText` TEXT, `destinationFlagImage` INTEGER NOT NULL, `destinationFlagCode` TEXT, `destinationFlagName` TEXT, `destinationTtsCode` TEXT, `isSaved` INTEGER NOT NULL)");
                db.s("CREATE TABLE IF NOT EXISTS `AppCameraHistoryModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originText` TEXT, `originFlagImage` INTEGER NOT NULL, `originFlagCode` TEXT, `originFlagName` TEXT, `originTtsCode` TEXT, `destinationText` TEXT, `destinationFlagImage` INTEGER NOT NULL, `destinationFlagCode` TEXT, `destinationFlagName` TEXT, `destinationTtsCode` TEXT, `isSaved` INTEGER NOT NULL)");
                db.s("CREATE TABLE IF NOT EXISTS `AppChatBookmarkModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `list` TEXT)");
                db.s("CREATE TABLE IF NOT EXISTS `AppChatHistoryModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `list` TEXT)");
                db.s("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.s("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e4badeb9c7843aa6a7ce13eb19414407')");
            }

            @Override
            public void dropAllTables(b_2 db) {
                db.s("DROP TABLE IF EXISTS `AppTextBookmarkModel`");
                db.s("DROP TABLE IF EXISTS `AppTextHistoryModel`");
                db.s("DROP TABLE IF EXISTS `AppCameraBookmarkModel`");
                db.s("DROP TABLE IF EXISTS `AppCameraHistoryModel`");
                db.s("DROP TABLE IF EXISTS `AppChatBookmarkModel`");
                db.s("DROP TABLE IF EXISTS `AppChatHistoryModel`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull(mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onCreate(b_2 db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull(mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onOpen(b_2 db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        ((c.s.k.b_2) mCallbacks.get(_i)).a(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(b_2 db) {
                c.s.r.b_2.a(db);
            }

            @Override
            public l.b_2 onValidateSchema(b_2 db) {
                final HashMap<String, c_2.a> _columnsAppTextBookmarkModel = new HashMap<String, c_2.a>(12);
                _columnsAppTextBookmarkModel.put("id", new c_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsAppTextBookmarkModel.put("originText", new c_2.a("originText", "TEXT", false, 0, null, 1));
                _columnsAppTextBookmarkModel.put("originFlagImage", new c_2.a("originFlagImage", "INTEGER", true, 0, null, 1));
                _columnsAppTextBookmarkModel.put("originFlagCode", new c_2.a("originFlagCode", "TEXT", false, 0, null, 1));
                _columnsAppTextBookmarkModel.put("originFlagName", new c_2.a("originFlagName", "TEXT", false, 0, null, 1));
                _columnsAppTextBookmarkModel.put("originTtsCode", new c_2.a("originTtsCode", "TEXT", false, 0, null, 1));
                _columnsAppTextBookmarkModel.put("destinationText", new c_2.a("destinationText", "TEXT", false, 0, null, 1));
                _columnsAppTextBookmarkModel.put("destinationFlagImage", new c_2.a("destinationFlagImage", "INTEGER", true, 0, null, 1));
                _columnsAppTextBookmarkModel.put("destinationFlagCode", new c_2.a("destinationFlagCode", "TEXT", false, 0, null, 1));
                _columnsAppTextBookmarkModel.put("destinationFlagName", new c_2.a("destinationFlagName", "TEXT", false, 0, null, 1));
                _columnsAppTextBookmarkModel.put("destinationTtsCode", new c_2.a("destinationTtsCode", "TEXT", false, 0, null, 1));
                _columnsAppTextBookmarkModel.put("isSaved", new c_2.a("isSaved", "INTEGER", true, 0, null, 1));
                final HashSet<c_2.b_2> _foreignKeysAppTextBookmarkModel = new HashSet<c_2.b_2>(0);
                final HashSet<c_2.d_2> _indicesAppTextBookmarkModel = new HashSet<c_2.d_2>(0);
                final c_2 _infoAppTextBookmarkModel = new c_2("AppTextBookmarkModel", _columnsAppTextBookmarkModel, _foreignKeysAppTextBookmarkModel, _indicesAppTextBookmarkModel);
                final c_2 _existingAppTextBookmarkModel = c_2.a(db, "AppTextBookmarkModel");
                if (! _infoAppTextBookmarkModel.equals(_existingAppTextBookmarkModel)) {
                    return new l.b_2(false, "AppTextBookmarkModel(com.zalrinex.text.speech.camera.translate.dictionary.room_models.AppTextBookmarkModel).\n"
                            + " Expected:\n" + _infoAppTextBookmarkModel + "\n"
                            + " Found:\n" + _existingAppTextBookmarkModel);
                }
                final HashMap<String, c_2.a> _columnsAppTextHistoryModel = new HashMap<String, c_2.a>(12);
                _columnsAppTextHistoryModel.put("id", new c_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsAppTextHistoryModel.put("originText", new c_2.a("originText", "TEXT", false, 0, null, 1));
                _columnsAppTextHistoryModel.put("originFlagImage", new c_2.a("originFlagImage", "INTEGER", true, 0, null, 1));
                _columnsAppTextHistoryModel.put("originFlagCode", new c_2.a("originFlagCode", "TEXT", false, 0, null, 1));
                _columnsAppTextHistoryModel.put("originFlagName", new c_2.a("originFlagName", "TEXT", false, 0, null, 1));
                _columnsAppTextHistoryModel.put("originTtsCode", new c_2.a("originTtsCode", "TEXT", false, 0, null, 1));
                _columnsAppTextHistoryModel.put("destinationText", new c_2.a("destinationText", "TEXT", false, 0, null, 1));
                _columnsAppTextHistoryModel.put("destinationFlagImage", new c_2.a("destinationFlagImage", "INTEGER", true, 0, null, 1));
                _columnsAppTextHistoryModel.put("destinationFlagCode", new c_2.a("destinationFlagCode", "TEXT", false, 0, null, 1));
                _columnsAppTextHistoryModel.put("destinationFlagName", new c_2.a("destinationFlagName", "TEXT", false, 0, null, 1));
                _columnsAppTextHistoryModel.put("destinationTtsCode", new c_2.a("destinationTtsCode", "TEXT", false, 0, null, 1));
                _columnsAppTextHistoryModel.put("isSaved", new c_2.a("isSaved", "INTEGER", true, 0, null, 1));
                final HashSet<c_2.b_2> _foreignKeysAppTextHistoryModel = new HashSet<c_2.b_2>(0);
                final HashSet<c_2.d_2> _indicesAppTextHistoryModel = new HashSet<c_2.d_2>(0);
                final c_2 _infoAppTextHistoryModel = new c_2("AppTextHistoryModel", _columnsAppTextHistoryModel, _foreignKeysAppTextHistoryModel, _indicesAppTextHistoryModel);
                final c_2 _existingAppTextHistoryModel = c_2.a(db, "AppTextHistoryModel");
                if (! _infoAppTextHistoryModel.equals(_existingAppTextHistoryModel)) {
                    return new l.b_2(false, "AppTextHistoryModel(com.zalrinex.text.speech.camera.translate.dictionary.room_models.AppTextHistoryModel).\n"
                            + " Expected:\n" + _infoAppTextHistoryModel + "\n"
                            + " Found:\n" + _existingAppTextHistoryModel);
                }
                final HashMap<String, c_2.a> _columnsAppCameraBookmarkModel = new HashMap<String, c_2.a>(12);
                _columnsAppCameraBookmarkModel.put("id", new c_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsAppCameraBookmarkModel.put("originText", new c_2.a("originText", "TEXT", false, 0, null, 1));
                _columnsAppCameraBookmarkModel.put("originFlagImage", new c_2.a("originFlagImage", "INTEGER", true, 0, null, 1));
                _columnsAppCameraBookmarkModel.put("originFlagCode", new c_2.a("originFlagCode", "TEXT", false, 0, null, 1));
                _columnsAppCameraBookmarkModel.put("originFlagName", new c_2.a("originFlagName", "TEXT", false, 0, null, 1));
                _columnsAppCameraBookmarkModel.put("originTtsCode", new c_2.a("originTtsCode", "TEXT", false, 0, null, 1));
                _columnsAppCameraBookmarkModel.put("destinationText", new c_2.a("destinationText", "TEXT", false, 0, null, 1));
                _columnsAppCameraBookmarkModel.put("destinationFlagImage", new c_2.a("destinationFlagImage", "INTEGER", true, 0, null, 1));
                _columnsAppCameraBookmarkModel.put("destinationFlagCode", new c_2.a("destinationFlagCode", "TEXT", false, 0, null, 1));
                _columnsAppCameraBookmarkModel.put("destinationFlagName", new c_2.a("destinationFlagName", "TEXT", false, 0, null, 1));
                _columnsAppCameraBookmarkModel.put("destinationTtsCode", new c_2.a("destinationTtsCode", "TEXT", false, 0, null, 1));
                _columnsAppCameraBookmarkModel.put("isSaved", new c_2.a("isSaved", "INTEGER", true, 0, null, 1));
                final HashSet<c_2.b_2> _foreignKeysAppCameraBookmarkModel = new HashSet<c_2.b_2>(0);
                final HashSet<c_2.d_2> _indicesAppCameraBookmarkModel = new HashSet<c_2.d_2>(0);
                final c_2 _infoAppCameraBookmarkModel = new c_2("AppCameraBookmarkModel", _columnsAppCameraBookmarkModel, _foreignKeysAppCameraBookmarkModel, _indicesAppCameraBookmarkModel);
                final c_2 _existingAppCameraBookmarkModel = c_2.a(db, "AppCameraBookmarkModel");
                if (! _infoAppCameraBookmarkModel.equals(_existingAppCameraBookmarkModel)) {
                    return new l.b_2(false, "AppCameraBookmarkModel(com.zalrinex.text.speech.camera.translate.dictionary.room_models.AppCameraBookmarkModel).\n"
                            + " Expected:\n" + _infoAppCameraBookmarkModel + "\n"
                            + " Found:\n" + _existingAppCameraBookmarkModel);
                }
                final HashMap<String, c_2.a> _columnsAppCameraHistoryModel = new HashMap<String, c_2.a>(12);
                _columnsAppCameraHistoryModel.put("id", new c_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsAppCameraHistoryModel.put("originText", new c_2.a("originText", "TEXT", false, 0, null, 1));
                _columnsAppCameraHistoryModel.put("originFlagImage", new c_2.a("originFlagImage", "INTEGER", true, 0, null, 1));
                _columnsAppCameraHistoryModel.put("originFlagCode", new c_2.a("originFlagCode", "TEXT", false, 0, null, 1));
                _columnsAppCameraHistoryModel.put("originFlagName", new c_2.a("originFlagName", "TEXT", false, 0, null, 1));
                _columnsAppCameraHistoryModel.put("originTtsCode", new c_2.a("originTtsCode", "TEXT", false, 0, null, 1));
                _columnsAppCameraHistoryModel.put("destinationText", new c_2.a("destinationText", "TEXT", false, 0, null, 1));
                _columnsAppCameraHistoryModel.put("destinationFlagImage", new c_2.a("destinationFlagImage", "INTEGER", true, 0, null, 1));
                _columnsAppCameraHistoryModel.put("destinationFlagCode", new c_2.a("destinationFlagCode", "TEXT", false, 0, null, 1));
                _columnsAppCameraHistoryModel.put("destinationFlagName", new c_2.a("destinationFlagName", "TEXT", false, 0, null, 1));
                _columnsAppCameraHistoryModel.put("destinationTtsCode", new c_2.a("destinationTtsCode", "TEXT", false, 0, null, 1));
                _columnsAppCameraHistoryModel.put("isSaved", new c_2.a("isSaved", "INTEGER", true, 0, null, 1));
                final HashSet<c_2.b_2> _foreignKeysAppCameraHistoryModel = new HashSet<c_2.b_2>(0);
                final HashSet<c_2.d_2> _indicesAppCameraHistoryModel = new HashSet<c_2.d_2>(0);
                final c_2 _infoAppCameraHistoryModel = new c_2("AppCameraHistoryModel", _columnsAppCameraHistoryModel, _foreignKeysAppCameraHistoryModel, _indicesAppCameraHistoryModel);
                final c_2 _existingAppCameraHistoryModel = c_2.a(db, "AppCameraHistoryModel");
                if (! _infoAppCameraHistoryModel.equals(_existingAppCameraHistoryModel)) {
                    return new l.b_2(false, "AppCameraHistoryModel(com.zalrinex.text.speech.camera.translate.dictionary.room_models.AppCameraHistoryModel).\n"
                            + " Expected:\n" + _infoAppCameraHistoryModel + "\n"
                            + " Found:\n" + _existingAppCameraHistoryModel);
                }
                final HashMap<String, c_2.a> _columnsAppChatBookmarkModel = new HashMap<String, c_2.a>(2);
                _columnsAppChatBookmarkModel.put("id", new c_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsAppChatBookmarkModel.put("list", new c_2.a("list", "TEXT", false, 0, null, 1));
                final HashSet<c_2.b_2> _foreignKeysAppChatBookmarkModel = new HashSet<c_2.b_2>(0);
                final HashSet<c_2.d_2> _indicesAppChatBookmarkModel = new HashSet<c_2.d_2>(0);
                final c_2 _infoAppChatBookmarkModel = new c_2("AppChatBookmarkModel", _columnsAppChatBookmarkModel, _foreignKeysAppChatBookmarkModel, _indicesAppChatBookmarkModel);
                final c_2 _existingAppChatBookmarkModel = c_2.a(db, "AppChatBookmarkModel");
                if (! _infoAppChatBookmarkModel.equals(_existingAppChatBookmarkModel)) {
                    return new l.b_2(false, "AppChatBookmarkModel(com.zalrinex.text.speech.camera.translate.dictionary.room_models.AppChatBookmarkModel).\n"
                            + " Expected:\n" + _infoAppChatBookmarkModel + "\n"
                            + " Found:\n" + _existingAppChatBookmarkModel);
                }
                final HashMap<String, c_2.a> _columnsAppChatHistoryModel = new HashMap<String, c_2.a>(2);
                _columnsAppChatHistoryModel.put("id", new c_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsAppChatHistoryModel.put("list", new c_2.a("list", "TEXT", false, 0, null, 1));
                final HashSet<c_2.b_2> _foreignKeysAppChatHistoryModel = new HashSet<c_2.b_2>(0);
                final HashSet<c_2.d_2> _indicesAppChatHistoryModel = new HashSet<c_2.d_2>(0);
                final c_2 _infoAppChatHistoryModel = new c_2("AppChatHistoryModel", _columnsAppChatHistoryModel, _foreignKeysAppChatHistoryModel, _indicesAppChatHistoryModel);
                final c_2 _existingAppChatHistoryModel = c_2.a(db, "AppChatHistoryModel");
                if (! _infoAppChatHistoryModel.equals(_existingAppChatHistoryModel)) {
                    return new l.b_2(false, "AppChatHistoryModel(com.zalrinex.text.speech.camera.translate.dictionary.room_models.AppChatHistoryModel).\n"
                            + " Expected:\n" + _infoAppChatHistoryModel + "\n"
                            + " Found:\n" + _existingAppChatHistoryModel);
                }
                return new l.b_2(true, null);
            }

            @Override
            public void onPostMigrate(b_2 db) {}
        }, "e4badeb9c7843aa6a7ce13eb19414407", "206fba5e6e68e380cdcc54944d8922ec");
        Context context = configuration.b;
        String name = configuration.c;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // the configured helper factory must be the framework one
        c.u.a.g.c_2 factory = (c.u.a.g.c_2) configuration.a;
        return new c.u.a.g.b_2(context, name, db, false);
    }

    @Override
    public c.s.i_2 createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new c.s.i_2(this, _shadowTablesMap, _viewTables, "AppTextBookmarkModel","AppTextHistoryModel","AppCameraBookmarkModel","AppCameraHistoryModel","AppChatBookmarkModel","AppChatHistoryModel");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final b_2 _db = super.getOpenHelper().h0();
        try {
            super.beginTransaction();
            _db.s("DELETE FROM `AppTextBookmarkModel`");
            _db.s("DELETE FROM `AppTextHistoryModel`");
            _db.s("DELETE FROM `AppCameraBookmarkModel`");
            _db.s("DELETE FROM `AppCameraHistoryModel`");
            _db.s("DELETE FROM `AppChatBookmarkModel`");
            _db.s("DELETE FROM `AppChatHistoryModel`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.j0("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.N()) {
                _db.s("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(SavedItemDao.class, TextHistoryDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(TextBookmarkDao.class, TextBookmarkDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CameraHistoryDao.class, AppCameraHistoryDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(BookmarkDao.class, CameraBookmarkDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(AppCameraHistoryDao.class, ChatHistoryDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(AppChatBookmarkDao.class, AppChatBookmarkDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public TextBookmarkDao getTextBookmarkDao() {
        if (_appTextBookmarkDao != null) {
            return _appTextBookmarkDao;
        } else {
            synchronized(this) {
                if(_appTextBookmarkDao == null) {
                    _appTextBookmarkDao = new TextBookmarkDaoImpl(this);
                }
                return _appTextBookmarkDao;
            }
        }
    }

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
