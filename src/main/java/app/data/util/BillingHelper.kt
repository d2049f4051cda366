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
import d.b.a.a.a
import d.b.a.a.b_2
import d.b.a.a.c_2
import d.b.a.a.d_2
import d.b.a.a.e_2
import d.b.a.a.f_2
import d.b.a.a.g_2
import d.b.a.a.i_2
import d.b.a.a.j_2
import d.b.a.a.k
import d.b.a.a.p
import d.b.a.a.q
import d.b.a.a.t
import d.b.a.a.u
import d.b.a.a.v

class BillingHelper(private val activityContext: Context) : i_2 {
    private val TAG = "AppBillingHelper:"
    private val mListOfPurchases = ArrayList<SkuDetails>()
    private val listOfSubscriptions = ArrayList<SkuDetails>()
    private lateinit var mBillingClient: c_2
    private lateinit var mBillingPreferences: SharedPreferences

    init {
        initBillingHelper()
    }

    private val finalAcknowledgeListener = b_2 { p0 -> logAcknowledgement(this, p0) }

    companion object {
        private fun logAcknowledgement(helper: BillingHelper, billingResult: g_2) {
            Log.d(helper.TAG, "finalAcknowledgeListener Purchase : ${billingResult.a}")
        }
    }

    private fun afterInAppPurchaseCall(purchase: Purchase) {
        // Acknowledge a purchased item that has not been acknowledged yet
        if (purchase.a() == 1 && !purchase.c.optBoolean("acknowledged", true)) {
            Log.d(TAG, "Acknowledging: ${purchase.b()[0]}")
            val json = purchase.c
            val token: String? = json.optString("token", json.optString("purchaseToken"))

            if (token == null) {
                throw IllegalArgumentException("Purchase token must be set")
            }

            val acknowledgeParams = a()

            acknowledgeParams.a = token

            val client = mBillingClient as d_2

            if (!client.d()) {
                logAcknowledgement(this, q.l)

            } else if (TextUtils.isEmpty(acknowledgeParams.a)) {
                d.e.b.a.h.n.a.f("BillingClient", "Please provide a valid purchase token.")
                logAcknowledgement(this, q.i)

            } else if (!client.k_3) {
                logAcknowledgement(this, q.b)
            } else {
                // Runs the acknowledge request with a 30 second timeout
                if (client.h(
                        v(client, acknowledgeParams, finalAcknowledgeListener),
                        30000L,
                        u(finalAcknowledgeListener),
                        client.e()
                    ) == null
                ) {
                    val result = client.g()
                    logAcknowledgement(this, result)

                }
            }
        }
    }

    private fun callAvailableSubscriptions() {
        val skuList = ArrayList<String>()
        skuList.add("one_month_translate")
        skuList.add("six_month_translate")
        skuList.add("yearly_translate")
        val params = j_2()
        params.a = "subs"
        params.b = ArrayList(skuList)
        mBillingClient.c(
            params,
            object : k {
                override fun onSkuDetailsResponse(result: g_2, skuList: MutableList<SkuDetails>?) {
                    Log.i(TAG, "onSkuDetailsResponse " + result.a)
                    if (skuList != null) {
                        for (sku in skuList) {
                            listOfSubscriptions.add(sku)
                            Log.i(TAG, sku.toString())
                        }

                        try {
                            AppPremiumActivity.priceOneMonthString =
                                "(${listOfSubscriptions[0].a()}/Monthly)"
                            AppPremiumActivity.priceSixMonthString =
                                "(${listOfSubscriptions[2].a()}/Six Months)"
                            AppPremiumActivity.priceOneYearString =
                                "(${listOfSubscriptions[1].a()}/Year)"

                        } catch (e: Exception) {
                        }
                    } else {
                        Log.i(TAG, "No skus found from query")
                    }

                }
            }
        )
    }

    private fun callForAllInAppProducts() {

        val skuList = ArrayList<String>()
        skuList.add("lifetime_translate")
        val params = j_2()
        params.a = "inapp"
        params.b = ArrayList(skuList)
        mBillingClient.c(
            params,
            object : k {
                override fun onSkuDetailsResponse(result: g_2, skuList: MutableList<SkuDetails>?) {
                    Log.i(TAG, "onSkuDetailsResponse " + result.a)
                    if (skuList != null) {
                        for (sku in skuList) {
                            mListOfPurchases.add(sku)
                            Log.i(TAG, sku.toString())
                        }

                        try {
                            AppPremiumActivity.priceLifeTimeString =
                                "(${mListOfPurchases[0].a()}/Lifetime)"
                        } catch (e: Exception) {

                        }
                    } else {
                        Log.i(TAG, "No skus found from query")
                    }

                }
            }
        )
    }

    fun callForAllPurchasedProducts() {

        mBillingClient.b("inapp") { billingResult, listAllInApps ->
            if (billingResult.a == 0) {
                //Response OK

                if (listAllInApps.size > 0) {

                    for (purchase in listAllInApps) {
                        if (purchase.a() == 1) {
                            // grant features.

                            Log.d(TAG, "Purchased: ${purchase.b()[0]}")

                            mBillingPreferences.edit().putBoolean(purchase.b()[0], true).apply()


                        } else {
                            mBillingPreferences.edit().putBoolean(purchase.b()[0], false).apply()
                            Log.d(TAG, "Not Purchased: ${purchase.b()[0]}")

                        }

                    }

                } else {
                    Log.d(TAG, "List Purchase Null 1 $listAllInApps")
                }


            } else {
                Log.d(TAG, "Billing Checker Failed 1: ${billingResult.a}")
            }
        }
    }

    fun callForAllSubscriptions() {

        mBillingClient.b("subs") { billingResult, listPurchases ->
            if (billingResult.a == 0) {
                //Response OK

                if (listPurchases.size > 0) {

                    for (purchase in listPurchases) {
                        if (purchase.a() == 1) {
                            // grant features.
                            Log.d(TAG, "Subscribed: ${purchase.b()[0]}")

                            mBillingPreferences.edit().putBoolean(purchase.b()[0], true).apply()
                        } else {
                            mBillingPreferences.edit().putBoolean(purchase.b()[0], false).apply()
                            Log.d(TAG, "Not Subscribed: ${purchase.b()[0]}")

                        }

                    }

                } else {
                    Log.d(TAG, "List Purchase Null 2 $listPurchases")

                }

            } else {
                Log.d(
                    TAG,
                    "Billing Checker Failed 2: ${billingResult.a}"
                )
            }
        }
    }

    private fun initBillingHelper() {

        val sharedPreferences = activityContext.getSharedPreferences("BillingPrefs", Context.MODE_PRIVATE)
        mBillingPreferences = sharedPreferences

        if (activityContext == null) {
            throw IllegalArgumentException("Please provide a valid Context.")
        }
        mBillingClient = d_2(null, true, activityContext, this)

        /*
        Starting the Billing Connection
         */
        val listener = object : e_2 {
            override fun onBillingSetupFinished(billingResult: g_2) {
                if (billingResult.a == 0) {
                    // The billing client is ready. You can query purchases here.
                    Log.d(TAG, "Billing is successfully Connected")

                    callForAllInAppProducts()
                    callAvailableSubscriptions()
                    callForAllPurchasedProducts()
                    callForAllSubscriptions()


                }
            }

            override fun onBillingServiceDisconnected() {
                Log.d(TAG, "Billing is  Disconnected")
            }
        }
        val client = mBillingClient as d_2

        if (client.d()) {
            d.e.b.a.h.n.a.e(
                "BillingClient",
                "Service connection is valid. No need to re-initialize."
            )
            listener.onBillingSetupFinished(q.k)
        } else if (client.a_4 == 1) {
            d.e.b.a.h.n.a.f(
                "BillingClient",
                "Client is already in the process of connecting to billing service."
            )
            listener.onBillingSetupFinished(q.d)
        } else if (client.a_4 == 3) {
            d.e.b.a.h.n.a.f(
                "BillingClient",
                "Client was already closed and can't be reused. Please create another instance."
            )
            listener.onBillingSetupFinished(q.l)
        } else {
            client.a_4 = 1
            val broadcastManager: t = client.d_4
            val purchasesReceiver = broadcastManager.b

            val context = broadcastManager.a
            if (!purchasesReceiver.b) {
                val receiver = purchasesReceiver.c.b
                context.registerReceiver(receiver, IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"))
                purchasesReceiver.b = true
            }

            d.e.b.a.h.n.a.e("BillingClient", "Starting in-app billing setup.")
            client.g = p(client, listener)
            val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
            intent.setPackage("com.android.vending")
            val resolveInfos = client.e.packageManager.queryIntentServices(intent, 0)
            if (resolveInfos != null && !resolveInfos.isEmpty()) {
                val resolveInfo = resolveInfos[0]
                if (resolveInfo.serviceInfo != null) {
                    val packageName = resolveInfo.serviceInfo.packageName
                    val className = resolveInfo.serviceInfo.name
                    if ("com.android.vending" == packageName && className != null) {
                        val intent2 = ComponentName(packageName, className)
                        val intent3 = Intent(intent)

                        intent3.setComponent(intent2)
                        intent3.putExtra("playBillingLibraryVersion", client.b)
                        if (client.e.bindService(intent3, client.g, 1)) {
                            d.e.b.a.h.n.a.e("BillingClient", "Service was bonded successfully.")
                            return
                        }
                        d.e.b.a.h.n.a.f("BillingClient", "Connection to Billing service is blocked.")
                    } else {
                        d.e.b.a.h.n.a.f("BillingClient", "The device doesn't have valid Play Store.")
                    }
                }
            }
            client.a_4 = 0
            d.e.b.a.h.n.a.e("BillingClient", "Billing service unavailable on device.")
            listener.onBillingSetupFinished(q.c)
        }

    }


    override fun onPurchasesUpdated(
        billingResult: g_2,
        listPurchases: MutableList<Purchase>?
    ) {

        when (billingResult.a) {
            0 -> {
                //Response OK

                if (listPurchases != null) {
                    for (purchase in listPurchases) {
                        Log.d(
                            TAG,
                            " Purchased : ${purchase.b()[0]}"
                        )
                        afterInAppPurchaseCall(purchase)
                    }
                } else {
                    Log.d(
                        TAG,
                        "Billing other error: ${billingResult.a}"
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
                    "Billing other error: ${billingResult.a}"
                )
            }
        }
    }


    fun purchaseAdsPlan() {


        Log.d(TAG, "Purchasing Ads")
        if (mListOfPurchases.size > 0) {
            val builder =
                f_2.a()
            builder.b(mListOfPurchases[0])
            val result: g_2 = mBillingClient.a(
                activityContext as Activity,
                builder.a()
            )
            Log.d(TAG, "Billing Response Code: ${result.a}")

        } else {
            Log.d(TAG, "Nothing to purchase")
        }


    }

    fun purchasePremiumOneMonthSubscribed() {


        Log.d(TAG, "Purchasing Subscription 1")
        if (listOfSubscriptions.size > 0) {
            val builder =
                f_2.a()
            builder.b(listOfSubscriptions[0])
            val result: g_2 = mBillingClient.a(
                activityContext as Activity,
                builder.a()
            )
            Log.d(TAG, "Billing Response Code: ${result.a}")

        } else {
            Log.d(TAG, "Nothing to subscribe 1")
        }

    }

    fun purchasePremiumOneYearSubscribed() {


        Log.d(TAG, "Purchasing Subscription 3")
        if (listOfSubscriptions.size > 0) {
            val builder =
                f_2.a()
            builder.b(listOfSubscriptions[1])
            val result: g_2 = mBillingClient.a(
                activityContext as Activity,
                builder.a()
            )
            Log.d(TAG, "Billing Response Code: ${result.a}")

        } else {
            Log.d(TAG, "Nothing to subscribe 2")
        }

    }

    fun purchasePremiumSixMonthSubscribed() {


        Log.d(TAG, "Purchasing Subscription 2")
        if (listOfSubscriptions.size > 0) {
            val builder =
                f_2.a()
            builder.b(listOfSubscriptions[2])
            val result: g_2 = mBillingClient.a(
                activityContext as Activity,
                builder.a()
            )
            Log.d(TAG, "Billing Response Code: ${result.a}")

        } else {
            Log.d(TAG, "Nothing to subscribe 3")
        }

    }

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
