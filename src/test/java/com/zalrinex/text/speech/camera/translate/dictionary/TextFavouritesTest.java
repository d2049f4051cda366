/*
 * Checks the favourites list, its viewer and its row menu. One test bookmarks a translation
 * through the translator and follows intents into the list and the viewer. The other seeds history
 * rows and bookmarks sharing ids 1 to 3 through the DAOs and drives the row menu. Items start at
 * adapter position 1, newest id first, and each removal must also clear the saved flag of the
 * history row with the same id.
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

import androidx.recyclerview.widget.RecyclerView;

import com.zalrinex.text.speech.camera.translate.dictionary.app_text_activities.AppTextFavouritesActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_text_activities.AppTextFavouritesViewerActivity;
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

import java.util.List;

/** Text favourites, their row menu and their viewer. */
@RunWith(RobolectricTestRunner.class)
public class TextFavouritesTest {

    @Rule
    public final AppTestRule app = new AppTestRule();

    @Test
    public void bookmarkedTranslationIsListedAndItsViewerCopiesSharesAndSpeaks() {
        List<DataSource> played = playedSources();
        AppTextTransActivity translator = openTranslator();
        translate(translator, "hello my friend");
        click(translator, ViewIds.ivDestinationBookmark);
        // The destination bookmark saves the pair; ivBookmark then starts the favourites list.
        click(translator, ViewIds.ivBookmark);
        Activity list = open(translator, AppTextFavouritesActivity.class);
        assertEquals("hello my friend | hallo my vriend", text(row(list, 1), ViewIds.tvOriginText, ViewIds.tvDestinationText));

        row(list, 1).performClick();
        Activity viewer = open(list, AppTextFavouritesViewerActivity.class);
        assertEquals("English | hello my friend | Afrikaans | hallo my vriend", text(viewer, ViewIds.tvOriginLanguage,
                ViewIds.tvOriginText, ViewIds.tvDestinationLanguage, ViewIds.tvDestinationText));
        click(viewer, ViewIds.ivDestinationCopy);
        assertEquals("hallo my vriend", clipboard());
        click(viewer, ViewIds.ivOriginShare);
        // The viewer's share text is the language name, two spaces, "Text:", a newline and the
        // text.
        assertEquals(Intent.ACTION_SEND + " English  Text:\nhello my friend", shared(viewer));
        click(viewer, ViewIds.ivOriginLanguage);
        // The origin language label speaks the origin text with the code "en".
        assertPlayed(played, "hello%20my%20friend", "en");
    }

    @Test
    public void rowMenuUnbookmarksClearingTheHistoryFlagOpensDetailsAndDeletesAfterConfirm() {
        for (long id = 1; id <= 3; id++) {
            TextHistory saved = TextHistoryTest.saved(id);
            saved.setSaved(true);
            history().insertSingle(saved);
            TextBookmark bookmark = new TextBookmark("text " + id, 0, "en", "English", "en", "teks " + id, 0, "af", "Afrikaans", "af-ZA", false);
            bookmark.setId(id);
            bookmarks().insertSingle(bookmark);
        }
        Activity list = Robolectric.buildActivity(AppTextFavouritesActivity.class).setup().get();
        // Position 1 holds id 3; unbookmarking it removes bookmark 3, clears the flag on history
        // row 3, and moves 2 and 1 up.
        clickMenu(list, row(list, 1), ViewIds.bookMarkItem);
        assertNull(bookmarks().getById(3));
        assertFalse(history().getById(3).isSaved());
        assertEquals("text 2 | text 1", text(row(list, 1), ViewIds.tvOriginText) + " | " + text(row(list, 2), ViewIds.tvOriginText));

        clickMenu(list, row(list, 1), ViewIds.detailItem);
        // Details starts the viewer with the bookmark under "BookmarkModel"; position 1 now holds
        // id 2.
        assertEquals(2, shadowOf(list).getNextStartedActivity().<TextBookmark>getParcelableExtra("BookmarkModel").getId());

        clickMenu(list, row(list, 1), ViewIds.deleteItem);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DeleteConfirmDialog);
        // Deleting takes effect only after the dialog's yes button.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.yesBtn).performClick();
        assertNull(bookmarks().getById(2));
        assertFalse(history().getById(2).isSaved());
        assertEquals("text 1", text(row(list, 1), ViewIds.tvOriginText));

        // With history row 1 gone, unbookmarking bookmark 1 must still work with no history row to
        // update. The adapter count then falls to 1, leaving only the entry at position 0.
        history().deleteById(1);
        clickMenu(list, row(list, 1), ViewIds.bookMarkItem);
        assertTrue(bookmarks().getAll().isEmpty());
        assertEquals(1, ((RecyclerView) list.findViewById(ViewIds.recyclerView)).getAdapter().getItemCount());
    }
}
