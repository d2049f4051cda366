/*
 * Room type converters that store a List of TranslationPlaybackItem as a JSON string through one
 * shared Gson instance, and parse it back.
 */
package app.data.util;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.data.model.TranslationPlaybackItem;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class ChatConverters {

    private static final Gson gson = new Gson();

    @TypeConverter
    public static List<TranslationPlaybackItem> stringToChatModelList(String data) {
        // A NULL column yields an empty immutable list instead of null.
        if (data == null) {
            return Collections.emptyList();
        }
        // The TypeToken keeps the element type that erasure would drop, so Gson builds
        // TranslationPlaybackItem objects.
        Type listType = new TypeToken<List<TranslationPlaybackItem>>() {
        }.getType();
        return gson.fromJson(data, listType);
    }

    @TypeConverter
    public static String chatModelListToString(List<TranslationPlaybackItem> chatModels) {
        return gson.toJson(chatModels);
    }
}
