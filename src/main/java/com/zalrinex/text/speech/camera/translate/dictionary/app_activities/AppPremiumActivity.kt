/*
 * Shows four paid plans and sends a tap on each card to the matching BillingHelper purchase call.
 * The back icon goes back. The price labels are copied once from mutable companion strings that
 * start as "0". They show real prices only if something sets those strings before this activity is
 * created. Later changes do not refresh the labels.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.zalrinex.text.speech.camera.translate.dictionary.R
import app.res.ViewIds
import app.data.util.BillingHelper

class AppPremiumActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Created in initPremiumViews before any click listener is attached, so onClick can use it.
     */
    private lateinit var purchaseHelper: BillingHelper

    private fun initPremiumViews() {
        purchaseHelper = BillingHelper(this)
        findViewById<TextView>(ViewIds.LifeTimePrice).text = priceLifeTimeString
        findViewById<TextView>(ViewIds.monthlyPrice).text = priceOneMonthString
        findViewById<TextView>(ViewIds.sixMonthPrice).text = priceSixMonthString
        findViewById<TextView>(ViewIds.yearlyPrice).text = priceOneYearString

        findViewById<CardView>(ViewIds.cvPurchaseLifeTime).setOnClickListener(this)
        findViewById<CardView>(ViewIds.cvPurchaseMonthly).setOnClickListener(this)
        findViewById<CardView>(ViewIds.cvPurchaseSixMonths).setOnClickListener(this)
        findViewById<CardView>(ViewIds.cvPurchaseYearly).setOnClickListener(this)

        findViewById<ImageView>(ViewIds.ivBack).setOnClickListener(this)
    }

    /**
     * Dispatches on the clicked view's id. A null view or an id not listed falls through the when
     * and does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cvPurchaseMonthly -> {
                purchaseHelper.purchasePremiumOneMonthSubscribed()
            }
            R.id.cvPurchaseSixMonths -> {
                purchaseHelper.purchasePremiumSixMonthSubscribed()
            }
            R.id.cvPurchaseYearly -> {
                purchaseHelper.purchasePremiumOneYearSubscribed()
            }
            R.id.cvPurchaseLifeTime -> {
                // The lifetime card goes to purchaseAdsPlan, not to a subscription call.
                purchaseHelper.purchaseAdsPlan()
            }
            R.id.ivBack -> {
                onBackPressed()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_premium)
        initPremiumViews()
    }

    /**
     * Process-wide price text shared with any code that sets it. The values are read only when
     * initPremiumViews runs.
     */
    companion object {
        var priceOneMonthString: String = "0"
        var priceSixMonthString: String = "0"
        var priceOneYearString: String = "0"
        var priceLifeTimeString: String = "0"
    }

}
