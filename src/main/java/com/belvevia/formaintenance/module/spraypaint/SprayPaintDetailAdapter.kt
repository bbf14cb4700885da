/*
 * Builds ViewHolderDetail3 rows for view type 3 and hands every other view type to the parent
 * adapter's holder creation.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.content.Context
import android.view.ViewGroup
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder

/**
 * 金属喷涂详情adapter
 */
class SprayPaintDetailAdapter(context: Context) : SprayPaintSchemeAdapter(context) {
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            3 -> {
                // Throws NullPointerException when parent is null, so type 3 needs a real parent.
                ViewHolderDetail3(parent!!)
            }

            else -> {
                super.OnCreateViewHolder(parent, viewType)
            }
        }
    }
}
