/*
 * Checks the premium screen's prices and purchase logs, and that
 * BillingHelper.shouldApplyMonitization() decides whether ad screens request ads. BillingClient
 * and AdRequests are driven through their test hooks: store prices and purchases are set up front,
 * and ad requests are counted by type. visitAdScreens walks the splash, app-language and
 * text-history screens, which between them request every ad type. The tests compare those counts,
 * and the BillingPrefs store, with no purchase and with a yearly purchase.
 */
package com.zalrinex.text.speech.camera.translate.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdRequests;
import com.zalrinex.text.speech.camera.translate.dictionary.app_activities.AppHomeActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_activities.AppLandingSplashActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_activities.AppLocaleConfigurationActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_activities.AppPremiumActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_text_activities.AppTextHistoryActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.app_text_activities.AppTextHistoryViewerActivity;
import com.zalrinex.text.speech.camera.translate.dictionary.utils.AppTranslatorRoomDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.model.TextHistory;
import app.data.util.BillingHelper;
import app.res.ViewIds;

/** The premium screen, the billing stand-in, and the ad gate BillingHelper.shouldApplyMonitization(). */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @Rule
    public final AppTestRule app = new AppTestRule();

    /**
     * CARDS and PRICES are index-aligned in the order monthly, six months, yearly, lifetime; the
     * helpers below return lists in that order.
     */
    private static final int[] CARDS = {ViewIds.cvPurchaseMonthly, ViewIds.cvPurchaseSixMonths, ViewIds.cvPurchaseYearly, ViewIds.cvPurchaseLifeTime};
    private static final int[] PRICES = {ViewIds.monthlyPrice, ViewIds.sixMonthPrice, ViewIds.yearlyPrice, ViewIds.LifeTimePrice};

    private static List<String> prices(Activity premium) {
        List<String> shown = new ArrayList<>();
        for (int price : PRICES) shown.add(((TextView) premium.findViewById(price)).getText().toString());
        return shown;
    }

    /**
     * Each card's click must log at least once under the AppBillingHelper: tag; only the last
     * message after the click is kept, since the log is cleared first.
     */
    private static List<String> billingLogsAfterEachCard(Activity premium) {
        List<String> logs = new ArrayList<>();
        for (int card : CARDS) {
            ShadowLog.clear();
            premium.findViewById(card).performClick();
            List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("AppBillingHelper:");
            logs.add(items.get(items.size() - 1).msg);
        }
        return logs;
    }

    /**
     * True when ads still apply, meaning no purchase is recorded.
     */
    private static boolean unpaid() {
        return new BillingHelper(RuntimeEnvironment.getApplication()).shouldApplyMonitization();
    }

    /** Splash (app-open), a banner screen (app language) and a list screen (text history: interstitial, native rows). */
    private static void visitAdScreens() {
        Activity splash = Robolectric.buildActivity(AppLandingSplashActivity.class).setup().get();
        // Six seconds of looper time lets the splash finish and move on to home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(AppHomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        Robolectric.buildActivity(AppLocaleConfigurationActivity.class).setup();

        // Four history rows give the list enough items to include the native row at position 5.
        for (int i = 0; i < 4; i++) {
            TextHistory row = new TextHistory();
            row.setId(i + 1);
            row.setOriginText("hello " + i);
            row.setDestinationText("hola " + i);
            AppTranslatorRoomDatabase.getRoomDbInstance(RuntimeEnvironment.getApplication()).getTextHistoryDao().insertSingle(row);
        }
        Activity history = Robolectric.buildActivity(AppTextHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(ViewIds.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        View nativeRow = list.findViewHolderForAdapterPosition(5).itemView;
        shadowOf(Looper.getMainLooper()).idle();
        // The native row is asserted to have no children whether ads apply or not, so this holds
        // in both the unpaid and the paid test.
        assertEquals(0, ((ViewGroup) nativeRow).getChildCount());
        // The same row is opened three times and each opens the viewer; the unpaid test then
        // expects only one interstitial request for the three openings.
        for (int opening = 0; opening < 3; opening++) {
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            assertEquals(AppTextHistoryViewerActivity.class.getName(),
                    shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void premiumFromHomeGrantsNothingAndEveryAdIsAskedForThenSkipped() {
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        // Read before the premium screen opens: with no store prices, the screen must show these
        // same default strings.
        List<String> before = Arrays.asList(AppPremiumActivity.Companion.getPriceOneMonthString(),
                AppPremiumActivity.Companion.getPriceSixMonthString(), AppPremiumActivity.Companion.getPriceOneYearString(),
                AppPremiumActivity.Companion.getPriceLifeTimeString());
        home.findViewById(ViewIds.ivPro).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        AppPremiumActivity premium = Robolectric.buildActivity(AppPremiumActivity.class, next).setup().get();
        assertEquals(before, prices(premium));
        // One log per card in card order; the texts are compared as they stand.
        assertEquals(Arrays.asList("Nothing to subscribe 1", "Nothing to subscribe 3", "Nothing to subscribe 2", "Nothing to purchase"),
                billingLogsAfterEachCard(premium));
        premium.findViewById(ViewIds.ivBack).performClick();
        assertTrue(premium.isFinishing());
        assertTrue(unpaid());

        AdRequests.reset();
        visitAdScreens();
        assertEquals(1, AdRequests.count(AdRequests.APP_OPEN));
        assertEquals(1, AdRequests.count(AdRequests.BANNER));
        assertEquals(1, AdRequests.count(AdRequests.INTERSTITIAL));
        assertEquals(1, AdRequests.count(AdRequests.NATIVE));
        // An empty BillingPrefs shows that visiting premium and every card granted nothing.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("BillingPrefs", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void storePricesAreShownAndEachCardLaunchesItsPlanWithoutGranting() {
        // the store answers in the order given; BillingHelper reads the subscriptions as month, year, six months
        BillingClient.setTestSkuDetails(Arrays.asList(new SkuDetails("one_month_translate", "$1"),
                new SkuDetails("yearly_translate", "$9"), new SkuDetails("six_month_translate", "$5"),
                new SkuDetails("lifetime_translate", "$20")));
        AppPremiumActivity premium = Robolectric.buildActivity(AppPremiumActivity.class).setup().get();
        assertEquals(Arrays.asList("($1/Monthly)", "($5/Six Months)", "($9/Year)", "($20/Lifetime)"), prices(premium));
        // Each launch logs the same response code; the test checks the text as is.
        assertEquals(Arrays.asList("Billing Response Code: 3", "Billing Response Code: 3", "Billing Response Code: 3",
                "Billing Response Code: 3"), billingLogsAfterEachCard(premium));
        assertTrue(unpaid());
    }

    @Test
    public void purchaseTheStoreReportsIsRecordedAndNoAdIsAskedFor() {
        // Only a yearly purchase is reported, with a token; no prices are set.
        BillingClient.setTestPurchases(Arrays.asList(new Purchase("yearly_translate", "token-1")));
        visitAdScreens();
        // No reset is done here, so zero covers every request counted so far in this test.
        assertEquals(0, AdRequests.total());
        // The purchase is recorded in BillingPrefs under its product id, which turns the ad gate
        // off.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("BillingPrefs", Context.MODE_PRIVATE)
                .getBoolean("yearly_translate", false));
        assertFalse(unpaid());
    }
}
