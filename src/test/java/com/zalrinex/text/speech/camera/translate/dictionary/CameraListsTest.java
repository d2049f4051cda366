package com.zalrinex.text.speech.camera.translate.dictionary;

import static com.zalrinex.text.speech.camera.translate.dictionary.CameraTranslateTest.*;
import static com.zalrinex.text.speech.camera.translate.dictionary.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalrinex.text.speech.camera.translate.dictionary.app_camera_activities.AppCameraFavouritesActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_camera_activities.AppCameraFavouritesViewerActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_camera_activities.AppCameraHistoryActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_camera_activities.AppCameraHistoryViewerActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_camera_activities.AppCameraTransActivity;

import app.data.model.TranslationRecord;
import app.data.model.TranslationSnapshot;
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

/** Camera history and camera favourites: lists, row menus and viewers. */
@RunWith(RobolectricTestRunner.class)
public class CameraListsTest {

    @Rule
    public final AppTestRule app = new AppTestRule();

    @Test
    public void historyListsNewestFirstAndItsViewerCopiesSharesAndSpeaksTheOrigin() {
        // Collected before any tap, so speech playback started later in the test can be checked
        // against it.
        List<DataSource> played = playedSources();
        // History viewer checks use the origin side; the favourites test below uses the
        // destination side.
        Activity viewer = openNewestOfTwo(false, AppCameraHistoryActivity.class, AppCameraHistoryViewerActivity.class);
        viewer.findViewById(ViewIds.ivOriginCopy).performClick();
        assertEquals("hello my friend", clipboard());
        viewer.findViewById(ViewIds.ivOriginShare).performClick();
        // The expected share text is the action, the language name, two spaces, "Text:", a newline
        // and then the text.
        assertEquals(Intent.ACTION_SEND + " English  Text:\nhello my friend", shared(viewer));
        viewer.findViewById(ViewIds.ivOriginLanguage).performClick();
        // The spoken text is expected URL-encoded, with spaces as %20, together with the origin's
        // speech code "en".
        assertPlayed(played, "hello%20my%20friend", "en");
    }

    @Test
    public void favouritesListNewestFirstAndTheirViewerCopiesSharesAndSpeaksTheTranslation() {
        List<DataSource> played = playedSources();
        Activity viewer = openNewestOfTwo(true, AppCameraFavouritesActivity.class, AppCameraFavouritesViewerActivity.class);
        viewer.findViewById(ViewIds.ivDestinationCopy).performClick();
        assertEquals("hallo my vriend", clipboard());
        viewer.findViewById(ViewIds.ivDestinationShare).performClick();
        assertEquals(Intent.ACTION_SEND + " Afrikaans  Text:\nhallo my vriend", shared(viewer));
        viewer.findViewById(ViewIds.ivDestinationLanguage).performClick();
        // The destination is spoken with the region-qualified code "af-ZA", not the plain "af"
        // language code.
        assertPlayed(played, "hallo%20my%20vriend", "af-ZA");
    }

    @Test
    public void noRowsShowTheEmptyCardInHistoryAndFavourites() {
        // The rule gives each test a fresh database, so both lists start with no rows and must
        // show the empty card instead of the list.
        for (Class<? extends Activity> screen : List.of(AppCameraHistoryActivity.class, AppCameraFavouritesActivity.class)) {
            Activity list = Robolectric.buildActivity(screen).setup().get();
            assertEquals(View.VISIBLE, list.findViewById(ViewIds.cvEmptyInfo).getVisibility());
            assertEquals(View.GONE, list.findViewById(ViewIds.recyclerView).getVisibility());
        }
    }

    @Test
    public void historyMenuBookmarksUnbookmarksOpensDetailsAndDeletesAfterConfirmKeepingNewestFirst() {
        // Ids 1 to 3 are set explicitly, and row 1, the newest, is expected to be id 3.
        for (int id = 1; id <= 3; id++) history().insertSingle(snapshot(id, false));
        Activity list = Robolectric.buildActivity(AppCameraHistoryActivity.class).setup().get();
        clickMenu(list, row(list, 1), ViewIds.bookMarkItem);
        TranslationRecord bookmark = bookmarks().getById(3);
        // The bookmark keeps the history row's id and copies its origin text, origin flag and
        // destination text.
        assertEquals("text 3|" + R.drawable.us + "|teks 3", bookmark.getOriginText() + "|" + bookmark.getOriginFlagImage() + "|" + bookmark.getDestinationText());
        assertTrue(history().getById(3).isSaved());
        // A second tap on the same item toggles back: the bookmark is removed and the history flag
        // cleared.
        clickMenu(list, row(list, 1), ViewIds.bookMarkItem);
        assertNull(bookmarks().getById(3));
        assertFalse(history().getById(3).isSaved());

        clickMenu(list, row(list, 1), ViewIds.detailItem);
        // Details hands the whole history row to the next screen as a parcelable under
        // "HistoryModel".
        assertEquals(3, shadowOf(list).getNextStartedActivity().<TranslationSnapshot>getParcelableExtra("HistoryModel").getId());
        deleteNewestAfterConfirm(list, "text 2");
        assertNull(history().getById(3));
    }

    @Test
    public void favouritesMenuRemovesTheBookmarkClearingTheHistoryFlagOpensDetailsAndDeletesAfterConfirm() {
        for (int id = 1; id <= 3; id++) {
            history().insertSingle(snapshot(id, true));
            // Bookmarks are inserted without ids; the checks below rely on them getting ids 1 to 3
            // in insertion order, matching the history ids.
            bookmarks().insertSingle(new TranslationRecord("text " + id, R.drawable.us, "en", "English", "en",
                    "teks " + id, R.drawable.af, "af", "Afrikaans", "af-ZA", false));
        }
        Activity list = Robolectric.buildActivity(AppCameraFavouritesActivity.class).setup().get();
        // Removing a favourite also clears the saved flag on the history row with the same id, and
        // the list drops it, so "text 2" moves to the top.
        clickMenu(list, row(list, 1), ViewIds.bookMarkItem);
        assertNull(bookmarks().getById(3));
        assertFalse(history().getById(3).isSaved());
        assertEquals("text 2", text(row(list, 1), ViewIds.tvOriginText));

        clickMenu(list, row(list, 1), ViewIds.detailItem);
        // The favourites screen passes the bookmark itself, under "BookmarkModel", a different key
        // and type than history's.
        assertEquals(2, shadowOf(list).getNextStartedActivity().<TranslationRecord>getParcelableExtra("BookmarkModel").getId());
        deleteNewestAfterConfirm(list, "text 1");
        // Deleting from favourites removes bookmark 2 and clears history row 2's flag while the
        // history row itself stays, since getById must not return null here.
        assertNull(bookmarks().getById(2));
        assertFalse(history().getById(2).isSaved());
    }

    /** Translates two lines on the camera screen (bookmarking each when asked), opens the list and its newest row. */
    private static Activity openNewestOfTwo(boolean bookmark, Class<? extends Activity> listScreen, Class<? extends Activity> viewerScreen) {
        AppCameraTransActivity camera = openCameraScreen();
        // The image-source dialog shown on opening is dismissed first, since this path types text
        // instead of scanning.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.cvDismiss).performClick();
        // The second line becomes the newest row, so row 1 is "hello my friend" and row 2 the
        // earlier translation.
        for (String origin : List.of("good morning", "hello my friend")) {
            translate(camera, origin);
            // Bookmarking right after each translation marks the translation just made.
            if (bookmark) camera.findViewById(ViewIds.ivDestinationBookmark).performClick();
        }
        // The same camera screen opens either list, chosen by the flag.
        camera.findViewById(bookmark ? ViewIds.ivBookmark : ViewIds.ivHistory).performClick();
        Activity list = open(camera, listScreen);
        assertEquals("hello my friend | goeie môre", text(row(list, 1), ViewIds.tvOriginText) + " | " + text(row(list, 2), ViewIds.tvDestinationText));
        row(list, 1).performClick();
        Activity viewer = open(list, viewerScreen);
        // The viewer is expected to show both sides of the tapped row.
        assertEquals("hello my friend | hallo my vriend", text(viewer, ViewIds.tvOriginText) + " | " + text(viewer, ViewIds.tvDestinationText));
        return viewer;
    }

    /** Delete on the newest row: "no" keeps it; "yes" removes it and the next newest comes first. */
    private static void deleteNewestAfterConfirm(Activity list, String nextNewest) {
        // Records the top row's text so the cancelled delete can be shown to leave it in place.
        String newest = text(row(list, 1), ViewIds.tvOriginText);
        clickMenu(list, row(list, 1), ViewIds.deleteItem);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DeleteConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.noBtn).performClick();
        assertEquals(newest, text(row(list, 1), ViewIds.tvOriginText));
        // A fresh delete request is needed to get the second confirmation dialog.
        clickMenu(list, row(list, 1), ViewIds.deleteItem);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.yesBtn).performClick();
        assertEquals(nextNewest, text(row(list, 1), ViewIds.tvOriginText));
    }

    private static TranslationSnapshot snapshot(long id, boolean saved) {
        TranslationSnapshot row = new TranslationSnapshot("text " + id, R.drawable.us, "en", "English", "en",
                "teks " + id, R.drawable.af, "af", "Afrikaans", "af-ZA", saved);
        // An explicit id makes rows addressable by getById, and the order checks assume higher ids
        // list first.
        row.setId(id);
        return row;
    }
}
