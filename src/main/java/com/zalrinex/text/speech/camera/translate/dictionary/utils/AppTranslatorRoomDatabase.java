/*
 * Room database exposing six DAOs. It is built once per process on the first request, under the
 * name app_translator_database.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.utils;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.data.dao.AppCameraHistoryDao;
import app.data.dao.AppChatBookmarkDao;
import app.data.dao.BookmarkDao;
import app.data.dao.CameraHistoryDao;
import app.data.dao.SavedItemDao;
import app.data.dao.TextBookmarkDao;

public abstract class AppTranslatorRoomDatabase extends RoomDatabase {

    private static AppTranslatorRoomDatabase roomDbInstance;

    public abstract TextBookmarkDao getTextBookmarkDao();

    public abstract SavedItemDao getTextHistoryDao();

    public abstract BookmarkDao getCameraBookmarkDao();

    public abstract CameraHistoryDao getCameraHistoryDao();

    public abstract AppChatBookmarkDao getChatBookmarkDao();

    public abstract AppCameraHistoryDao getChatHistoryDao();

    /**
     * synchronized keeps two threads from each building an instance, and the application context
     * means the singleton holds no activity.
     */
    public static synchronized AppTranslatorRoomDatabase getRoomDbInstance(Context context) {
        if (roomDbInstance == null) {
            // allowMainThreadQueries lets the synchronous DAO calls run on the UI thread without
            // Room throwing.
            roomDbInstance = Room.databaseBuilder(context.getApplicationContext(),
                    AppTranslatorRoomDatabase.class, "app_translator_database")
                    .allowMainThreadQueries()
                    .build();
        }
        return roomDbInstance;
    }
}
