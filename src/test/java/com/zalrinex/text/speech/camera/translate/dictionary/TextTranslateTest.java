/*
 * Drives the text translator entered from home. Each test types text, taps translate and waits for
 * the progress bar to hide. It then checks the screen, the Room history and bookmark tables, the
 * clipboard, started intents, speech playback and recognition, the language sheet or failure
 * toasts. Language choices and the history switch are read and written in "COMPLETE_APP_PREFS".
 * The static helpers at the end are also used by the history and favourites tests.
 */
package com.zalrinex.text.speech.camera.translate.dictionary;

import static com.zalrinex.text.speech.camera.translate.dictionary.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zalrinex.text.speech.camera.translate.dictionary.app_activities.AppHomeActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_text_activities.AppTextTransActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.utils.AppTranslatorRoomDatabase;

import app.data.dao.SavedItemDao;
import app.data.dao.TextBookmarkDao;
import app.data.model.TextHistory;
import app.res.ViewIds;

import google.api.GoogleRetrofitClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The text translator against the translation stand-in, detection through the language-detector stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TextTranslateTest {

    /**
     * FRENCH is the input and AFRIKAANS is the destination text the tests expect; the origin is
     * expected to be detected as French.
     */
    static final String FRENCH = "Bonjour mon ami, le monde est très beau";
    static final String AFRIKAANS = "Hallo my vriend, die wêreld is baie mooi";

    @Rule
    public final AppTestRule app = new AppTestRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("COMPLETE_APP_PREFS", Context.MODE_PRIVATE);

    @Test
    public void typedTextIsDetectedTranslatedSavedCopiedSharedBookmarkedAndCleared() {
        AppTextTransActivity translator = openTranslator();
        assertEquals("", text(translator, ViewIds.tvOriginText));
        translate(translator, FRENCH);
        assertEquals("French | " + AFRIKAANS, text(translator, ViewIds.tvOriginLanguage, ViewIds.tvDestinationText));
        // One row is stored, with origin code "fr" from detection, destination "af", and not
        // saved.
        TextHistory saved = history().getAll().get(0);
        assertEquals(FRENCH + " fr " + AFRIKAANS + " af false", saved.getOriginText() + " " + saved.getOriginFlagCode() + " "
                + saved.getDestinationText() + " " + saved.getDestinationFlagCode() + " " + saved.isSaved());

        click(translator, ViewIds.ivDestinationCopy);
        assertEquals(AFRIKAANS, clipboard());
        click(translator, ViewIds.ivDestinationShare);
        // The translator shares "Language: ", the name and a newline, a different format from the
        // viewers.
        assertEquals(Intent.ACTION_SEND + " Language: Afrikaans\n" + AFRIKAANS, shared(translator));

        // The bookmark takes the history row's id and marks that row saved; a second tap removes
        // the bookmark and clears the flag.
        click(translator, ViewIds.ivDestinationBookmark);
        assertEquals(AFRIKAANS, bookmarks().getById(saved.getId()).getDestinationText());
        assertTrue(history().getById(saved.getId()).isSaved());
        click(translator, ViewIds.ivDestinationBookmark);
        assertNull(bookmarks().getById(saved.getId()));
        assertFalse(history().getById(saved.getId()).isSaved());

        // Clear all empties both fields; copying then shows the please_some_txt toast instead.
        click(translator, ViewIds.ivClearAll);
        assertEquals(" | ", text(translator, ViewIds.tvOriginText, ViewIds.tvDestinationText));
        click(translator, ViewIds.ivDestinationCopy);
        assertEquals(context.getString(R.string.please_some_txt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speakPlaysTheResultAndTheMicFillsTheOriginText() {
        List<DataSource> played = playedSources();
        AppTextTransActivity translator = openTranslator();
        translate(translator, FRENCH);
        click(translator, ViewIds.ivDestinationSpeak);
        // The destination speaks the percent-encoded AFRIKAANS text with the speech code "af-ZA".
        assertPlayed(played, "Hallo%20my%20vriend%2C%20die%20w%C3%AAreld%20is%20baie%20mooi", "af-ZA");

        click(translator, ViewIds.ivSourceVoice);
        idle();
        ShadowSpeechRecognizer recognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // The mic uses the origin's speech locale "fr-FR", and recognition results replace the
        // origin text.
        assertEquals("fr-FR", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("merci mon ami")));
        recognizer.triggerOnResults(results);
        assertEquals("merci mon ami", text(translator, ViewIds.tvOriginText));
        Intent first = recognizer.getLastRecognizerIntent();
        click(translator, ViewIds.ivSourceVoice);
        idle();
        // A second mic tap must build a new recognizer intent; assertNotSame compares identity.
        assertNotSame(first, recognizer.getLastRecognizerIntent());
    }

    @Test
    public void sheetSearchPicksAndPersistsASideAndSwapExchangesBoth() {
        AppTextTransActivity translator = openTranslator();
        ((TextView) translator.findViewById(ViewIds.tvOriginText)).setText(FRENCH);
        click(translator, ViewIds.tvDestinationLanguage);
        BottomSheetBehavior<?> sheet = BottomSheetBehavior.from(translator.findViewById(ViewIds.layoutBottomSheet));
        // The sheet animates between states, so its state is polled.
        await(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
        assertEquals(context.getString(R.string.select_destination_lang), text(translator, ViewIds.tvHeaderSheet));

        ((TextView) translator.findViewById(ViewIds.editTextSheet)).setText("GERM");
        RecyclerView languages = translator.findViewById(ViewIds.rvLanguages);
        idle();
        // Typing "GERM" leaves one entry. Picking it collapses the sheet, shows German as the
        // destination and stores "de" under DESTINATION_LANG_CODE.
        assertEquals(1, languages.getAdapter().getItemCount());
        languages.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> sheet.getState() == BottomSheetBehavior.STATE_COLLAPSED);
        assertEquals("French | German", text(translator, ViewIds.tvOriginLanguage, ViewIds.tvDestinationLanguage));
        assertEquals("de", prefs.getString("DESTINATION_LANG_CODE", null));

        click(translator, ViewIds.ivShuffle);
        // Swap exchanges both labels, and a newly opened translator shows the swapped pair, so the
        // swap is stored.
        assertEquals("German | French", text(translator, ViewIds.tvOriginLanguage, ViewIds.tvDestinationLanguage));
        assertEquals("German | French", text(openTranslator(), ViewIds.tvOriginLanguage, ViewIds.tvDestinationLanguage));
    }

    @Test
    public void emptyTextAndAnUnreachableServerGiveTheirToasts() throws Exception {
        AppTextTransActivity translator = openTranslator();
        click(translator, ViewIds.cvTranslate);
        assertEquals(context.getString(R.string.please_enter_text), ShadowToast.getTextOfLatestToast());

        // The client's static retrofitInstance is reset through reflection, so the next request
        // builds a client from the translator.google.base.url property.
        Field retrofit = GoogleRetrofitClient.class.getDeclaredField("retrofitInstance");
        retrofit.setAccessible(true);
        String standIn = System.getProperty("translator.google.base.url");
        // Port 0 binds a free loopback port. Closing the socket at the end of the try leaves
        // nothing listening there, so requests to that port fail.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("translator.google.base.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        retrofit.set(null, null);
        try {
            translate(translator, "hello world");
        } finally {
            System.setProperty("translator.google.base.url", standIn);
            retrofit.set(null, null);
        }
        // The failure shows cannot_get_language_code, leaves no_txt as the destination and stores
        // no history row.
        assertEquals(context.getString(R.string.cannot_get_language_code), ShadowToast.getTextOfLatestToast());
        assertEquals(context.getString(R.string.no_txt), text(translator, ViewIds.tvDestinationText));
        assertTrue(history().getAll().isEmpty());
    }

    @Test
    public void historyOffSavesNoRowButBookmarkingStillWorks() {
        // commit writes synchronously, so the translator reads history as off when it is created.
        prefs.edit().putBoolean("TRANSLATOR_HISTORY_KEY", false).commit();
        AppTextTransActivity translator = openTranslator();
        translate(translator, "hello world");
        assertEquals("hallo wêreld", text(translator, ViewIds.tvDestinationText));
        assertTrue(history().getAll().isEmpty());
        click(translator, ViewIds.ivDestinationBookmark);
        assertEquals("hello world", bookmarks().getAll().get(0).getOriginText());
    }

    // Steps of the text tests: open the translator from home, translate and wait, the text tables.

    static AppTextTransActivity openTranslator() {
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        click(home, ViewIds.cvAppTranslator);
        return (AppTextTransActivity) open(home, AppTextTransActivity.class);
    }

    static void translate(AppTextTransActivity translator, String text) {
        ((TextView) translator.findViewById(ViewIds.tvOriginText)).setText(text);
        // Idling runs work posted by the text change before translate is tapped.
        idle();
        click(translator, ViewIds.cvTranslate);
        await(() -> translator.findViewById(ViewIds.progressBar).getVisibility() == View.GONE);
    }

    /**
     * Fetches the DAO from the app's Room database on each call.
     */
    static SavedItemDao history() {
        return AppTranslatorRoomDatabase.getRoomDbInstance(RuntimeEnvironment.getApplication()).getTextHistoryDao();
    }

    static TextBookmarkDao bookmarks() {
        return AppTranslatorRoomDatabase.getRoomDbInstance(RuntimeEnvironment.getApplication()).getTextBookmarkDao();
    }
}
