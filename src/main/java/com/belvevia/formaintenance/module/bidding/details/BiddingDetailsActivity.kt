/*
 * start is the only place that fills the intent extras this screen reads. It turns the project
 * list into a JSON string with Gson and adds the price, the description and the fixed-price flag.
 * onCreate reads the same keys back, sets the label, price and description views, and parses the
 * JSON into the adapter of the project list.
 */
package com.belvevia.formaintenance.module.bidding.details

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.adapter.BiddingDetailsProjectAdapter
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jallalor.arch.framework.activity.SkinSupportActivity

/**
 * 竞价详情: what the shop bid on a repair order (its price, or the fixed price of a fixed-price
 * order), the repair it covers and the bid's projects with material and labour prices.
 */
class BiddingDetailsActivity : SkinSupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.legacy_act_bidding_details)
        val fixedPrice = intent.getBooleanExtra(KEY_FIXED_PRICE, false)
        // A missing flag reads as false, so the label then falls back to "竞价金额".
        findViewById<TextView>(R.id.tvBiddingPriceLabel).text = if (fixedPrice) "一口价" else "竞价金额"
        // The float is shown as Kotlin prints it, with no rounding or formatting: 120.5f gives
        // "¥120.5", 100f gives "¥100.0", and a missing extra gives "¥0.0".
        findViewById<TextView>(R.id.tvBiddingPrice).text = "¥${intent.getFloatExtra(KEY_PRICE, 0f)}"
        findViewById<TextView>(R.id.tvBiddingDescribe).text = intent.getStringExtra(KEY_DESCRIBE)
        // The TypeToken keeps the element type that erasure would drop, so the parsed list holds
        // RepairProjectItem objects. A missing extra passes null, and Gson then returns null.
        val items: List<RepairProjectItem>? = Gson().fromJson(intent.getStringExtra(KEY_ITEMS),
                object : TypeToken<List<RepairProjectItem>>() {}.type)
        val adapter = BiddingDetailsProjectAdapter(this)
        findViewById<RecyclerView>(R.id.rvBiddingProjects).apply {
            layoutManager = LinearLayoutManager(this@BiddingDetailsActivity)
            this.adapter = adapter
        }
        // orEmpty turns a null parse result into an empty list, so the adapter always receives a
        // list.
        adapter.addAll(items.orEmpty())
    }

    companion object {
        private const val KEY_PRICE = "price"
        private const val KEY_DESCRIBE = "describe"
        private const val KEY_ITEMS = "items"
        private const val KEY_FIXED_PRICE = "fixedPrice"

        @JvmStatic
        fun start(fragment: Fragment, price: Float, describe: String, items: List<RepairProjectItem>, fixedPrice: Boolean) {
            // Sending the items as JSON means RepairProjectItem has to round-trip through Gson,
            // not implement Parcelable.
            fragment.startActivity(Intent(fragment.context, BiddingDetailsActivity::class.java)
                    .putExtra(KEY_PRICE, price)
                    .putExtra(KEY_DESCRIBE, describe)
                    .putExtra(KEY_ITEMS, Gson().toJson(items))
                    .putExtra(KEY_FIXED_PRICE, fixedPrice))
        }
    }
}
