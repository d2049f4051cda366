/*
 * Wraps a Play Billing client. Once it connects, it loads product details for one lifetime in-app
 * item and three subscriptions, and publishes their prices into static strings on
 * AppPremiumActivity. It also stores whether each product id is owned as a boolean in a private
 * SharedPreferences file. The constructor opens the connection, and the four queries run only
 * after setup reports OK. Until the detail queries answer, the purchase methods find empty lists
 * and only log. Finished purchases come back through onPurchasesUpdated and are acknowledged
 * there, and shouldApplyMonitization reads the stored flags to tell whether any paid product is
 * owned.
 */
package app.data.util

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.zalrinex.text.speech.camera.translate.dictionary.app_activities.AppPremiumActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

/**
 * activityContext must be an Activity for the purchase methods, because they cast it to launch the
 * billing flow; any other Context only serves the queries and preference reads.
 */
class BillingHelper(private val activityContext: Context) : PurchasesUpdatedListener {
    private val TAG = "AppBillingHelper:"
    /**
     * Filled by the in-app detail query, and purchaseAdsPlan buys its first entry. Entries are
     * appended on each callback and never cleared.
     */
    private val mListOfPurchases = ArrayList<SkuDetails>()
    /**
     * Filled by the subscription detail query in the order the client returns them; the price
     * labels and purchase methods read fixed indices 0, 1 and 2.
     */
    private val listOfSubscriptions = ArrayList<SkuDetails>()
    /**
     * Assigned in initBillingHelper, which the init block runs during construction.
     */
    private lateinit var mBillingClient: BillingClient
    private lateinit var mBillingPreferences: SharedPreferences

    init {
        initBillingHelper()
    }

    /**
     * Shared by every acknowledgement call; it only logs the response code, so a failed
     * acknowledgement is not retried here.
     */
    private val finalAcknowledgeListener = AcknowledgePurchaseResponseListener { p0 -> logAcknowledgement(this, p0) }

    companion object {
        private fun logAcknowledgement(helper: BillingHelper, billingResult: BillingResult) {
            Log.d(helper.TAG, "finalAcknowledgeListener Purchase : ${billingResult.responseCode}")
        }
    }

    /**
     * Acknowledges a purchase only when its state is 1 (purchased) and it is not yet acknowledged;
     * pending or already acknowledged purchases pass through untouched.
     */
    private fun afterInAppPurchaseCall(purchase: Purchase) {
        // Acknowledge a purchased item that has not been acknowledged yet
        if (purchase.purchaseState == 1 && !purchase.isAcknowledged) {
            Log.d(TAG, "Acknowledging: ${purchase.skus[0]}")
            val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()

            acknowledgeParams.setPurchaseToken(purchase.purchaseToken)

            // The purchase token identifies which purchase is acknowledged, and the result is
            // reported to finalAcknowledgeListener.
            mBillingClient.acknowledgePurchase(acknowledgeParams.build(), finalAcknowledgeListener)
        }
    }

    /**
     * Requests details for the three subscription ids; the results arrive later in the callback,
     * which appends them to listOfSubscriptions and formats the price labels.
     */
    private fun callAvailableSubscriptions() {
        val skuList = ArrayList<String>()
        skuList.add("one_month_translate")
        skuList.add("six_month_translate")
        skuList.add("yearly_translate")
        val params = SkuDetailsParams.newBuilder()
        params.setType("subs")
        params.setSkusList(ArrayList(skuList))
        mBillingClient.querySkuDetailsAsync(
            params.build(),
            object : SkuDetailsResponseListener {
                override fun onSkuDetailsResponse(result: BillingResult, skuList: MutableList<SkuDetails>?) {
                    Log.i(TAG, "onSkuDetailsResponse " + result.responseCode)
                    if (skuList != null) {
                        for (sku in skuList) {
                            listOfSubscriptions.add(sku)
                            Log.i(TAG, sku.toString())
                        }

                        // The labels map index 0 to monthly, 2 to six months and 1 to yearly, so
                        // they depend on the order of the returned list. If fewer than three
                        // details came back, the indexing throws into the empty catch: labels
                        // assigned before the failing index keep their new text and later ones
                        // stay unchanged.
                        try {
                            AppPremiumActivity.priceOneMonthString =
                                "(${listOfSubscriptions[0].price}/Monthly)"
                            AppPremiumActivity.priceSixMonthString =
                                "(${listOfSubscriptions[2].price}/Six Months)"
                            AppPremiumActivity.priceOneYearString =
                                "(${listOfSubscriptions[1].price}/Year)"

                        } catch (e: Exception) {
                        }
                    } else {
                        Log.i(TAG, "No skus found from query")
                    }

                }
            }
        )
    }

    /**
     * Same query for the single lifetime in-app id. Its price fills priceLifeTimeString, and an
     * empty result makes index 0 throw into the silent catch.
     */
    private fun callForAllInAppProducts() {

        val skuList = ArrayList<String>()
        skuList.add("lifetime_translate")
        val params = SkuDetailsParams.newBuilder()
        params.setType("inapp")
        params.setSkusList(ArrayList(skuList))
        mBillingClient.querySkuDetailsAsync(
            params.build(),
            object : SkuDetailsResponseListener {
                override fun onSkuDetailsResponse(result: BillingResult, skuList: MutableList<SkuDetails>?) {
                    Log.i(TAG, "onSkuDetailsResponse " + result.responseCode)
                    if (skuList != null) {
                        for (sku in skuList) {
                            mListOfPurchases.add(sku)
                            Log.i(TAG, sku.toString())
                        }

                        try {
                            AppPremiumActivity.priceLifeTimeString =
                                "(${mListOfPurchases[0].price}/Lifetime)"
                        } catch (e: Exception) {

                        }
                    } else {
                        Log.i(TAG, "No skus found from query")
                    }

                }
            }
        )
    }

    /**
     * Reads owned in-app purchases and writes one boolean per product id: true for state 1
     * (purchased) and false for any other state, such as pending. Ids missing from the result are
     * not touched, so their earlier flags stay as stored.
     */
    fun callForAllPurchasedProducts() {

        // Response code 0 is OK; for an empty list or any other code the method only logs.
        mBillingClient.queryPurchasesAsync("inapp") { billingResult, listAllInApps ->
            if (billingResult.responseCode == 0) {
                //Response OK

                if (listAllInApps.size > 0) {

                    for (purchase in listAllInApps) {
                        if (purchase.purchaseState == 1) {
                            // grant features.

                            Log.d(TAG, "Purchased: ${purchase.skus[0]}")

                            // The flag is keyed by the purchase's first SKU, which matches the ids
                            // shouldApplyMonitization checks. apply writes asynchronously.
                            mBillingPreferences.edit().putBoolean(purchase.skus[0], true).apply()


                        } else {
                            mBillingPreferences.edit().putBoolean(purchase.skus[0], false).apply()
                            Log.d(TAG, "Not Purchased: ${purchase.skus[0]}")

                        }

                    }

                } else {
                    Log.d(TAG, "List Purchase Null 1 $listAllInApps")
                }


            } else {
                Log.d(TAG, "Billing Checker Failed 1: ${billingResult.responseCode}")
            }
        }
    }

    /**
     * Works like callForAllPurchasedProducts but for subscriptions, writing into the same
     * preferences so that shouldApplyMonitization sees both kinds.
     */
    fun callForAllSubscriptions() {

        mBillingClient.queryPurchasesAsync("subs") { billingResult, listPurchases ->
            if (billingResult.responseCode == 0) {
                //Response OK

                if (listPurchases.size > 0) {

                    for (purchase in listPurchases) {
                        if (purchase.purchaseState == 1) {
                            // grant features.
                            Log.d(TAG, "Subscribed: ${purchase.skus[0]}")

                            mBillingPreferences.edit().putBoolean(purchase.skus[0], true).apply()
                        } else {
                            mBillingPreferences.edit().putBoolean(purchase.skus[0], false).apply()
                            Log.d(TAG, "Not Subscribed: ${purchase.skus[0]}")

                        }

                    }

                } else {
                    Log.d(TAG, "List Purchase Null 2 $listPurchases")

                }

            } else {
                Log.d(
                    TAG,
                    "Billing Checker Failed 2: ${billingResult.responseCode}"
                )
            }
        }
    }

    private fun initBillingHelper() {

        // Preferences are opened before the client is built, so shouldApplyMonitization can read
        // stored flags even before billing connects.
        val sharedPreferences = activityContext.getSharedPreferences("BillingPrefs", Context.MODE_PRIVATE)
        mBillingPreferences = sharedPreferences

        if (activityContext == null) {
            throw IllegalArgumentException("Please provide a valid Context.")
        }
        // The helper registers itself as the purchases listener, so every flow launched by the
        // purchase methods reports back to onPurchasesUpdated. enablePendingPurchases lets pending
        // transactions be delivered.
        mBillingClient = BillingClient.newBuilder(activityContext).setListener(this).enablePendingPurchases().build()

        /*
        Starting the Billing Connection
         */
        val listener = object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Only on OK are the detail lists loaded and the owned flags refreshed. The four
                // queries are independent async calls, and their callbacks have no fixed order
                // among them.
                if (billingResult.responseCode == 0) {
                    // The billing client is ready. You can query purchases here.
                    Log.d(TAG, "Billing is successfully Connected")

                    callForAllInAppProducts()
                    callAvailableSubscriptions()
                    callForAllPurchasedProducts()
                    callForAllSubscriptions()


                }
            }

            // No reconnect is attempted, so later queries and purchase calls use the disconnected
            // client.
            override fun onBillingServiceDisconnected() {
                Log.d(TAG, "Billing is  Disconnected")
            }
        }
        // startConnection returns at once, and the setup result arrives in the listener above.
        mBillingClient.startConnection(listener)

    }


    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        listPurchases: MutableList<Purchase>?
    ) {

        // Code 0 is OK, 1 is user canceled and 7 is item already owned; every other code only
        // logs.
        when (billingResult.responseCode) {
            0 -> {
                //Response OK

                if (listPurchases != null) {
                    for (purchase in listPurchases) {
                        Log.d(
                            TAG,
                            " Purchased : ${purchase.skus[0]}"
                        )
                        // Preferences are not updated here. Owned flags change only when
                        // callForAllPurchasedProducts or callForAllSubscriptions runs again.
                        afterInAppPurchaseCall(purchase)
                    }
                } else {
                    Log.d(
                        TAG,
                        "Billing other error: ${billingResult.responseCode}"
                    )
                }

            }
            1 -> {
                //User pressed back or canceled dialog
                Log.d(TAG, "Billing Cancelled")

            }
            7 -> {
                Log.d(TAG, "Billing Purchased Already")
            }
            else -> {
                Log.d(
                    TAG,
                    "Billing other error: ${billingResult.responseCode}"
                )
            }
        }
    }


    /**
     * Launches the purchase flow for the first in-app detail, which is the lifetime product when
     * its query succeeded. If the details have not loaded, it only logs.
     */
    fun purchaseAdsPlan() {


        Log.d(TAG, "Purchasing Ads")
        if (mListOfPurchases.size > 0) {
            val builder =
                BillingFlowParams.newBuilder()
            builder.setSkuDetails(mListOfPurchases[0])
            // launchBillingFlow only reports whether the flow started; the purchase outcome
            // arrives later in onPurchasesUpdated.
            val result: BillingResult = mBillingClient.launchBillingFlow(
                activityContext as Activity,
                builder.build()
            )
            Log.d(TAG, "Billing Response Code: ${result.responseCode}")

        } else {
            Log.d(TAG, "Nothing to purchase")
        }


    }

    /**
     * Buys index 0 of the subscription list, the same entry shown as the monthly price.
     */
    fun purchasePremiumOneMonthSubscribed() {


        Log.d(TAG, "Purchasing Subscription 1")
        if (listOfSubscriptions.size > 0) {
            val builder =
                BillingFlowParams.newBuilder()
            builder.setSkuDetails(listOfSubscriptions[0])
            val result: BillingResult = mBillingClient.launchBillingFlow(
                activityContext as Activity,
                builder.build()
            )
            Log.d(TAG, "Billing Response Code: ${result.responseCode}")

        } else {
            Log.d(TAG, "Nothing to subscribe 1")
        }

    }

    /**
     * Buys index 1, the entry shown as the yearly price. This relies on the query having returned
     * at least two entries, since the guard only checks that the list is not empty.
     */
    fun purchasePremiumOneYearSubscribed() {


        Log.d(TAG, "Purchasing Subscription 3")
        if (listOfSubscriptions.size > 0) {
            val builder =
                BillingFlowParams.newBuilder()
            builder.setSkuDetails(listOfSubscriptions[1])
            val result: BillingResult = mBillingClient.launchBillingFlow(
                activityContext as Activity,
                builder.build()
            )
            Log.d(TAG, "Billing Response Code: ${result.responseCode}")

        } else {
            Log.d(TAG, "Nothing to subscribe 2")
        }

    }

    /**
     * Buys index 2, the entry shown as the six-month price. This relies on at least three loaded
     * entries, since the guard only checks that the list is not empty.
     */
    fun purchasePremiumSixMonthSubscribed() {


        Log.d(TAG, "Purchasing Subscription 2")
        if (listOfSubscriptions.size > 0) {
            val builder =
                BillingFlowParams.newBuilder()
            builder.setSkuDetails(listOfSubscriptions[2])
            val result: BillingResult = mBillingClient.launchBillingFlow(
                activityContext as Activity,
                builder.build()
            )
            Log.d(TAG, "Billing Response Code: ${result.responseCode}")

        } else {
            Log.d(TAG, "Nothing to subscribe 3")
        }

    }

    /**
     * Returns true when none of the four product flags is stored as true, meaning no lifetime item
     * and no subscription is owned. With an empty preferences file every getBoolean defaults to
     * false, so the result is true.
     */
    fun shouldApplyMonitization(): Boolean {

        return !(mBillingPreferences.getBoolean(
            "lifetime_translate",
            false
        ) || mBillingPreferences.getBoolean("one_month_translate", false) || mBillingPreferences.getBoolean(
            "six_month_translate",
            false
        ) || mBillingPreferences.getBoolean("yearly_translate", false))

    }


}
