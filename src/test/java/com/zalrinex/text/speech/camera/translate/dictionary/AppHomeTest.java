/*
 * Robolectric tests of the home screen, each starting from the state set by the shared rule. One
 * test taps five home views in turn and checks which activity each one starts. The others check
 * three things: on first launch a permission dialog appears and agreeing requests four runtime
 * permissions; once all four are granted no dialog appears; and back shows an exit prompt whose
 * negative button only closes it.
 */
package com.zalrinex.text.speech.camera.translate.dictionary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.zalrinex.text.speech.camera.translate.dictionary.app_activities.AppHomeActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_activities.AppPremiumActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_activities.AppSettingsActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_camera_activities.AppCameraTransActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_chat_activities.AppChatTransActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_text_activities.AppTextTransActivity;

import app.dialog.PermissionDialog;
import app.res.ViewIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's tiles, its permission prompt and its exit prompt. */
@RunWith(RobolectricTestRunner.class)
public class AppHomeTest {

    @Rule
    public final AppTestRule app = new AppTestRule();

    @Test
    public void eachTileOpensItsScreen() {
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        // Tiles and screens are parallel arrays: tiles[i] must start screens[i], so both must keep
        // the same length and order.
        int[] tiles = {ViewIds.cvAppTranslator, ViewIds.cvMainChat, ViewIds.cvAppCamTranslator, ViewIds.ivPopUp, ViewIds.ivPro};
        Class<?>[] screens = {AppTextTransActivity.class, AppChatTransActivity.class, AppCameraTransActivity.class,
                AppSettingsActivity.class, AppPremiumActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The started screen is also built from that intent, so a screen that fails to set up
            // with it fails the test.
            Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), started).setup();
        }
    }

    @Test
    public void missingPermissionsAreAskedForOnAllow() {
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        // No permission is granted in this test, so the permission dialog is expected as soon as
        // home is set up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog);
        dialog.findViewById(ViewIds.cvAgree).performClick();
        // assertArrayEquals compares element by element, so the request must list audio, camera,
        // read storage and write storage in exactly this order.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void permissionsGrantedShowNoPrompt() {
        // Granting all four before the activity is built is what keeps the prompt from appearing.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(AppHomeActivity.class).setup();
        // Null means no dialog was shown at all during setup.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backAsksToExitAndNoKeepsHome() {
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(ViewIds.button_negative).performClick();
        // The negative button must dismiss the prompt without finishing home.
        assertTrue(!exit.isShowing() && !home.isFinishing());
    }
}
