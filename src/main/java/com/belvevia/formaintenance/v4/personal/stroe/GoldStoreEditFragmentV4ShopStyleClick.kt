/*
 * Click handler that opens ShopMineFragment on the fragment's current businessStyle. When the user
 * submits, it shows the new image count in the style label and keeps the submitted style on the
 * fragment.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.view.View
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.countStyleImages

/**
 * Opens ShopMineFragment for style images only, and writes the submitted style back to this
 * fragment.
 */
internal class GoldStoreEditFragmentV4ShopStyleClick(private val fragment: GoldStoreEditFragmentV4) : ((View) -> Unit) {

    override fun invoke(view: View) {
        val mineFragment = ShopMineFragment()
        mineFragment.isEditBusinessInfo = false
        // The page starts from whatever style the fragment holds at click time.
        mineFragment.businessStyle = fragment.businessStyle
        // Updates the label with the image count before storing the new style on the fragment.
        mineFragment.onStyleImageSubmit = {
            val styleLabel: TextView = fragment.view!!.findViewById(R.id.edtShopStyleVal)
            styleLabel.text = it.countStyleImages()
            fragment.businessStyle = it
        }
        fragment.startWithRoot(mineFragment)
    }
}
