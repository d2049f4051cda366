package com.zalrinex.text.speech.camera.translate.dictionary;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdRequests;
import com.zalrinex.text.speech.camera.translate.dictionary.utils.AppTranslatorRoomDatabase;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

import translate.stand_in.TranslateStandInServer;

/**
 * Puts each test where a user starts: the translation stand-in server on loopback (started once,
 * and the app pointed at it by its setting), a fresh database, no ad counted, the store unpaid.
 */
public class AppTestRule extends ExternalResource {

    private static TranslateStandInServer server;

    static {
        // Retrofit posts its callbacks to the main looper only on Dalvik; Robolectric is the device here.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /**
     * The server starts once per JVM on port 0, any free port. The URL property is set only then,
     * so every test shares one server.
     */
    public static synchronized String startTranslationServer() throws java.io.IOException {
        if (server == null) {
            server = TranslateStandInServer.start(0);
            System.setProperty("translator.google.base.url", server.baseUrl());
        }
        return server.baseUrl();
    }

    @Override
    protected void before() throws Exception {
        startTranslationServer();
        // The singleton is closed and cleared by reflection, so each test builds a fresh database.
        Field instance = AppTranslatorRoomDatabase.class.getDeclaredField("roomDbInstance");
        instance.setAccessible(true);
        if (instance.get(null) != null) ((AppTranslatorRoomDatabase) instance.get(null)).close();
        instance.set(null, null);
        // Ad counts start at zero for each test, so counts like AppStartTest's 1 hold.
        AdRequests.reset();
        // null clears purchases and product details left by an earlier test.
        BillingClient.setTestPurchases(null);
        BillingClient.setTestSkuDetails(null);
    }
}
