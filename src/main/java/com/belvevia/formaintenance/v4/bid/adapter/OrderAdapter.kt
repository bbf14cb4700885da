package com.belvevia.formaintenance.v4.bid.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.jallalor.arch.common.extension.countDown
import com.jallalor.arch.common.extension.day
import com.jallalor.arch.common.extension.min
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.second
import com.jallalor.arch.common.extension.setImageResourceOrInvisible
import com.jallalor.arch.ui.widget.NoPaddingTextView
import com.jallalor.framework.string.hour
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.math.RoundingMode
import java.text.DecimalFormat

@SuppressLint("SetTextI18n")
fun IOrderListUI.bindView(itemView: View,context:Context,compositeDisposable:CompositeDisposable) {
    itemView.findViewById<TextView>(R.id.tvServiceName).text = type()
    itemView.findViewById<NoPaddingTextView>(R.id.tvTitle).text = title()
    price()?.run {
        itemView.findViewById<NoPaddingTextView>(R.id.tvPrice).visibility = View.VISIBLE
        // The price is shown to two decimals with half-up rounding, e.g. 12.345 becomes "¥12.35".
        itemView.findViewById<NoPaddingTextView>(R.id.tvPrice).text = "¥${safeBigDecimal(this.toString()).setScale(2, RoundingMode.HALF_UP)}"
    } ?: run {
        itemView.findViewById<NoPaddingTextView>(R.id.tvPrice).visibility = View.GONE
    }
    // Only "20" and "10" get a label; any other value, null included, hides it.
    if(titleIcon()=="20")
    {
        itemView.findViewById<TextView>(R.id.tvTitleLabel).text="新车"
        itemView.findViewById<TextView>(R.id.tvTitleLabel).setBackgroundResource(R.drawable.icon_bid_order_lable_green)
        itemView.findViewById<TextView>(R.id.tvTitleLabel).visibility=View.VISIBLE
    }
    else if(titleIcon()=="10")
    {
        itemView.findViewById<TextView>(R.id.tvTitleLabel).text="续保"
        itemView.findViewById<TextView>(R.id.tvTitleLabel).setBackgroundResource(R.drawable.icon_bid_order_lable_yellow)
        itemView.findViewById<TextView>(R.id.tvTitleLabel).visibility=View.VISIBLE
    }
    else{
        itemView.findViewById<TextView>(R.id.tvTitleLabel).visibility=View.GONE
    }
    itemView.findViewById<ImageView>(R.id.ivDesc1).setImageResourceOrInvisible(desc1Icon())
    itemView.findViewById<TextView>(R.id.tvDesc1).text = desc1()
    itemView.findViewById<ImageView>(R.id.ivDesc2).setImageResourceOrInvisible(desc2Icon())
    itemView.findViewById<TextView>(R.id.tvDesc2).text = desc2()
    (itemView.findViewById<LinearLayout>(R.id.llRemainingTime).getTag(R.id.llRemainingTime) as? Disposable)?.takeIf { !it.isDisposed }?.also { oldDisposable ->
        oldDisposable.dispose()
        // Removing it from the composite as well keeps finished countdowns from piling up for the
        // life of the composite.
        compositeDisposable.remove(oldDisposable)
    }
    val desc3=desc3()
        itemView.findViewById<TextView>(R.id.tvDesc3).text = desc3

    if(!TextUtils.isEmpty(imgDesc3())) {
        ImageLoader.build().load(imgDesc3()).context(context).placeholder(R.drawable.def_icon_small).error(R.drawable.def_icon_small).into(itemView.findViewById(R.id.imgDesc3))
        itemView.findViewById<ImageView>(R.id.imgDesc3).visibility = View.VISIBLE
    }else{
        itemView.findViewById<ImageView>(R.id.imgDesc3).visibility = View.GONE
    }

    // A null remaining time counts as zero, so the state text is shown instead of the countdown.
    val remain = remainTime()?:0L
    if (showRemainTime() && remain > 0L) {
        itemView.findViewById<LinearLayout>(R.id.llRemainingTime).visibility = View.VISIBLE
        itemView.findViewById<NoPaddingTextView>(R.id.tvState).visibility = View.GONE
        // The tick count is whole seconds, e.g. 90500 ms gives 90 ticks one second apart.
        val newDisposable = countDown(0, 1000, remain / 1000,null,{ it ->
            val after = remainTime()?:0L
            // Days are folded into hours, so 1 day 2 hours shows "26"; past 99 hours the field
            // shows three digits.
            val hour = day(after) * 24 + hour(after)
            val min = min(after)
            val second = second(after)
            itemView.findViewById<NoPaddingTextView>(R.id.tvHour).text = DecimalFormat("00").format(hour)
            itemView.findViewById<NoPaddingTextView>(R.id.tvMin).text = DecimalFormat("00").format(min)
            itemView.findViewById<NoPaddingTextView>(R.id.tvSecond).text = DecimalFormat("00").format(second)
        },{

        },null,null)
        // The new countdown is stored on the row so the next bind can stop it.
        itemView.findViewById<LinearLayout>(R.id.llRemainingTime).setTag(R.id.llRemainingTime, newDisposable)
        compositeDisposable.add(newDisposable)
    } else {
        itemView.findViewById<LinearLayout>(R.id.llRemainingTime).visibility = View.GONE
        itemView.findViewById<NoPaddingTextView>(R.id.tvState).visibility = View.VISIBLE
        itemView.findViewById<NoPaddingTextView>(R.id.tvState).text = stateDesc()
    }
    itemView.findViewById<View>(R.id.divider2).visibility=View.VISIBLE
    itemView.findViewById<LinearLayout>(R.id.llButtons).visibility=View.GONE
}
