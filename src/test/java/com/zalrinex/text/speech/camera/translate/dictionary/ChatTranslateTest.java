/*
 * Runs the two-speaker chat screen end to end under Robolectric. Speech results are fed through
 * the shadow recognizer, and the test waits for translated bubbles. It then checks each bubble's
 * side, text and spoken audio URL, along with language selection, microphone permission and volume
 * handling, the header bookmark, and the save dialog shown on leaving. openChat, speak, row, text,
 * bubble and tapSpeaker are package-visible so ChatHistoryTest can build conversations the same
 * way. speak must follow openChat, or run on a chat with the microphone granted, because it reads
 * the recognizer that the mic press creates.
 */
package com.zalrinex.text.speech.camera.translate.dictionary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zalrinex.text.speech.camera.translate.dictionary.app_activities.AppHomeActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_chat_activities.AppChatHistoryActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_chat_activities.AppChatTransActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.utils.AppTranslatorRoomDatabase;

import app.data.model.TranslationGroup;
import app.res.ViewIds;
import translator.app.core.base.main.common.shared.dialogs.SaveHistoryDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Two speakers, each mic recognised, translated its own way and shown as that speaker's bubble; bookmark; save/ignore. */
@RunWith(RobolectricTestRunner.class)
public class ChatTranslateTest {

    @Rule
    public final AppTestRule app = new AppTestRule();

    /** The chat screen as the home tile opens it; with the microphone granted when asked. */
    static AppChatTransActivity openChat(boolean micGranted) {
        // Permission is granted before any screen exists, so the chat sees it on its first mic
        // press.
        if (micGranted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        home.findViewById(ViewIds.cvMainChat).performClick();
        // The chat is built from the intent home started, so it carries whatever extras the tile
        // sends.
        return Robolectric.buildActivity(AppChatTransActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Presses a mic, lets the recognizer hear these segments, presses it again, waits out the delay and the
     *  translation; returns the language the recognizer was asked for. */
    static String speak(Activity chat, int mic, String... segments) throws InterruptedException {
        chat.findViewById(mic).performClick();
        // The first press must have created a recognizer and started listening; its intent reveals
        // the recognition language, such as en or af-ZA.
        ShadowSpeechRecognizer recognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        String language = recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE);
        for (String segment : segments) {
            Bundle results = new Bundle();
            results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(segment)));
            ((ShadowSpeechRecognizer) Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer())).triggerOnResults(results);
            // Idling after each result lets the chat join the segments; "hello" then "world"
            // become "hello world".
            shadowOf(getMainLooper()).idle();
        }
        RecyclerView bubbles = chat.findViewById(ViewIds.rvChat);
        // The count before stopping is 0 when no adapter is set yet; a grown count means the new
        // bubble has arrived.
        int before = bubbles.getAdapter() == null ? 0 : bubbles.getAdapter().getItemCount();
        chat.findViewById(mic).performClick();
        // 1100 ms of looper time runs the delayed step queued by the second press.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The loop sleeps in real time and drains the looper until the adapter exists and its
        // count has grown. It gives up after 100 rounds of 50 ms, about five seconds, and does not
        // fail on timeout.
        for (int i = 0; i < 100 && (bubbles.getAdapter() == null || bubbles.getAdapter().getItemCount() == before); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return language;
    }

    /** The view of one row of a list, laid out. */
    static View row(Activity screen, int list, int position) {
        RecyclerView rv = screen.findViewById(list);
        // A fixed 1080 by 4000 layout gives the list room to bind the early rows; without
        // measuring and laying out, findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A bubble's texts as shown: what was said, its translation, the time. */
    static List<String> bubble(View row) {
        return Arrays.asList(text(row, ViewIds.tvChatOne).trim(), text(row, ViewIds.tvChatTwo).trim(), text(row, ViewIds.tvTime));
    }

    /** Taps a bubble's speaker and returns the player it started once it plays. */
    static ShadowMediaPlayer tapSpeaker(View bubble) throws InterruptedException {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every source reports empty media info, so the shadow player can prepare and start
        // without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        bubble.findViewById(ViewIds.ivSpeak).performClick();
        // Polls up to 100 rounds of 50 ms for the newest player to reach STARTED; if none is ever
        // created, the final get throws.
        for (int i = 0; i < 100 && (players.isEmpty() || players.get(players.size() - 1).getState() != ShadowMediaPlayer.State.STARTED); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return players.get(players.size() - 1);
    }

    /**
     * Counts stored chat bookmarks when true and chat history groups when false.
     */
    static int stored(boolean bookmarks) {
        AppTranslatorRoomDatabase db = AppTranslatorRoomDatabase.getRoomDbInstance(RuntimeEnvironment.getApplication());
        return bookmarks ? db.getChatBookmarkDao().getAll().size() : db.getChatHistoryDao().getAll().size();
    }

    @Test
    public void eachSpeakerIsTranslatedIntoTheirOwnBubbleAndSpoken() throws Exception {
        AppChatTransActivity chat = openChat(true);

        // The source mic listens in English and the destination mic in af-ZA, so each speaker is
        // recognised in their own language.
        assertEquals("en", speak(chat, ViewIds.ivSourceLanguageMic, "hello", "world"));
        assertEquals("af-ZA", speak(chat, ViewIds.ivDestinationLanguageMic, "goeie môre"));

        RecyclerView bubbles = chat.findViewById(ViewIds.rvChat);
        assertEquals(2, bubbles.getAdapter().getItemCount());
        View one = row(chat, ViewIds.rvChat, 0);
        List<String> first = bubble(one), second = bubble(row(chat, ViewIds.rvChat, 1));
        // The source bubble has type 1 and holds the English speech with its Afrikaans
        // translation; the destination bubble has type 2 and translates the other way.
        assertEquals(Arrays.asList(1, "hello world", "hallo wêreld"), Arrays.asList(bubbles.getAdapter().getItemViewType(0), first.get(0), first.get(1)));
        assertEquals(Arrays.asList(2, "goeie môre", "good morning"), Arrays.asList(bubbles.getAdapter().getItemViewType(1), second.get(0), second.get(1)));
        // The time is shown as two digits each for hours, minutes and seconds.
        assertTrue(first.get(2).matches("\\d\\d:\\d\\d:\\d\\d"));

        ShadowMediaPlayer player = tapSpeaker(one);
        String url = player.getSourceUri().toString();
        // The spoken text goes into q URL-encoded with a leading space, so it begins with %20, and
        // ê appears as its UTF-8 bytes.
        assertTrue(url, url.startsWith("https://translate.google.com/translate_tts?") && url.contains("tl=af-ZA")
                && url.contains("q=%20hallo%20w%C3%AAreld"));
        // Tapping the speaker while it plays stops it, shows the stop toast and ends the player.
        one.findViewById(ViewIds.ivSpeak).performClick();
        assertEquals(chat.getString(R.string.stopepe), ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void languageSheetSearchesPicksAndSwapsAndTheMicsFollow() throws Exception {
        AppChatTransActivity chat = openChat(true);
        chat.findViewById(ViewIds.tvDestinationLanguage).performClick();
        // One second of looper time lets the bottom sheet settle into its expanded state.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(chat.findViewById(ViewIds.layoutBottomSheet));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());

        ((EditText) chat.findViewById(ViewIds.editTextSheet)).setText("fren");
        RecyclerView languages = chat.findViewById(ViewIds.rvLanguages);
        assertEquals(1, languages.getAdapter().getItemCount());
        row(chat, ViewIds.rvLanguages, 0).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("French", text(chat.getWindow().getDecorView(), ViewIds.tvDestinationLanguage));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());

        // Swap exchanges the two languages and persists the new origin code under
        // ORIGIN_LANG_CODE.
        chat.findViewById(ViewIds.ivShuffle).performClick();
        assertEquals("French", text(chat.getWindow().getDecorView(), ViewIds.tvOriginLanguage));
        assertEquals("English", text(chat.getWindow().getDecorView(), ViewIds.tvDestinationLanguage));
        assertEquals("fr", chat.getSharedPreferences("COMPLETE_APP_PREFS", Context.MODE_PRIVATE).getString("ORIGIN_LANG_CODE", null));

        // The stored code is fr, but the recognizer is asked for fr-FR, so recognition uses a
        // region-qualified tag.
        assertEquals("fr-FR", speak(chat, ViewIds.ivSourceLanguageMic, "merci"));
        assertEquals("thank you", bubble(row(chat, ViewIds.rvChat, 0)).get(1));
    }

    @Test
    public void dutchIsPickedAndHeardAsDutch() throws Exception {
        AppChatTransActivity chat = openChat(true);
        chat.findViewById(ViewIds.tvOriginLanguage).performClick();
        ((EditText) chat.findViewById(ViewIds.editTextSheet)).setText("dutch");
        row(chat, ViewIds.rvLanguages, 0).performClick();
        assertEquals("nl-NL", speak(chat, ViewIds.ivSourceLanguageMic, "dank je"));
    }

    @Test
    public void leavingWhileAMicListensGivesTheVolumeBack() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // A known volume of 7 is set on the music stream, then shown to drop to 0 while a mic
        // listens and to return on teardown.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        // The chat is built directly without the home screen, so only the permission granted above
        // applies.
        ActivityController<AppChatTransActivity> chat = Robolectric.buildActivity(AppChatTransActivity.class).setup();
        chat.get().findViewById(ViewIds.ivDestinationLanguageMic).performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        chat.pause().stop().destroy();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void withoutTheMicPermissionEachMicSaysSoAndAsksForIt() {
        AppChatTransActivity chat = openChat(false);
        int[] mics = {ViewIds.ivSourceLanguageMic, ViewIds.ivDestinationLanguageMic};
        // Each mic has its own toast, index-aligned with mics: grant_audio for source and
        // audio_voiceee for destination.
        int[] toasts = {R.string.grant_audio, R.string.audio_voiceee};
        for (int i = 0; i < mics.length; i++) {
            ShadowActivity.PermissionsRequest before = shadowOf(chat).getLastRequestedPermission();
            chat.findViewById(mics[i]).performClick();
            assertEquals(chat.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            // Comparing with the request captured before the click proves that each press asks
            // again.
            assertNotSame(before, shadowOf(chat).getLastRequestedPermission());
            assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(chat).getLastRequestedPermission().requestedPermissions);
        }
    }

    @Test
    public void headerBookmarkStoresTheConversationAndTappingAgainRemovesIt() throws Exception {
        AppChatTransActivity chat = openChat(true);
        // With no bubbles yet, the header bookmark only shows trans_book_chat.
        chat.findViewById(ViewIds.ivBookmarkHeader).performClick();
        assertEquals(chat.getString(R.string.trans_book_chat), ShadowToast.getTextOfLatestToast());

        speak(chat, ViewIds.ivSourceLanguageMic, "thank you");
        chat.findViewById(ViewIds.ivBookmarkHeader).performClick();
        List<TranslationGroup> saved = AppTranslatorRoomDatabase.getRoomDbInstance(chat).getChatBookmarkDao().getAll();
        // "thank you" from the source mic is stored as one bookmarked group whose first item
        // translates to "dankie".
        assertEquals("dankie", saved.get(0).getList().get(0).getDestinationText().trim());
        assertEquals(chat.getString(R.string.chat_is_bokmarked), ShadowToast.getTextOfLatestToast());

        // A second tap on the same conversation deletes the bookmark again, leaving none stored.
        chat.findViewById(ViewIds.ivBookmarkHeader).performClick();
        assertEquals(0, stored(true));
        assertEquals(chat.getString(R.string.chat_is_deleted), ShadowToast.getTextOfLatestToast());
    }

    /** One bubble, then leaving by this icon, answering the save dialog with this choice. */
    private static AppChatTransActivity leave(int by, int choice) throws Exception {
        AppChatTransActivity chat = openChat(true);
        speak(chat, ViewIds.ivSourceLanguageMic, "hello");
        chat.findViewById(by).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SaveHistoryDialog);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return chat;
    }

    @Test
    public void historyIconSaveStoresBookmarkAndHistoryThenOpensHistory() throws Exception {
        AppChatTransActivity chat = leave(ViewIds.ivHistory, ViewIds.cvSave);
        // Save from the history icon stores the chat both as a bookmark and as history, one of
        // each.
        assertEquals(Arrays.asList(1, 1), Arrays.asList(stored(true), stored(false)));
        // 280 ms of looper time lets the delayed navigation start the history list and finish the
        // chat.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(280));
        assertEquals(AppChatHistoryActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void backIgnoreStoresHistoryOnlyAndCloses() throws Exception {
        AppChatTransActivity chat = leave(ViewIds.ivBackIcon, ViewIds.cvExit);
        // Ignore from back keeps history but stores no bookmark, and the chat closes.
        assertEquals(Arrays.asList(0, 1), Arrays.asList(stored(true), stored(false)));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void withHistoryOffSaveStoresTheBookmarkButNoHistory() throws Exception {
        // Turning history off in preferences before the chat opens makes Save store only the
        // bookmark.
        RuntimeEnvironment.getApplication().getSharedPreferences("COMPLETE_APP_PREFS", Context.MODE_PRIVATE)
                .edit().putBoolean("TRANSLATOR_HISTORY_KEY", false).commit();
        AppChatTransActivity chat = leave(ViewIds.ivBackIcon, ViewIds.cvSave);
        assertEquals(Arrays.asList(1, 0), Arrays.asList(stored(true), stored(false)));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(chat.isFinishing());
    }
}
