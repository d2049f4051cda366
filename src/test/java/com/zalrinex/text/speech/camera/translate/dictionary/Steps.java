/*
 * Helpers the screen tests call from the test thread. They follow started intents into the next
 * screen, advance the main looper while polling for background work, read view texts and the
 * clipboard, record what the media player is asked to play, and drive a row's popup menu by item
 * id. Started intents are consumed as they are read, so each can be checked only once.
 */
package com.zalrinex.text.speech.camera.translate.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Steps the screen tests share: open a screen, wait for the app, read, hear, use a row's menu. */
final class Steps {

    private Steps() {
    }

    static Activity open(Activity from, Class<? extends Activity> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Returns the action and EXTRA_TEXT joined by a space, for example ACTION_SEND followed by the
     * shared text, and consumes the intent.
     */
    static String shared(Activity activity) {
        Intent share = shadowOf(activity).getNextStartedActivity();
        return share.getAction() + " " + share.getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Runs up to 200 passes of 50 ms real parking plus 50 ms of looper time, about ten seconds.
     * The final assertion makes a timeout fail instead of passing silently.
     */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(50_000_000L);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Joins the texts with " | ", so the origin and destination ids give "hello my friend | hallo
     * my vriend"; a missing id throws.
     */
    static String text(View view, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) texts.add(((TextView) view.findViewById(id)).getText().toString());
        return String.join(" | ", texts);
    }

    static String text(Activity activity, int... ids) {
        return text(activity.getWindow().getDecorView(), ids);
    }

    static String clipboard() {
        return RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class)
                .getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Must be called before anything plays. Every data source given to the shadow media player is
     * recorded and reported as 1000 ms long with no preparation delay, so preparing succeeds.
     */
    static List<DataSource> playedSources() {
        List<DataSource> sources = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        return sources;
    }

    /**
     * Waits for any playback, then compares the latest source with the translate_tts URL. That URL
     * is built from text the caller has already percent-encoded and from the speech code, such as
     * "af-ZA".
     */
    static void assertPlayed(List<DataSource> sources, String encodedText, String speechCode) {
        await(() -> !sources.isEmpty());
        assertEquals(DataSource.toDataSource("https://translate.google.com/translate_tts?ie=UTF-8&q=" + encodedText
                + "&tl=" + speechCode + "&client=tw-ob"), sources.get(sources.size() - 1));
    }

    /**
     * Idles first so pending list changes are laid out; a position that is not laid out gives a
     * null holder and throws.
     */
    static View row(Activity activity, int position) {
        idle();
        return ((RecyclerView) activity.findViewById(ViewIds.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The menu icon opens a popup in a new window, taken as the last view the window manager
     * holds. Its list items are MenuItems, and the one with the matching id is clicked. The final
     * idle lets the chosen action run.
     */
    static void clickMenu(Activity activity, View row, int itemId) {
        row.findViewById(ViewIds.ivMenu).performClick();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        ListView menu = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) menu.performItemClick(null, i, i);
        }
        idle();
    }

    private static ListView findList(View view) {
        // Searches child views depth-first and returns the first ListView found, or null.
        for (int i = 0; view instanceof ViewGroup && !(view instanceof ListView) && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return view instanceof ListView ? (ListView) view : null;
    }
}
