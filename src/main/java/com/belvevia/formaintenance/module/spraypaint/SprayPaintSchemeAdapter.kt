/*
 * Shows a mixed list of SprayPart1, SprayPart2 and SprayPart3 entries in one recycler list.
 * getViewType maps each item's class to a number from 1 to 3, and OnCreateViewHolder turns that
 * number into the matching holder. Any other item type falls back to type 1.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.content.Context
import android.view.ViewGroup
import com.belvevia.formaintenance.module.common.repository.bean.SprayPart1
import com.belvevia.formaintenance.module.common.repository.bean.SprayPart2
import com.belvevia.formaintenance.module.common.repository.bean.SprayPart3
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

open class SprayPaintSchemeAdapter(context: Context) : RecyclerArrayAdapter<Any>(context){
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        // These numbers must match the ones getViewType returns. For example, a SprayPart2 item
        // gives 2 and gets a ViewHolder2.
        return when(viewType){
            1 -> ViewHolder1(parent!!)
            2 -> ViewHolder2(parent!!)
            3 -> ViewHolder3(parent!!)
            else -> ViewHolder1(parent!!)
        }
    }

    override fun getViewType(position: Int): Int {
        val data = getItem(position)
        return when(data){
            is SprayPart1 -> 1
            is SprayPart2 -> 2
            is SprayPart3 -> 3
            else -> 1
        }
    }
}
