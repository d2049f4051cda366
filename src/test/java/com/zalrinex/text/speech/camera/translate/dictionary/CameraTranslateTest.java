package com.zalrinex.text.speech.camera.translate.dictionary;

import static com.zalrinex.text.speech.camera.translate.dictionary.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;


import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_activities.AppHomeActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_camera_activities.AppCameraTransActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.utils.AppTranslatorRoomDatabase;

import app.data.dao.BookmarkDao;
import app.data.dao.CameraHistoryDao;
import app.data.model.TranslationSnapshot;
import app.dialog.ImageChoiceDialog;
import app.res.ViewIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The camera translator - image source dialog, pick or photo, crop, text recognition (tesseract), translation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraTranslateTest.ShadowMediaImages.class)
public class CameraTranslateTest {

    @Rule
    public final AppTestRule app = new AppTestRule();

    /**
     * The application context: permissions, preferences and files set through it are what the
     * screen sees.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The device's MediaStore.Images.Media.getBitmap: the uri's image decoded (Robolectric's gives a blank 100x100). */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowMediaImages {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Opening through the resolver covers both file and content uris, and
            // try-with-resources closes the stream after decoding.
            try (InputStream in = resolver.openInputStream(uri)) {
                // BitmapFactory.decodeStream returns null when the bytes are not an image.
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    public void pickedImageIsRecognisedTranslatedKeptInHistoryAndBookmarked() throws Exception {
        // Storage permissions are granted before opening, because the gallery choice is refused
        // without them.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppCameraTransActivity camera = openCameraScreen();
        IntentForResult pick = choose(camera, ViewIds.galleryIv);
        // The pick asks for content of any image type.
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.intent.getAction() + " " + pick.intent.getType());
        File picked = new File(context.getCacheDir(), "picked.png");
        // The page is drawn in memory and written as a real PNG, so recognition reads actual
        // printed text.
        ImageIO.write(page("good morning"), "png", picked);
        // The result goes back through the intent the screen started, which is how Robolectric
        // routes it to that screen's result handling.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(camera);
        assertEquals("good morning", text(camera, ViewIds.tvOriginText));

        // Null keeps the recognised text rather than typing over it.
        translate(camera, null);
        assertEquals("goeie môre", text(camera, ViewIds.tvDestinationText));
        // With a fresh database, the translation is expected to be the only history row, not yet
        // marked saved.
        TranslationSnapshot saved = history().getAll().get(0);
        assertEquals("good morning|goeie môre|false", saved.getOriginText() + "|" + saved.getDestinationText() + "|" + saved.isSaved());
        // The bookmark takes the history row's id, so both tables are checked by the same id.
        camera.findViewById(ViewIds.ivDestinationBookmark).performClick();
        assertEquals("goeie môre", bookmarks().getById(saved.getId()).getDestinationText());
        assertTrue(history().getById(saved.getId()).isSaved());
        // The same button toggles: a second tap removes the bookmark and clears the flag.
        camera.findViewById(ViewIds.ivDestinationBookmark).performClick();
        assertNull(bookmarks().getById(saved.getId()));
        assertFalse(history().getById(saved.getId()).isSaved());
    }

    @Test
    public void photoOfABlankPageFindsNoText() throws Exception {
        grant(Manifest.permission.CAMERA);
        // A camera activity is registered in the package manager with a default-category capture
        // filter, so the capture intent has something to resolve to.
        ComponentName cameraApp = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(cameraApp);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(cameraApp, capture);
        AppCameraTransActivity camera = openCameraScreen();
        IntentForResult shot = choose(camera, ViewIds.cameraIv);
        // The photo target is handed over as a content uri.
        assertEquals("content", shot.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getScheme());
        // No camera runs, so the test writes the blank page into the first file of the pictures
        // directory, expected to be the capture target the screen created.
        ImageIO.write(page(""), "png", camera.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0]);
        // Capture returns no data intent; the image is read from the output target.
        shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertEquals(context.getString(R.string.now_crop_or_rotate), ShadowToast.getTextOfLatestToast());
        crop(camera);
        // An empty line gives an all-white page, so recognition finds nothing and the origin text
        // stays empty.
        assertEquals("No Text Found", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(camera, ViewIds.tvOriginText));
    }

    @Test
    public void aCroppedImageThatCannotBeSavedSaysSoAndLeavesTheOriginText() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppCameraTransActivity camera = openCameraScreen();
        IntentForResult pick = choose(camera, ViewIds.galleryIv);
        File picked = new File(context.getCacheDir(), "picked.png");
        ImageIO.write(page("good morning"), "png", picked);
        // A plain file named ".Edited Images" occupies that path, so no directory of that name can
        // be made there and saving the cropped image fails.
        assertTrue(new File(camera.getExternalFilesDir("New Translator"), ".Edited Images").createNewFile());
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(camera);
        assertEquals("Cannot get Your Image.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(camera, ViewIds.tvOriginText));
    }

    @Test
    public void theDetectedOriginLanguageIsWhatTheSwapKeeps() {
        AppCameraTransActivity camera = openCameraScreen();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.cvDismiss).performClick();
        ((TextView) camera.findViewById(ViewIds.tvOriginText)).setText(TextTranslateTest.FRENCH);
        // Idling runs the work posted by the text change, including the detection this test relies
        // on.
        idle();
        camera.findViewById(ViewIds.ivShuffle).performClick();
        // The swap moves the old destination to the origin side and makes the detected language
        // the destination.
        assertEquals("Afrikaans | French", text(camera, ViewIds.tvOriginLanguage, ViewIds.tvDestinationLanguage));
        // The swapped destination is also stored in preferences, as its code.
        assertEquals("fr", context.getSharedPreferences("COMPLETE_APP_PREFS", Context.MODE_PRIVATE).getString("DESTINATION_LANG_CODE", null));
    }

    @Test
    public void withoutPermissionsGalleryAndCameraOnlyAskForThem() {
        AppCameraTransActivity camera = openCameraScreen();
        for (int source : new int[]{ViewIds.galleryIv, ViewIds.cameraIv}) {
            // The second source is tapped in a dialog reopened from the camera button.
            if (source == ViewIds.cameraIv) camera.findViewById(ViewIds.fabCamera).performClick();
            ShadowDialog.getLatestDialog().findViewById(source).performClick();
            // Both sources answer with the same grant_storage toast, the camera one included.
            assertEquals(context.getString(R.string.grant_storage), ShadowToast.getTextOfLatestToast());
            // Nothing is started for a result, so no picker or camera is launched without
            // permission.
            assertNull(shadowOf(camera).getNextStartedActivityForResult());
        }
    }

    @Test
    public void cancelledPickShowsItsToastAndAFailedCropLeaves() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppCameraTransActivity camera = openCameraScreen();
        IntentForResult pick = choose(camera, ViewIds.galleryIv);
        // A cancelled pick shows the same message as a failed save, but the screen stays open.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Cannot get Your Image.", ShadowToast.getTextOfLatestToast());
        assertFalse(camera.isFinishing());

        camera.findViewById(ViewIds.fabCamera).performClick();
        pick = choose(camera, ViewIds.galleryIv);
        // A text file is handed back as the picked image, so the cropper cannot load it.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(File.createTempFile("notes", ".txt", context.getCacheDir()))));
        crop(camera);
        assertEquals(context.getString(R.string.cannot_crop_newss), ShadowToast.getTextOfLatestToast());
        // A failed crop closes the camera screen as well as showing its toast.
        assertTrue(camera.isFinishing());
    }

    @Test
    public void voiceInputTranslatesWithHistoryOffAndTheResultIsSpokenCopiedSharedAndCleared() {
        // commit writes synchronously, so history is off before the screen reads the preference.
        context.getSharedPreferences("COMPLETE_APP_PREFS", Context.MODE_PRIVATE).edit()
                .putBoolean("TRANSLATOR_HISTORY_KEY", false).commit();
        List<DataSource> played = playedSources();
        AppCameraTransActivity camera = openCameraScreen();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.cvDismiss).performClick();
        camera.findViewById(ViewIds.ivSourceVoice).performClick();
        idle();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("good night")));
        // The shadow of the latest recogniser lets the test deliver results as if speech had been
        // heard.
        ShadowSpeechRecognizer recognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnResults(results);
        assertEquals("good night", text(camera, ViewIds.tvOriginText));
        // The first listen's recogniser intent is kept to compare with the next one.
        Intent first = recognizer.getLastRecognizerIntent();
        camera.findViewById(ViewIds.ivSourceVoice).performClick();
        idle();
        // A second voice tap must send a new recogniser intent rather than reuse the first.
        assertNotSame(first, recognizer.getLastRecognizerIntent());

        translate(camera, null);
        assertEquals("goed nag", text(camera, ViewIds.tvDestinationText));
        // History stays empty because the preference was turned off.
        assertTrue(history().getAll().isEmpty());
        camera.findViewById(ViewIds.ivDestinationSpeak).performClick();
        assertPlayed(played, "goed%20nag", "af-ZA");
        camera.findViewById(ViewIds.ivDestinationCopy).performClick();
        assertEquals("goed nag", clipboard());
        camera.findViewById(ViewIds.ivDestinationShare).performClick();
        // The camera screen's share text differs from the list viewers': "Language:", the name and
        // a newline, then the text.
        assertEquals(Intent.ACTION_SEND + " Language: Afrikaans\ngoed nag", shared(camera));

        camera.findViewById(ViewIds.ivClearAll).performClick();
        assertEquals("", text(camera, ViewIds.tvOriginText) + text(camera, ViewIds.tvDestinationText));
        camera.findViewById(ViewIds.ivDestinationCopy).performClick();
        // Copying when nothing is there shows the please_some_txt toast instead.
        assertEquals(context.getString(R.string.please_some_txt), ShadowToast.getTextOfLatestToast());
    }

    // --- steps shared by the camera tests ---

    static AppCameraTransActivity openCameraScreen() {
        // Storage is reported mounted, since the capture target and saved crops live in the app's
        // external files directories.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        // The screen is reached through home's tile, the same path a user takes.
        home.findViewById(ViewIds.cvAppCamTranslator).performClick();
        AppCameraTransActivity camera = (AppCameraTransActivity) open(home, AppCameraTransActivity.class);
        // Clears home's queue of started intents so nothing from the tile tap is left for later
        // checks.
        shadowOf(home).clearNextStartedActivities();
        Dialog choice = ShadowDialog.getLatestDialog();
        // The image-source dialog is expected open on arrival; callers either tap a source in it
        // or dismiss it.
        assertTrue(choice instanceof ImageChoiceDialog && choice.isShowing());
        return camera;
    }

    /** Types the text (null: keeps what is there), taps Translate and waits for the stand-in's answer. */
    static void translate(AppCameraTransActivity camera, String origin) {
        if (origin != null) ((TextView) camera.findViewById(ViewIds.tvOriginText)).setText(origin);
        // Idling before the tap lets work posted by the text change finish first.
        idle();
        camera.findViewById(ViewIds.cvTranslate).performClick();
        View spinner = camera.findViewById(ViewIds.progressBar);
        // The spinner going back to GONE is taken as the sign that the translation came back.
        await(() -> spinner.getVisibility() == View.GONE);
    }

    static CameraHistoryDao history() {
        // Uses the app's own database singleton, which the rule clears before each test, so every
        // test starts empty.
        return AppTranslatorRoomDatabase.getRoomDbInstance(RuntimeEnvironment.getApplication()).getCameraHistoryDao();
    }

    static BookmarkDao bookmarks() {
        // Bookmarks here come from the camera screen's own bookmark table.
        return AppTranslatorRoomDatabase.getRoomDbInstance(RuntimeEnvironment.getApplication()).getCameraBookmarkDao();
    }

    private void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Taps a source in the current dialog and returns what the screen started for a result, or
     * null if nothing was started.
     */
    private static IntentForResult choose(AppCameraTransActivity camera, int source) {
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        return shadowOf(camera).getNextStartedActivityForResult();
    }

    /** Runs the cropper stand-in on what the screen started and hands its answer back. */
    private static void crop(AppCameraTransActivity camera) {
        // The cropper is built from exactly the intent the screen started, so its extras reach it.
        IntentForResult crop = shadowOf(camera).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // Its result code and data are passed back unchanged, whether the crop succeeded or
        // failed.
        shadowOf(camera).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Idling lets work posted while handling the result run before the caller checks the
        // screen.
        idle();
    }

    /** A white page with one large black printed line. */
    private static BufferedImage page(String line) {
        // 900 by 240 RGB, white background; the text is bold 72-point sans serif with its baseline
        // at x 60, y 150, leaving room above for the glyphs.
        BufferedImage image = new BufferedImage(900, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 900, 240);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 72));
        // An empty line draws nothing, leaving an all-white page.
        g.drawString(line, 60, 150);
        g.dispose();
        return image;
    }
}
