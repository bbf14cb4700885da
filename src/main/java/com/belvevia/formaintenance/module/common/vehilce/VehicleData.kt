/*
 * Holds the vehicle brand list as LiveData, backed by a JSON copy in SharedPreferences. The first
 * activation parses that copy off the main thread and posts it. Going inactive clears the value
 * and the flag, so the next activation reads the copy again. updateVehicle sends the saved
 * timestamp to the repository, merges the returned brands into the current or cached list, posts
 * the result, and saves both the list and a new timestamp.
 */
package com.belvevia.formaintenance.module.common.vehilce

import android.arch.lifecycle.LiveData
import android.content.Context
import android.content.SharedPreferences
import com.belvevia.formaintenance.app.PersistentProperty
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.VehicleBrand
import com.belvevia.formaintenance.module.common.repository.bean.VehicleGetResp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jallalor.framework.util.appExecutors
import com.jallalor.framework.util.isOnMainThread
import com.jallalor.utils.gson.GsonUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class VehicleData(val context: Context, val repository: IRepository) : LiveData<List<VehicleBrand>>() {

    var sharePreference: SharedPreferences = context.getSharedPreferences("VehicleData", Context.MODE_PRIVATE)

    /**
     * True once a cached value has been posted during the current active period.
     */
    var isInit = false

    var lastTime: Long by PersistentProperty(0L, object : TypeToken<Long>() {}.type)


    override fun onActive() {
        super.onActive()
        if (!isInit) {
            if (!isOnMainThread()) {
                var initWithValue: List<VehicleBrand>? = null
                val string = sharePreference.getString("vehicle", null)
                if (!string.isNullOrEmpty()) {
                    try {
                        // A missing, empty or unparseable cache leaves initWithValue null, and
                        // null is still posted.
                        val list = Gson().fromJson<List<VehicleBrand>>(string, object : TypeToken<List<VehicleBrand>>() {}.type)
                        initWithValue = list
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Checked again after the slow read, so only a load that finds the flag still
                // clear posts and sets it.
                if (!isInit) {
                    postValue(initWithValue)
                    isInit = true
                }
            } else {
                // On the main thread, the same read and post run on the io executor instead.
                appExecutors.io.execute(object : Runnable {
                    override fun run() {
                        var initWithValue: List<VehicleBrand>? = null
                        val string = sharePreference.getString("vehicle", null)
                        if (!string.isNullOrEmpty()) {
                            try {
                                val list = Gson().fromJson<List<VehicleBrand>>(string, object : TypeToken<List<VehicleBrand>>() {}.type)
                                initWithValue = list
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        if (!isInit) {
                            postValue(initWithValue)
                            isInit = true
                        }
                    }
                })
            }
        }
    }

    override fun onInactive() {
        super.onInactive()
        println("###VehicleData onInactive")
        if (isInit) {
            isInit = false
            // Dropping the value makes observers that attach later wait for a fresh read instead
            // of seeing the old list.
            value = null
        }
    }


    fun updateVehicle() {
        // The timestamp saved by the last successful update, or 0 if none has been saved.
        val lastTime = sharePreference.getLong("http://api-grab.jbt315.com/v1", 0)
        // Both subscription and delivery use the io scheduler, so onNext runs off the main thread.
        // That is why it uses postValue and the blocking commit.
        val observable = repository.vehicleCascadeGet(lastTime = lastTime).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
        observable.subscribe(object : Observer<VehicleGetResp> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: VehicleGetResp) {
                if (t.isSuccess) {
                    // Only the returned brands are merged into the current value, or the cached
                    // list when none is loaded; a response without vehicle changes nothing.
                    val mergeLiveData = t.vehicle?.let {
                        mergeVehicle(value ?: readCachedVehicle(), it)
                    }
                    mergeLiveData?.also {
                        postValue(it)
                        // The JSON written here is what onActive and readCachedVehicle parse.
                        sharePreference.edit().putString("vehicle", GsonUtils.toJson(it)).commit()
                        // Falls back to the device clock when the response carries no lastTime.
                        sharePreference.edit().putLong("http://api-grab.jbt315.com/v1", t.lastTime ?: System.currentTimeMillis()).commit()
                    }
                }
            }

            override fun onError(e: Throwable) {
            }

        })

    }

    /**
     * Returns null for a missing or empty string and for a parse failure.
     */
    private fun readCachedVehicle(): List<VehicleBrand>? {
        val string = sharePreference.getString("vehicle", null)
        if (string.isNullOrEmpty()) return null
        return try {
            Gson().fromJson<List<VehicleBrand>>(string, object : TypeToken<List<VehicleBrand>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // Brands from part replace the first brand with the same r, the rest are appended
    fun mergeVehicle(src: List<VehicleBrand>?, part: List<VehicleBrand>?): List<VehicleBrand>? {
        // Copies src, so the caller's list is never modified. A null src is treated as empty, so
        // the result is never null.
        val srcList = ArrayList<VehicleBrand>(src ?: emptyList())
        part?.forEach {
            var index = -1
            // Keeps only the first match because index is set once. For example, src [A(r=1),
            // B(r=2)] with part [B'(r=2), C(r=3)] gives [A, B', C].
            srcList.forEachIndexed { i, brand ->
                if (index == -1 && brand.r == it.r) {
                    index = i
                }
            }
            if (index != -1) {
                srcList[index] = it
            } else {
                srcList.add(it)
            }
        }
        return srcList
    }
}
