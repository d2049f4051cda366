/*
 * Checks the text history list, its viewer and its row menu, using rows made by translating or
 * seeded through the DAO with saved. The list shows newest first, starting at adapter position 1,
 * with non-text entries at positions 0, 5 and 10 for nine rows. The row menu toggles a bookmark
 * that shares the history row's id, opens details, and deletes only after the confirm dialog's
 * yes.
 */
package com.zalrinex.text.speech.camera.translate.dictionary;

import static com.zalrinex.text.speech.camera.translate.dictionary.TextTranslateTest.*;
import static com.zalrinex.text.speech.camera.translate.dictionary.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrinex.text.speech.camera.translate.dictionary.app_text_activities.AppTextFavouritesActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_text_activities.AppTextHistoryActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_text_activities.AppTextHistoryViewerActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_text_activities.AppTextTransActivity;

import app.data.model.TextBookmark;
import app.data.model.TextHistory;
import app.dialog.DeleteConfirmDialog;
import app.res.ViewIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Text history, its row menu and its viewer. */
@RunWith(RobolectricTestRunner.class)
public class TextHistoryTest {

    @Rule
    public final AppTestRule app = new AppTestRule();

    @Test
    public void historyListsNewestFirstAndItsViewerCopiesSharesAndSpeaks() {
        // Recording starts before any screen opens, so the viewer's playback is captured.
        List<DataSource> played = playedSources();
        AppTextTransActivity translator = openTranslator();
        translate(translator, "hello world");
        translate(translator, "hello my friend");
        click(translator, ViewIds.ivHistory);
        Activity list = open(translator, AppTextHistoryActivity.class);
        // The second translation is the newest, so it sits at position 1.
        assertEquals("hello my friend | hallo my vriend", text(row(list, 1), ViewIds.tvOriginText, ViewIds.tvDestinationText));
        assertEquals("hello world | hallo wêreld", text(row(list, 2), ViewIds.tvOriginText, ViewIds.tvDestinationText));

        row(list, 1).performClick();
        Activity viewer = open(list, AppTextHistoryViewerActivity.class);
        assertEquals("English | hello my friend | Afrikaans | hallo my vriend", text(viewer, ViewIds.tvOriginLanguage,
                ViewIds.tvOriginText, ViewIds.tvDestinationLanguage, ViewIds.tvDestinationText));
        click(viewer, ViewIds.ivOriginCopy);
        assertEquals("hello my friend", clipboard());
        click(viewer, ViewIds.ivDestinationShare);
        // The share text is the language name, two spaces, "Text:", a newline and the destination
        // text.
        assertEquals(Intent.ACTION_SEND + " Afrikaans  Text:\nhallo my vriend", shared(viewer));
        click(viewer, ViewIds.ivDestinationLanguage);
        // The destination label speaks the destination text with the speech code "af-ZA".
        assertPlayed(played, "hallo%20my%20vriend", "af-ZA");
    }

    @Test
    public void noRowsShowTheEmptyCardInHistoryAndFavourites() {
        for (Class<? extends Activity> screen : List.of(AppTextHistoryActivity.class, AppTextFavouritesActivity.class)) {
            Activity list = Robolectric.buildActivity(screen).setup().get();
            // With no rows, both screens show the empty card and hide the list.
            assertEquals(View.VISIBLE, list.findViewById(ViewIds.cvEmptyInfo).getVisibility());
            assertEquals(View.GONE, list.findViewById(ViewIds.recyclerView).getVisibility());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void nineRowsLeaveRowZeroEmptyAnAdEveryFifthAndShowEachItemOnceNewestFirst() {
        // Nine items plus three non-text entries make twelve positions. Position 0 is an empty
        // entry, ids 9 to 6 fill positions 1 to 4, and position 5 is empty. Ids 5 to 2 fill
        // positions 6 to 9, position 10 is empty, and id 1 sits at position 11.
        for (int i = 1; i <= 9; i++) history().insertSingle(saved(i));
        RecyclerView list = Robolectric.buildActivity(AppTextHistoryActivity.class).setup().get().findViewById(ViewIds.recyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Creating and binding a holder for each position checks all twelve without depending
            // on how many rows fit on screen. Holders without tvOriginText record "-".
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            shown.add(holder.itemView.findViewById(ViewIds.tvOriginText) == null ? "-" : text(holder.itemView, ViewIds.tvOriginText));
        }
        assertEquals(List.of("-", "text 9", "text 8", "text 7", "text 6", "-", "text 5", "text 4", "text 3", "text 2", "-", "text 1"), shown);
    }

    @Test
    public void rowMenuBookmarksUnbookmarksOpensDetailsAndDeletesAfterConfirm() {
        for (int i = 1; i <= 3; i++) history().insertSingle(saved(i));
        Activity list = Robolectric.buildActivity(AppTextHistoryActivity.class).setup().get();
        // Bookmarking copies the origin text, flag name and flag image into a bookmark with id 3
        // and marks history row 3 saved. The second click undoes both.
        clickMenu(list, row(list, 1), ViewIds.bookMarkItem);
        TextBookmark bookmark = bookmarks().getById(3);
        assertEquals("text 3 English " + R.drawable.us, bookmark.getOriginText() + " " + bookmark.getOriginFlagName() + " " + bookmark.getOriginFlagImage());
        assertTrue(history().getById(3).isSaved());
        clickMenu(list, row(list, 1), ViewIds.bookMarkItem);
        assertNull(bookmarks().getById(3));
        assertFalse(history().getById(3).isSaved());

        clickMenu(list, row(list, 1), ViewIds.detailItem);
        // Details passes the history row under "HistoryModel".
        assertEquals(3, shadowOf(list).getNextStartedActivity().<TextHistory>getParcelableExtra("HistoryModel").getId());

        clickMenu(list, row(list, 1), ViewIds.deleteItem);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DeleteConfirmDialog);
        // No keeps all three rows; after yes, row 3 is gone and text 2 moves to position 1.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.noBtn).performClick();
        assertEquals(3, history().getAll().size());
        clickMenu(list, row(list, 1), ViewIds.deleteItem);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.yesBtn).performClick();
        assertNull(history().getById(3));
        assertEquals("text 2 | text 1", text(row(list, 1), ViewIds.tvOriginText) + " | " + text(row(list, 2), ViewIds.tvOriginText));
    }

    /** A history row "text id" English -> Afrikaans. */
    static TextHistory saved(long id) {
        // The id is set explicitly so bookmarks and lookups by id can match it; the final false
        // leaves the row unsaved.
        TextHistory row = new TextHistory("text " + id, R.drawable.us, "en", "English", "en",
                "teks " + id, R.drawable.af, "af", "Afrikaans", "af-ZA", false);
        row.setId(id);
        return row;
    }
}
