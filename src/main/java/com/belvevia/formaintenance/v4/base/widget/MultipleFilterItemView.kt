/*
 * Shows a drop-down popup of four radio groups under an anchor view and reports the chosen service
 * mode, contact permission, customer and client through a callback. show creates the popup once
 * and sizes it with measurePopUpDimension to fit below the anchor. It then calls initUi, which
 * copies the four stored fields into the radio groups and wires the Reset and Sure buttons. The
 * fields hold the last confirmed choice: Sure copies the radio groups into them, Reset nulls them,
 * and both dismiss the popup before invoking onMultipleFilter. Closing the popup any other way
 * leaves the fields alone, so the next show puts the radios back to the confirmed values.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.content.Context
import android.os.Build
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.PopupWindow
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.AllowContact
import com.belvevia.formaintenance.v4.base.constant.Client
import com.belvevia.formaintenance.v4.base.constant.Customer
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.jallalor.arch.ui.widget.ClearRadioGroup

class MultipleFilterItemView : FilterItemView {

    /**
     * Called after Reset or Sure with the four fields as they stand after that button's update; a
     * null argument means nothing is chosen in that group.
     */
    private var onMultipleFilter: ((serviceMode: ServiceMode?, allowContact: AllowContact?, customer: Customer?, client: Client?) -> Unit)? =
            null
    /**
     * Confirmed selections, where null means the group is unchecked; the setters change only these
     * stored values, and the radio groups pick them up on the next show through initUi.
     */
    private var serviceMode: ServiceMode? = null
    private var allowContact: AllowContact? = null
    private var customer: Customer? = null
    private var client: Client? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun getOnMultipleFilter(): ((serviceMode: ServiceMode?, allowContact: AllowContact?, customer: Customer?, client: Client?) -> Unit)? {
        return onMultipleFilter
    }

    fun setOnMultipleFilter(onMultipleFilter: ((serviceMode: ServiceMode?, allowContact: AllowContact?, customer: Customer?, client: Client?) -> Unit)?) {
        this.onMultipleFilter = onMultipleFilter
    }


    fun getServiceMode(): ServiceMode? {
        return serviceMode
    }

    fun setServiceMode(serviceMode: ServiceMode?) {
        this.serviceMode = serviceMode
    }

    fun getAllowContact(): AllowContact? {
        return allowContact
    }

    fun setAllowContact(allowContact: AllowContact?) {
        this.allowContact = allowContact
    }

    fun getCustomer(): Customer? {
        return customer
    }

    fun setCustomer(customer: Customer?) {
        this.customer = customer
    }

    fun getClient(): Client? {
        return client
    }

    fun setClient(client: Client?) {
        this.client = client
    }

    /**
     * View the popup hangs under and takes its width from; show replaces it on every call,
     * defaulting to this view.
     */
    var anchor: View = this
    protected var popupWindow: PopupWindow? = null


    /**
     * Measure the view before display.
     *
     * @param view The view to be displayed.
     */
    protected fun measurePopUpDimension(view: View) {
        // Width is fixed to the anchor's width, and height may be at most the space from the
        // anchor's bottom edge to the screen's bottom; e.g. a 1920 px screen with the anchor at y
        // 300 and 100 px tall allows up to 1520 px.
        val height = context.resources.displayMetrics.heightPixels
        view.measure(
            View.MeasureSpec.makeMeasureSpec(
                anchor.measuredWidth,
                View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(
                height - parentVerticalOffset - anchor.measuredHeight,
                View.MeasureSpec.AT_MOST
            )
        )
        // Copies the measured size onto the popup window, if one exists.
        popupWindow?.width = view.measuredWidth
        popupWindow?.height = view.measuredHeight
    }

    /**
     * Index of the y coordinate in the array filled by getLocationOnScreen, which puts x at 0 and
     * y at 1.
     */
    val VERTICAL_OFFSET = 1

    // Cached on-screen y position of the anchor
    private var parentVerticalOffset = 0
        get() {
            // Only a positive value counts as cached, so an anchor at y 0 is looked up again on
            // every read, and once set the value is kept even when show later receives a different
            // anchor.
            if (field > 0) return field
            val xy = IntArray(2)
            anchor.getLocationOnScreen(xy)
            field = xy[VERTICAL_OFFSET]
            return field
        }

    fun show(anchor: View = this) {
        this.anchor = anchor
        // The popup and its inflated content are built only once and reused, so the radio group
        // views and their checked state persist between openings.
        if (popupWindow == null) {
            val view = LayoutInflater.from(context).inflate(R.layout.v4_filter_multiple_menu, null, false)

            // init the popup window
            popupWindow = PopupWindow(context)
            popupWindow?.contentView = view
            popupWindow?.isOutsideTouchable = true
            popupWindow?.isFocusable = true
            // From Lollipop on, the popup gets a 16f elevation and the spinner background; earlier
            // versions, which lack view elevation, get a drop shadow drawable instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                popupWindow?.elevation = 16f
                popupWindow?.setBackgroundDrawable(
                    ContextCompat.getDrawable(
                        context,
                        org.angmarch.views.R.drawable.spinner_drawable
                    )
                )
            } else {
                popupWindow?.setBackgroundDrawable(
                    ContextCompat.getDrawable(
                        context,
                        org.angmarch.views.R.drawable.drop_down_shadow
                    )
                )
            }
        }
        if (popupWindow != null) {
            // A call while the popup is already open does nothing; otherwise the content is
            // resized for the current anchor and the radios are resynced from the fields before
            // showing.
            if (!popupWindow!!.isShowing) {
                val view = popupWindow!!.contentView

                measurePopUpDimension(view)
                initUi()
                popupWindow?.showAsDropDown(anchor)
            }
        }
    }

    /**
     * Runs on every show, so the click listeners set below replace the ones from earlier openings
     * rather than adding to them.
     */
    fun initUi() {
        val view = popupWindow?.contentView

        if (view != null) {
            val rgServiceMode = view.findViewById<ClearRadioGroup>(R.id.rgServiceMode)
            val rgAllowContact = view.findViewById<ClearRadioGroup>(R.id.rgAllowContact)
            val rgCustomer = view.findViewById<ClearRadioGroup>(R.id.rgCustomer)
            val rgClient = view.findViewById<ClearRadioGroup>(R.id.rgClient)

            // A stored value with no matching radio, null included, clears the group instead of
            // leaving an earlier check in place.
            when (serviceMode) {
                ServiceMode.ShopService -> {
                    rgServiceMode.check(R.id.rbServiceModeShopService)
                }
                ServiceMode.HomeDelivery -> {
                    rgServiceMode.check(R.id.rbServiceModeHomeDelivery)
                }
                ServiceMode.HomePick -> {
                    rgServiceMode.check(R.id.rbServiceModeHomePick)
                }
                else -> rgServiceMode.clearCheck()
            }

            // Only YES has a radio here, so any other AllowContact value shows as unchecked.
            when (allowContact) {
                AllowContact.YES -> {
                    rgAllowContact.check(R.id.rbAllowContact)
                }
                else -> rgAllowContact.clearCheck()
            }

            when (customer) {
                Customer.CarEye -> {
                    rgCustomer.check(R.id.rbCustomerCarEye)
                }
                else -> rgCustomer.clearCheck()
            }

            when (client) {
                Client.BID -> {
                    rgClient.check(R.id.rbClientBid)
                }
                Client.WX -> {
                    rgClient.check(R.id.rbClientWx)
                }
                else -> rgClient.clearCheck()
            }

            // Reset clears the fields and radios together, then reports four nulls.
            view.findViewById<Button>(R.id.btReset).setOnClickListener {
                serviceMode = null
                allowContact = null
                customer = null
                client = null

                rgServiceMode.clearCheck()
                rgAllowContact.clearCheck()
                rgCustomer.clearCheck()
                rgClient.clearCheck()

                popupWindow?.dismiss()

                onMultipleFilter?.invoke(serviceMode, allowContact, customer, client)
            }
            // Sure maps each checked radio id back to its constant; an id that matches none of the
            // listed radios gives null.
            view.findViewById<Button>(R.id.btSure).setOnClickListener {

                when (rgServiceMode.checkedRadioButtonId) {
                    R.id.rbServiceModeShopService -> serviceMode = ServiceMode.ShopService
                    R.id.rbServiceModeHomeDelivery -> serviceMode = ServiceMode.HomeDelivery
                    R.id.rbServiceModeHomePick -> serviceMode = ServiceMode.HomePick
                    else -> serviceMode = null
                }

                when (rgAllowContact.checkedRadioButtonId) {
                    R.id.rbAllowContact -> allowContact = AllowContact.YES
                    else -> allowContact = null
                }

                when (rgCustomer.checkedRadioButtonId) {
                    R.id.rbCustomerCarEye -> customer = Customer.CarEye
                    else -> customer = null
                }

                when (rgClient.checkedRadioButtonId) {
                    R.id.rbClientBid -> client = Client.BID
                    R.id.rbClientWx -> client = Client.WX
                    else -> client = null
                }

                // The popup is dismissed before the callback runs, so the callback sees it already
                // closed.
                popupWindow?.dismiss()

                onMultipleFilter?.invoke(serviceMode, allowContact, customer, client)
            }
        }
    }
}
