/*
 * Handles the spray-paint screen's menu item by showing a settings pop-up anchored on the
 * fragment's toolbar. The pop-up's callback routes by the clicked view's id: one entry calls
 * gotoUnshelve on the fragment, the other starts a shop-description page for the spray-paint sale
 * module.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.view.MenuItem
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.maintain.ShopDescFragment
import com.jallalor.arch.ui.widget.CenterToolBar

class SprayPaintMenuItemClickListener(private val fragment: SprayPaintFragment) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(p0: MenuItem?): Boolean {
        val helper = CommonDialogHelper.builder().build()
        // Needs the fragment's view to exist, since both the view and the toolbar lookup are
        // unwrapped with !!.
        helper.showMaintainSettingPop(fragment.view!!.findViewById<CenterToolBar>(R.id.toolBar)!!, fragment.activity, false) {
            // Ids other than these two fall through and do nothing.
            if (it.id == R.id.tvUnUseRecord) {
                fragment.gotoUnshelve()
            } else if (it.id == R.id.tvAddShopDesc) {
                fragment.startWithRoot(ShopDescFragment.create(ServiceModule.SprayPaintSell.value))
            }
        }
        // Returning true tells Android the click was consumed, whichever pop-up entry is picked
        // later.
        return true
    }
}
