/*
 * Loads one page of the wait-bid order list. It gathers the fragment's service module, vehicle
 * number, price and pageSize, and the filter view's sort, service mode, contact, customer and
 * client choices. It also takes the repository's city and GPS position, and passes everything to
 * the presenter's fetchBiddingList. The UiObserver records the disposable on the fragment, commits
 * the page number on success, and relays the list or the error to the optional callbacks. Any
 * exception thrown while the values are gathered is printed and swallowed, and then no callback
 * fires.
 */
package com.belvevia.formaintenance.v4.bid.waitbid

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.OrderBy
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.widget.FilterItemGroup
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import io.reactivex.disposables.Disposable

/** Requests the given page of the bidding list using the fragment's current filter selection. */
internal class WaitBidFragmentFetchBiddingPage(val fragment : WaitBidFragment,
    val page: Int, val onSuccess: ((List<IOrderListUI>) -> Unit)?,
    val onError: ((Throwable) -> Unit)?
) : () -> Unit {
    /**
     * Reads the filter state at call time, so a retry picks up whatever filters the user has
     * selected now.
     */
    override fun invoke() {
        // The try also covers the view!! lookups. A call made after the view is gone is therefore
        // caught here instead of crashing.
        try {
            val serviceModule = fragment.serviceModule
            val vehicleNum = fragment.vehicleNum
            // With no sort order selected, results fall back to newest first by creation time.
            val orderBy =  fragment.view!!.findViewById<FilterItemGroup>(R.id.filterView).orderBy ?: OrderBy.CreateTimeDesc
            val serviceMode = fragment.view!!.findViewById<FilterItemGroup>(R.id.filterView).serviceMode
            val allowContact = fragment.view!!.findViewById<FilterItemGroup>(R.id.filterView).allowContact
            val customer = fragment.view!!.findViewById<FilterItemGroup>(R.id.filterView).customer

            val client = fragment.view!!.findViewById<FilterItemGroup>(R.id.filterView).client

            val searchCity = repository.searchCity
            val latitude = repository.gpsLat
            val longitude = repository.gpsLng
            val presenter = fragment.mPresenter
            // If the presenter is null, nothing is requested and neither callback runs.
            presenter?.run {
                // The values are passed by position, so their order must match fetchBiddingList's
                // parameter list.
                fetchBiddingList(serviceModule, page, fragment.pageSize, fragment.thePrice,
                    searchCity, latitude,longitude,vehicleNum,serviceMode,allowContact,customer,client,orderBy,
                    object : UiObserver<List<IOrderListUI>>() {

                        override fun onSubscribe(d: Disposable) {
                            super.onSubscribe(d)
                            // The subscription is kept on the fragment so a newer request or
                            // teardown can dispose of it.
                            fragment.fetchBiddingListDisposable = d
                        }

                        override fun onNext(t: List<IOrderListUI>) {
                            super.onNext(t)
                            // The fragment's page is only advanced after a successful response, so
                            // a failed load-more retries the same page.
                            fragment.page = page
                            onSuccess?.invoke(t)
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            // The label selects the class's onError property. Inside the observer
                            // the bare name would mean this overriding method.
                            this@WaitBidFragmentFetchBiddingPage.onError?.invoke(e)
                        }
                    })

            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }
}
