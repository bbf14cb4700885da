/*
 * Callback run once the car owner's address has loaded for a repair quote. It builds the
 * home-visit page from the price, a fresh mutable copy of the offer items (toMutableList always
 * copies, so edits on that page never reach items), the visit cost and the owner's location. It
 * also registers what happens when the page is filled: an offer info built from the visit data
 * goes to gotoDiscount, and fragment.serviceMode is read at that moment, not now. Only after all
 * this is location permission requested, and the page opens once permission is granted.
 */
package com.belvevia.formaintenance.v4.repair.quote

import android.Manifest

import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairQuoteOfferInfo
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.UserAddress
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost
import com.belvevia.formaintenance.v4.repair.homedelivery.HomeDeliveryFragment
import com.jallalor.arch.common.extension.safeDouble

/**
 * 上门地址回调
 */
internal class RepairQuoteFragmentHomeDeliveryAddressLoaded(
    private val fragment: RepairQuoteFragment,
    private val thePrice: ThePrice,
    private val items: List<RepairOfferItemDto>,
    private val visitInfo: VisitCost
) : (UserAddress?) -> Unit {
    /**
     * A null address means the owner's bidding details could not be loaded, so a toast is shown
     * and no navigation happens.
     */
    override fun invoke(data: UserAddress?) {
        // The null check comes first, so a missing address builds no page and asks for no
        // permission.
        val address = data
            ?: return fragment.showToast("车主竞价信息获取失败")
        // 跳转到上门工时费
        val homeDeliveryFragment = HomeDeliveryFragment.create(thePrice, items.toMutableList())
        // The home-visit page needs the visit cost and the owner's coordinates before it is shown.
        // Latitude and longitude go through safeDouble before they are passed on.
        homeDeliveryFragment.visitCost = visitInfo
        // The owner's address becomes the end point, latEnd and lngEnd, of the visit page.
        homeDeliveryFragment.latEnd = address.latitude.safeDouble()
        homeDeliveryFragment.lngEnd = address.longitude.safeDouble()
        // Once the visit form is filled, only the visit type, distance and price are carried into
        // the offer info. Its other fields are left as empty strings.
        homeDeliveryFragment.onHomeDeliveryFill = { visitType, distance, visitPrice ->
            val offerInfo = RepairQuoteOfferInfo("", visitType, distance, visitPrice, "", "", "", "")

            // A null serviceMode on the fragment is passed on as an empty string.
            fragment.gotoDiscount(thePrice, fragment.serviceMode ?: "", items, offerInfo)
        }
        // The home-visit page is opened only after coarse location permission is granted. If it is
        // refused, the user gets a toast and the page is not opened.
        JBTPermissionUtils.checkPermission(
            fragment.activity,
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
            object : PermissionListener {
                override fun onSucceed(requestCode: Int, grantPermissions: Array<out String>) {
                    // Granting permission only opens the page, which was already fully set up
                    // above.
                    fragment.startWithRoot(homeDeliveryFragment)
                }

                override fun onFailed(requestCode: Int, deniedPermissions: Array<out String>) {
                    // On denial the prepared page is dropped and the user stays on the quote page.
                    fragment.showToast("没有定位权限不能定位上门地址")
                }
            })
    }
}
