/*
 * Binds order list rows of IOrderListUI items to the v4_recycler_item_bid layout, either through
 * the standalone bindView extension or through the ViewHolder of OrderAdapter. Both paths fill the
 * title, price, label and description views, then either start a per-row countdown or show the
 * state text. Each countdown's Disposable is stored in a view tag on llRemainingTime and in a
 * CompositeDisposable, and it is disposed at the next binding of the same view so a recycled row
 * never drives two timers. Only the ViewHolder path shows action buttons, the unread marker and
 * click handlers.
 */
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
import android.view.ViewGroup
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import kotlinx.android.synthetic.main.v4_recycler_item_bid.view.*

@SuppressLint("SetTextI18n")
fun IOrderListUI.bindView(itemView: View,context:Context,compositeDisposable:CompositeDisposable) {
    // Fills a row view without going through the adapter. The caller supplies the
    // CompositeDisposable that holds the countdown, and on this path the action buttons are always
    // hidden.
    itemView.findViewById<TextView>(R.id.tvServiceName).text = type()
    itemView.findViewById<NoPaddingTextView>(R.id.tvTitle).text = title()
    price()?.run {
        itemView.findViewById<NoPaddingTextView>(R.id.tvPrice).visibility = View.VISIBLE
        // The price is rounded half up to two decimals before the currency sign is added, so
        // 12.345 shows as ¥12.35 and 8 shows as ¥8.00.
        itemView.findViewById<NoPaddingTextView>(R.id.tvPrice).text = "¥${this.toString().safeBigDecimal().setScale(2, RoundingMode.HALF_UP)}"
    } ?: run {
        itemView.findViewById<NoPaddingTextView>(R.id.tvPrice).visibility = View.GONE
    }
    // titleIcon() is compared as a string. "20" gives the green label and "10" gives the yellow
    // one. Any other value, null included, hides the label.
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
        // The old timer is also taken out of the shared composite, so the composite keeps no timer
        // from an item this recycled view showed before.
        compositeDisposable.remove(oldDisposable)
    }
    val desc3=desc3()
        itemView.findViewById<TextView>(R.id.tvDesc3).text = desc3

    // TextUtils.isEmpty is true for both null and "", and in either case the image view is hidden
    // rather than left showing an earlier picture.
    if(!TextUtils.isEmpty(imgDesc3())) {
        ImageLoader.build().load(imgDesc3()).context(context).placeholder(R.drawable.def_icon_small).error(R.drawable.def_icon_small).into(itemView.findViewById(R.id.imgDesc3))
        itemView.findViewById<ImageView>(R.id.imgDesc3).visibility = View.VISIBLE
    }else{
        itemView.findViewById<ImageView>(R.id.imgDesc3).visibility = View.GONE
    }

    // A null remaining time counts as 0, so the row falls through to the state text instead of
    // starting a countdown.
    val remain = remainTime()?:0L
    if (showRemainTime() && remain > 0L) {
        itemView.findViewById<LinearLayout>(R.id.llRemainingTime).visibility = View.VISIBLE
        itemView.findViewById<NoPaddingTextView>(R.id.tvState).visibility = View.GONE
        // The third argument is the remaining time in whole seconds, from integer division of
        // milliseconds. For example, 90500 ms gives 90.
        val newDisposable = countDown(0, 1000, remain / 1000,null,{ it ->
            val after = remainTime()?:0L
            // Full days are folded into the hour field, so 1 day 3 hours shows as 27. The "00"
            // pattern pads single digits (5 becomes "05") and prints larger values in full.
            val hour = after.day() * 24 + after.hour()
            val min = after.min()
            val second = after.second()
            itemView.findViewById<NoPaddingTextView>(R.id.tvHour).text = DecimalFormat("00").format(hour)
            itemView.findViewById<NoPaddingTextView>(R.id.tvMin).text = DecimalFormat("00").format(min)
            itemView.findViewById<NoPaddingTextView>(R.id.tvSecond).text = DecimalFormat("00").format(second)
        },{

        })
        // The tag is what lets the next binding of this view find this timer and dispose it.
        itemView.findViewById<LinearLayout>(R.id.llRemainingTime).setTag(R.id.llRemainingTime, newDisposable)
        compositeDisposable.add(newDisposable)
    } else {
        itemView.findViewById<LinearLayout>(R.id.llRemainingTime).visibility = View.GONE
        itemView.findViewById<NoPaddingTextView>(R.id.tvState).visibility = View.VISIBLE
        itemView.findViewById<NoPaddingTextView>(R.id.tvState).text = stateDesc()
    }
    // This path never shows action buttons, whatever the item's actions() would return.
    itemView.findViewById<View>(R.id.divider2).visibility=View.VISIBLE
    itemView.findViewById<LinearLayout>(R.id.llButtons).visibility=View.GONE
}


/**
 * RecyclerView adapter for order rows. Every row uses the same ViewHolder, and button and row
 * clicks are passed on to orderOperationContext.
 */
class OrderAdapter(context: Context, val orderOperationContext: IOrderOperationContext) : RecyclerArrayAdapter<IOrderListUI>(context) {

    /**
     * Holds the countdown subscriptions of all rows currently bound. Each rebinding removes its
     * row's old entry before adding a new one.
     */
    val compositeDisposable = CompositeDisposable()
    /**
     * Stored by setBinddingList together with onCutDownTime.
     */
    internal var binddingList = false
    internal var onCutDownTime: ((IOrderListUI) -> Unit)? = null
    /**
     * Replaces both values together, so passing null clears any callback set earlier.
     */
    fun setBinddingList(binddingList: Boolean, onCutDownTime: ((IOrderListUI) -> Unit)?) {
        this@OrderAdapter.binddingList = binddingList
        this.onCutDownTime = onCutDownTime
    }

    /**
     * parent is force-unwrapped, so a null parent throws when the holder is created.
     */
    inner class ViewHolder(parent: ViewGroup?) : BaseViewHolder<IOrderListUI>(parent!!, R.layout.v4_recycler_item_bid) {
        /** The adapter of this row, for the countdown's end callback. */
        val adapter: OrderAdapter get() = this@OrderAdapter

        /**
         * Binds one item. When data is null, only the base class binding runs and the views keep
         * their previous content.
         */
        @SuppressLint("SetTextI18n")
        override fun setData(data: IOrderListUI?) {
            super.setData(data)
            data?.let {

                itemView.tvServiceName.text = it.type()
                itemView.tvTitle.text = it.title()

                // A read state of 0 shows the unread marker. Any other value makes it INVISIBLE,
                // so its space in the layout is kept.
                if(it.readState() == 0)
                    itemView.layoutUnread.visibility = View.VISIBLE
                else
                    itemView.layoutUnread.visibility = View.INVISIBLE



                val price = it.price()
                if(price != null){
                    itemView.tvPrice.visibility = View.VISIBLE
                    itemView.tvPrice.text = "¥" + price.toString().safeBigDecimal().setScale(2, RoundingMode.HALF_UP)
                }else {
                    itemView.tvPrice.visibility = View.GONE
                }

                // Uses the same label rule as bindView, so the two binding paths show the same
                // label for the same item.
                if (it.titleIcon() == "20") {

                    itemView.tvTitleLabel.text = "新车"
                    itemView.tvTitleLabel.setBackgroundResource(R.drawable.icon_bid_order_lable_green)
                    itemView.tvTitleLabel.visibility = View.VISIBLE

                } else if (it.titleIcon() == "10") {
                    itemView.tvTitleLabel.text = "续保"
                    itemView.tvTitleLabel.setBackgroundResource(R.drawable.icon_bid_order_lable_yellow)

                    itemView.tvTitleLabel.visibility = View.VISIBLE
                } else {
                    itemView.tvTitleLabel.visibility = View.GONE
                }

                itemView.ivDesc1.setImageResourceOrInvisible(it.desc1Icon())
                itemView.tvDesc1.text = it.desc1()

                itemView.ivDesc2.setImageResourceOrInvisible(it.desc2Icon())
                itemView.tvDesc2.text = it.desc2()
                // Stop the countdown left over from a previous binding of this view
                (itemView.llRemainingTime.getTag(R.id.llRemainingTime) as? Disposable)?.let { d ->
                    if (!d.isDisposed) {
                        d.dispose()
                        compositeDisposable.remove(d)
                    }
                }

                itemView.tvDesc3.text = it.desc3()
                if(!TextUtils.isEmpty(it.imgDesc3())){
                    ImageLoader.build().load(it.imgDesc3()).context(context)
                            .placeholder(R.drawable.def_icon_small).error(R.drawable.def_icon_small).into(itemView.imgDesc3)
                    itemView.imgDesc3.visibility = View.VISIBLE
                }else{
                    itemView.imgDesc3.visibility = View.GONE
                }

                val ctl = it.remainTime() ?: 0L
                if (it.showRemainTime() && ctl > 0) {
                    itemView.llRemainingTime.visibility = View.VISIBLE
                    itemView.tvState.visibility = View.GONE
                    // On each tick the handler calls it.remainTime() again instead of counting
                    // down locally, so the digits follow whatever remainTime() returns at that
                    // moment. The completion is handed to OrderAdapterCountdownFinished together
                    // with this holder and the item.
                    val disposable = countDown(0, 1000, ctl / 1000, onTrigger = { _ ->
                        val ctll = it.remainTime() ?: 0L
                        val h = ctll.day() * 24 + ctll.hour()
                        val mm = ctll.min()
                        val s = ctll.second()

                        itemView.tvHour.text = DecimalFormat("00").format(h)
                        itemView.tvMin.text = DecimalFormat("00").format(mm)
                        itemView.tvSecond.text = DecimalFormat("00").format(s)

                    }, onComplete = OrderAdapterCountdownFinished(this, it))

                    itemView.llRemainingTime.setTag(R.id.llRemainingTime, disposable)
                    compositeDisposable.add(disposable)
                } else {
                    itemView.llRemainingTime.visibility = View.GONE
                    itemView.tvState.visibility = View.VISIBLE
                    itemView.tvState.text = it.stateDesc()
                }

                // The divider is shown in both branches. Only the button row depends on whether
                // the item has any actions.
                val actions = it.actions()
                if (actions.isNotEmpty()) {
                    itemView.divider2.visibility = View.VISIBLE
                    itemView.llButtons.visibility = View.VISIBLE
                } else {
                    itemView.divider2.visibility = View.VISIBLE
                    itemView.llButtons.visibility = View.GONE
                }
                // Actions are laid out right to left: index 0 goes to bt4, index 3 goes to bt1.
                // Any actions after the fourth get no button.
                arrayListOf<TextView>(itemView.bt4, itemView.bt3, itemView.bt2, itemView.bt1).forEachIndexed { index, view ->
                    actions.getOrNull(index)?.let { ac ->
                        view.visibility = View.VISIBLE
                        view.text = ac.name()
                        view.setOnClickListener { ac.doAction(orderOperationContext) }
                    } ?: run {
                        // The click listener is cleared as well as hidden, so a recycled view does
                        // not keep the action of an item it showed earlier.
                        view.setOnClickListener(null)
                        view.visibility = View.INVISIBLE
                    }
                }

                // The whole row runs the item's itemClick() action against the same operation
                // context the buttons use.
                itemView.setOnClickListener { data.itemClick().doAction(orderOperationContext) }
            }
        }

    }

    /**
     * The view type is ignored, so every row gets the same holder and layout.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(parent)
    }


}
