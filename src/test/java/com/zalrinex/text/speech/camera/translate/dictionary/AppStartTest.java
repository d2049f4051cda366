/*
 * Robolectric tests of the app's start-up flow, with the main looper's clock advanced by hand. The
 * first test finds the launcher activity from the manifest. It checks that by 5 s one app-open ad
 * was requested, none is available and nothing was started, then that home starts after the sixth
 * second, and it prints the home screen's texts. The second test checks that stopping and
 * restarting the splash midway still starts home once and finishes the splash.
 */
package com.zalrinex.text.speech.camera.translate.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequests;
import com.zalrinex.text.speech.camera.translate.dictionary.app_activities.AppHomeActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_activities.AppLandingSplashActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.utils.AppTranslateApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** The launcher activity shows the splash, asks for an app-open ad (none fills) and opens home after 6 s. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final AppTestRule app = new AppTestRule();

    @Test
    public void launcherSplashOpensHomeAfterSixSeconds() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving the launcher through the package manager ties the test to the manifest rather
        // than to a named class; exactly one match is required.
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, main).setup().get();

        // idleFor advances the looper's clock and runs what falls due, so posts delayed up to 5 s
        // have run but the 6 s hand-off has not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, AdRequests.count(AdRequests.APP_OPEN));
        assertFalse(AppTranslateApplication.Companion.getAppOpenAdHelper().isOpenAdAvailable());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // One more second brings the total to 6 s, which is when home is expected to be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppHomeActivity.class.getName(), next.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(AppHomeActivity.class, next).setup().get();
        // The print is output only: it lists the texts of the reached screen and asserts nothing.
        StringBuilder screen = new StringBuilder("Screen reached: " + home.getClass().getSimpleName() + "\n");
        collectTexts(home.getWindow().getDecorView(), screen);
        System.out.print(screen);
    }

    @Test
    public void leavingTheSplashAndComingBackOpensHomeOnceAndClosesTheSplash() {
        ActivityController<AppLandingSplashActivity> splash = Robolectric.buildActivity(AppLandingSplashActivity.class).setup();
        // Clock trace: 3 s running, 1 s stopped, then 7 s after resuming, 11 s in all. That is
        // past the 6 s hand-off whether the delay counts from launch or from the resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        splash.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(AppHomeActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // A second poll returning null shows home was started only once, even though the splash
        // went through stop and restart.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertTrue(splash.get().isFinishing());
    }

    /**
     * Walks the view tree depth first, appending each non-empty TextView text on its own line
     * indented by two spaces. Buttons and edit fields are TextView subclasses, so their texts are
     * included too.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
