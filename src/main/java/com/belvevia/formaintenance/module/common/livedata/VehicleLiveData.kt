/*
 * Publishes the brand list to observers, starting from the value held by a PersistentProperty
 * delegate. updateVehicle asks the repository for changes since the saved time. On an IO thread it
 * merges the received brands into the held list by key r, saves the new time and list, and posts
 * the result. It also writes the received brands to the database in one transaction.
 */
package com.belvevia.formaintenance.module.common.livedata

import android.arch.lifecycle.LiveData
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.app.PersistentProperty
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearBrand
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearResp
import com.belvevia.formaintenance.module.common.repository.db.vehicle.insertFullVehicle
import com.google.gson.reflect.TypeToken
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class VehicleLiveData constructor(val repository: IRepository) : LiveData<List<CascadeGetYearBrand>>() {

    var vehicleLastTime by PersistentProperty(0L, object : TypeToken<Long>() {}.type)

    var vehicleList by PersistentProperty<Any, List<CascadeGetYearBrand>?>(null,
            object : TypeToken<List<CascadeGetYearBrand>>() {}.type)


    init {
        // postValue works from any thread, so observers first receive the saved list, which may be
        // null.
        postValue(vehicleList)
    }

    fun updateVehicle() {
        repository.vehicleCascadeGetYear(vehicleLastTime)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<CascadeGetYearResp> {
                    override fun onComplete() {}
                    override fun onSubscribe(d: Disposable) {}
                    // Failures are dropped: the saved time and list keep their previous values.
                    override fun onError(e: Throwable) {}
                    override fun onNext(t: CascadeGetYearResp) {
                        if (t.isSuccess) {
                            val brandList = t.vehicle?.cascadeYears
                            // If the vehicle or its time is missing, the saved time resets to 0.
                            vehicleLastTime = t.vehicle?.lastTime ?: 0L
                            vehicleList = mergeVehicle(vehicleList, brandList)
                            postValue(vehicleList)
                            if (brandList != null) {
                                // Only the newly received brands are written here, not the merged
                                // list.
                                AppProperty.appDb.runInTransaction {
                                    AppProperty.cascadeGetYearVehicleDao.insertFullVehicle(ArrayList(brandList))
                                }
                            }
                        }
                    }
                })
    }

    // Brands in part replace those in src with the same key; the rest are appended.
    fun mergeVehicle(src: List<CascadeGetYearBrand>?, part: List<CascadeGetYearBrand>?): List<CascadeGetYearBrand>? {
        return when {
            part == null -> src
            src == null -> part
            else -> {
                // Copying leaves src unchanged; for example, src [A1, B] and part [A2, C] give
                // [A2, B, C].
                val temp = ArrayList(src)
                for (item in part) {
                    // This is a linear search for each item, so the merge costs the size of src
                    // times the size of part.
                    val index = temp.indexOfFirst { it.r == item.r }
                    if (index != -1) {
                        temp[index] = item
                    } else {
                        temp.add(item)
                    }
                }
                temp
            }
        }
    }
}
