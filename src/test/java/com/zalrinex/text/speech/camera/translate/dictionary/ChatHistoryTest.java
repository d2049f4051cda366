/*
 * Drives real chat screens to build two stored conversations, then checks the chat history and
 * favourites lists and the viewer that each row opens. twoChatsThenTheirList builds the data and
 * the list screen. It also records the bubbles as the chat showed them, so
 * listsNewestFirstAndViewerReplays can compare list rows and viewer bubbles against what was on
 * screen. The row-menu test instead seeds the database directly through the DAOs, then drives each
 * row's popup menu and the delete confirmation dialog. The speaking, layout and text helpers come
 * from ChatTranslateTest.
 */
package com.zalrinex.text.speech.camera.translate.dictionary;

import static com.zalrinex.text.speech.camera.translate.dictionary.ChatTranslateTest.bubble;
import static com.zalrinex.text.speech.camera.translate.dictionary.ChatTranslateTest.openChat;
import static com.zalrinex.text.speech.camera.translate.dictionary.ChatTranslateTest.row;
import static com.zalrinex.text.speech.camera.translate.dictionary.ChatTranslateTest.speak;
import static com.zalrinex.text.speech.camera.translate.dictionary.ChatTranslateTest.tapSpeaker;
import static com.zalrinex.text.speech.camera.translate.dictionary.ChatTranslateTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrinex.text.speech.camera.translate.dictionary.app_chat_activities.AppChatFavouritesActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_chat_activities.AppChatFavouritesViewerActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_chat_activities.AppChatHistoryActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_chat_activities.AppChatHistoryViewerActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_chat_activities.AppChatTransActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.utils.AppTranslatorRoomDatabase;

import app.data.model.TranslationGroup;
import app.data.model.TranslationListGroup;
import app.data.model.TranslationPlaybackItem;
import app.dialog.DeleteConfirmDialog;
import app.res.ViewIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Chat history and chat favourites, newest first, each row opening a viewer that replays and speaks it. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {

    @Rule
    public final AppTestRule app = new AppTestRule();

    /**
     * The same Room instance the app's screens use, so rows inserted or counted here are the ones
     * the activities read and delete.
     */
    private static final AppTranslatorRoomDatabase db() {
        return AppTranslatorRoomDatabase.getRoomDbInstance(RuntimeEnvironment.getApplication());
    }

    /** A chat ("hello"), then one with both speakers (its bubbles go to shown), each bookmarked or left as
     *  history; returns the list screen the second chat opens. */
    private static Activity twoChatsThenTheirList(boolean favourites, List<List<String>> shown) throws Exception {
        // Exactly two rounds; the second always returns, so the null after the loop is never
        // reached.
        for (int chatNo = 0; chatNo < 2; chatNo++) {
            AppChatTransActivity chat = openChat(true);
            // The first chat holds only "hello" from the source mic, making it the older entry the
            // list must show last.
            speak(chat, ViewIds.ivSourceLanguageMic, chatNo == 0 ? "hello" : "good night");
            if (chatNo == 1) {
                speak(chat, ViewIds.ivDestinationLanguageMic, "dankie");
                // Both bubbles of the second chat are captured as displayed, with said text,
                // translation and time, to be matched later against the list row and the viewer.
                for (int i = 0; i < 2; i++) shown.add(bubble(row(chat, ViewIds.rvChat, i)));
            }
            // The header bookmark stores the conversation, while the history icon leads to the
            // save dialog.
            chat.findViewById(favourites ? ViewIds.ivBookmarkHeader : ViewIds.ivHistory).performClick();
            // Choosing exit in the dialog keeps the chat as history only, so the history list gets
            // one entry per round.
            if (!favourites) ShadowDialog.getLatestDialog().findViewById(ViewIds.cvExit).performClick();
            // Only on the second round is the bookmark icon tapped; that round starts the
            // favourites list read from the next started intent.
            if (chatNo == 1 && favourites) chat.findViewById(ViewIds.ivBookmark).performClick();
            Class<? extends Activity> list = favourites ? AppChatFavouritesActivity.class : AppChatHistoryActivity.class;
            // The list screen is built from the intent the chat itself started, so it opens the
            // way a user reaches it.
            if (chatNo == 1) return Robolectric.buildActivity(list, shadowOf(chat).getNextStartedActivity()).setup().get();
        }
        return null;
    }

    /** Newest first, first bubble's texts per row; the newest row's viewer replays each bubble and speaks it. */
    private static void listsNewestFirstAndViewerReplays(boolean favourites) throws Exception {
        List<List<String>> shown = new ArrayList<>();
        Activity list = twoChatsThenTheirList(favourites, shown);
        // Three adapter items for two chats: the newest sits at position 1 and the older at 2, and
        // position 0 is never read as a chat row here.
        assertEquals(3, ((RecyclerView) list.findViewById(ViewIds.recyclerView)).getAdapter().getItemCount());
        View newest = row(list, ViewIds.recyclerView, 1);
        // A row shows its group's first bubble, which is said text and translation, so the first
        // two entries of that bubble's captured texts must match.
        assertEquals(shown.get(0).subList(0, 2), Arrays.asList(text(newest, ViewIds.tvOriginText).trim(), text(newest, ViewIds.tvDestinationText).trim()));
        assertEquals("hello", text(row(list, ViewIds.recyclerView, 2), ViewIds.tvOriginText).trim());

        // Opening the newest row must start the matching viewer, whose intent carries the whole
        // group as a parcelable extra.
        row(list, ViewIds.recyclerView, 1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        Class<? extends Activity> screen = favourites ? AppChatFavouritesViewerActivity.class : AppChatHistoryViewerActivity.class;
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen, open).setup();
        Activity viewer = opened.get();
        // The extra key and type differ by list: BookmarkModel holds a TranslationGroup,
        // HistoryModel a TranslationListGroup.
        List<TranslationPlaybackItem> items = favourites ? ((TranslationGroup) open.getParcelableExtra("BookmarkModel")).getList()
                : ((TranslationListGroup) open.getParcelableExtra("HistoryModel")).getList();
        RecyclerView bubbles = viewer.findViewById(ViewIds.rvChat);
        assertEquals(2, bubbles.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            // View type 1 marks the source speaker's bubble and 2 the destination speaker's, so
            // order and side both survive storage.
            assertEquals(i + 1, bubbles.getAdapter().getItemViewType(i));
            assertEquals(shown.get(i), bubble(row(viewer, ViewIds.rvChat, i)));
        }
        // The second bubble came from the destination mic, so its origin is Afrikaans and it
        // translates into English.
        assertEquals(Arrays.asList("Afrikaans", "English"), Arrays.asList(items.get(1).getOriginFlagName(), items.get(1).getDestinationFlagName()));

        View second = row(viewer, ViewIds.rvChat, 1);
        // The speaker on the second bubble speaks its English translation, so the played source
        // URL must request tl=en.
        ShadowMediaPlayer player = tapSpeaker(second);
        assertTrue(player.getSourceUri().toString(), player.getSourceUri().toString().contains("tl=en&"));
        // A second tap on the same speaker stops playback and ends the player.
        second.findViewById(ViewIds.ivSpeak).performClick();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        // A fresh playback is started, then the viewer is torn down through its lifecycle; the
        // player must end without another tap.
        player = tapSpeaker(second);
        opened.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void chatHistoryListsNewestFirstAndItsViewerReplaysAndSpeaks() throws Exception {
        listsNewestFirstAndViewerReplays(false);
    }

    @Test
    public void chatFavouritesListNewestFirstAndItsViewerReplaysAndSpeaks() throws Exception {
        listsNewestFirstAndViewerReplays(true);
    }

    private static TranslationPlaybackItem said(String words) {
        // Origin text is the given words in English, and the destination text is the words plus
        // "!" in French.
        return new TranslationPlaybackItem(1, words, "English", "en", words + "!", "French", "fr-FR", false, "10:00:00");
    }

    /** Taps a row's menu and the menu's item at this index (0 details, 1 delete). */
    private static void menu(Activity list, int position, int item) {
        row(list, ViewIds.recyclerView, position).findViewById(ViewIds.ivMenuChat).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a group whose first child is the
        // ListView; both shapes are handled.
        ListView items = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        // Item index doubles as the id, and no item view is passed because only the click listener
        // is exercised.
        items.performItemClick(null, item, item);
    }

    @Test
    public void rowMenuOpensDetailsAndDeletesOnlyOnceConfirmed() {
        // Inserted in the order one, two, three; newest first puts three at position 1, two at 2
        // and one at 3.
        for (String words : new String[]{"one", "two", "three"}) db().getChatHistoryDao().insertSingle(new TranslationListGroup(Arrays.asList(said(words))));
        db().getChatBookmarkDao().insertSingle(new TranslationGroup(7, Arrays.asList(said("four"))));

        Activity history = Robolectric.buildActivity(AppChatHistoryActivity.class).setup().get();
        // Position 2 holds "two", so details must open the history viewer carrying that group.
        menu(history, 2, 0);
        Intent details = shadowOf(history).getNextStartedActivity();
        assertEquals(AppChatHistoryViewerActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("two", ((TranslationListGroup) details.getParcelableExtra("HistoryModel")).getList().get(0).getOriginText());

        menu(history, 2, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DeleteConfirmDialog);
        // Declining leaves all three history rows in place.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.noBtn).performClick();
        assertEquals(3, db().getChatHistoryDao().getAll().size());
        menu(history, 2, 1);
        // Confirming deletes "two"; the remaining rows shift so that "three" and "one" fill
        // positions 1 and 2.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.yesBtn).performClick();
        assertEquals(2, db().getChatHistoryDao().getAll().size());
        assertEquals("three", text(row(history, ViewIds.recyclerView, 1), ViewIds.tvOriginText));
        assertEquals("one", text(row(history, ViewIds.recyclerView, 2), ViewIds.tvOriginText));

        Activity favourites = Robolectric.buildActivity(AppChatFavouritesActivity.class).setup().get();
        // The single bookmark, "four", sits at position 1.
        menu(favourites, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.yesBtn).performClick();
        assertEquals(0, db().getChatBookmarkDao().getAll().size());
        // After the only bookmark is deleted, the adapter still holds one item: the row is gone
        // but the position-0 entry stays.
        assertEquals(1, ((RecyclerView) favourites.findViewById(ViewIds.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void withNothingKeptBothListsShowTheEmptyCard() {
        // With an empty database, each list shows the empty card in place of its recycler view.
        for (Class<? extends Activity> screen : Arrays.asList(AppChatHistoryActivity.class, AppChatFavouritesActivity.class)) {
            Activity list = Robolectric.buildActivity(screen).setup().get();
            assertEquals(View.VISIBLE, list.findViewById(ViewIds.cvEmptyInfo).getVisibility());
            assertEquals(View.GONE, list.findViewById(ViewIds.recyclerView).getVisibility());
        }
    }
}
