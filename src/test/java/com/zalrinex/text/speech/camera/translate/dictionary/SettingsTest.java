/*
 * Walks the settings screens from home under Robolectric. Each activity is built from the intent
 * the screen before it started, so screens arrive in the app's order and carry the app's extras.
 * Results are checked in the screens, in the shared preferences files "COMPLETE_APP_PREFS" and
 * "LOCALEPREFS", and in the Room text history table. Each test expects default state at its start:
 * the history box checked and no app language stored.
 */
package com.zalrinex.text.speech.camera.translate.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrinex.text.speech.camera.translate.dictionary.app_activities.AppHomeActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_activities.AppLocaleConfigurationActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_activities.AppPremiumActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_activities.AppSettingsActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_text_activities.AppTextTransActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.utils.AppTranslatorRoomDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.data.dao.SavedItemDao;
import app.data.util.LanguageFlags;
import app.res.ViewIds;

import java.time.Duration;

/** Settings from home: history switch, app language, the link rows, premium entry, back home. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final AppTestRule app = new AppTestRule();

    /**
     * Takes the intent the given screen most recently started and fails unless it targets the
     * expected class. It then creates, starts and resumes that class with the same intent.
     * getNextStartedActivity also removes the intent, so each start can be opened only once; if
     * nothing was started, the component lookup throws.
     */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Gives the language of the first locale in the screen's own resource configuration, for
     * example "fr" after French was picked, so the check sees what the screen renders in.
     */
    private static String language(Activity screen) {
        return screen.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    private static void translateInTextTranslator(String text) throws InterruptedException {
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        home.findViewById(ViewIds.cvAppTranslator).performClick();
        AppTextTransActivity translator = open(home, AppTextTransActivity.class);
        ((TextView) translator.findViewById(ViewIds.tvOriginText)).setText(text);
        translator.findViewById(ViewIds.cvTranslate).performClick();
        View spinner = translator.findViewById(ViewIds.progressBar);
        // Each pass sleeps 50 ms of real time so work off the main thread can progress, then runs
        // 50 ms of main looper time. After at most 200 passes, about ten seconds, the assertion
        // below fails.
        for (int i = 0; i < 200 && spinner.getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(View.GONE, spinner.getVisibility());
    }

    /**
     * Idling applies pending adapter changes such as a new search filter. Measuring with 0, which
     * is the UNSPECIFIED spec, and laying out at 1000 by 4000 creates view holders; without this
     * the lookup below returns null.
     */
    private static void pick(RecyclerView grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 4000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void settingsFromHomeSwitchesHistoryPicksLanguageAndGoesBackHome() {
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        home.findViewById(ViewIds.ivPopUp).performClick();
        AppSettingsActivity settings = open(home, AppSettingsActivity.class);
        // History starts checked, and tapping the whole row turns it off and stores false. The
        // default true given to getBoolean makes a missing key fail too.
        assertTrue(((CheckBox) settings.findViewById(ViewIds.checkboxHistory)).isChecked());
        settings.findViewById(ViewIds.historyLayout).performClick();
        assertFalse(settings.getSharedPreferences("COMPLETE_APP_PREFS", Context.MODE_PRIVATE)
                .getBoolean("TRANSLATOR_HISTORY_KEY", true));

        settings.findViewById(ViewIds.languageLayout).performClick();
        // The language row finishes settings, so the settings checked later is a new instance.
        assertTrue(settings.isFinishing());
        AppLocaleConfigurationActivity locales = open(settings, AppLocaleConfigurationActivity.class);
        RecyclerView grid = locales.findViewById(ViewIds.recyclerView);
        // Unfiltered, the grid has one entry per available locale; the search "fren" typed next
        // leaves a single entry, which is picked at position 0.
        assertEquals(LanguageFlags.Companion.getLanguagesAvailableLocales().size(), grid.getAdapter().getItemCount());
        ((EditText) locales.findViewById(ViewIds.editText)).setText("fren");
        assertEquals(1, grid.getAdapter().getItemCount());
        pick(grid, 0);
        assertEquals("fr", locales.getSharedPreferences("LOCALEPREFS", Context.MODE_PRIVATE).getString("ALL_LANG_PREFS", null));
        assertEquals(locales.getString(R.string.lang_selected), ShadowToast.getTextOfLatestToast());

        // The language screen starts a new settings, which renders in French and reads history
        // back as off.
        settings = open(locales, AppSettingsActivity.class);
        assertEquals("fr", language(settings));
        assertFalse(((CheckBox) settings.findViewById(ViewIds.checkboxHistory)).isChecked());
        settings.findViewById(ViewIds.ivBackIcon).performClick();
        assertTrue(settings.isFinishing());
        assertEquals("fr", language(open(settings, AppHomeActivity.class)));
    }

    @Test
    public void historySwitchesBothWaysIsReadBackOnResumeAndTheTranslatorHonoursIt() throws Exception {
        // On the first pass the box starts checked, the click turns history off, and translating
        // adds no row. On the second pass a new settings reads the stored off state back, the
        // click turns it on, and translating adds exactly one row.
        SavedItemDao rows = AppTranslatorRoomDatabase.getRoomDbInstance(RuntimeEnvironment.getApplication()).getTextHistoryDao();
        for (boolean on : new boolean[]{false, true}) {
            AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
            CheckBox box = settings.findViewById(ViewIds.checkboxHistory);
            assertEquals(!on, box.isChecked());
            settings.findViewById(ViewIds.historyLayout).performClick();
            assertEquals(on, box.isChecked());
            int before = rows.getAll().size();
            translateInTextTranslator("good morning");
            assertEquals(before + (on ? 1 : 0), rows.getAll().size());
        }
    }

    @Test
    public void languageSearchWithNoMatchListsNoneAndClearingListsAll() {
        AppLocaleConfigurationActivity locales = Robolectric.buildActivity(AppLocaleConfigurationActivity.class).setup().get();
        RecyclerView grid = locales.findViewById(ViewIds.recyclerView);
        ((EditText) locales.findViewById(ViewIds.editText)).setText("klingon");
        // No match empties the grid; the clear button restores every locale, and searching alone
        // stores no language.
        assertEquals(0, grid.getAdapter().getItemCount());
        locales.findViewById(ViewIds.clearBtn_lan).performClick();
        assertEquals(LanguageFlags.Companion.getLanguagesAvailableLocales().size(), grid.getAdapter().getItemCount());
        assertNull(locales.getSharedPreferences("LOCALEPREFS", Context.MODE_PRIVATE).getString("ALL_LANG_PREFS", null));
    }

    @Test
    public void linkRowsFireTheirIntentsAndPremiumRowsOpenPremium() {
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        // These are parallel arrays: the row at index i must start ACTION_VIEW with data equal to
        // the string at index i, so a new link row needs its string at the same index.
        int[] rows = {ViewIds.rateLayout, ViewIds.moreLayout, ViewIds.privacyLayout};
        int[] links = {R.string.rate_app, R.string.more_apps_link, R.string.privacy_policy};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent view = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(settings.getString(links[i]), view.getDataString());
        }
        settings.findViewById(ViewIds.shareBtn).performClick();
        // Share and feedback start an outer intent that carries the real one under EXTRA_INTENT,
        // as a chooser does. The share text only has to end with share_app.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(settings.getString(R.string.share_app)));
        settings.findViewById(ViewIds.feedbackBtn).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // Both premium entries must start the premium screen; open checks and consumes each intent
        // before the next click.
        for (int row : new int[]{ViewIds.proBtn, ViewIds.cvPremium}) {
            settings.findViewById(row).performClick();
            open(settings, AppPremiumActivity.class);
        }
    }
}
