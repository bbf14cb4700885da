/*
 * Right-button handler of a confirm dialog that stores the scheme's number on the fragment and
 * asks the presenter to delete that scheme.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean

class DeleteSchemeConfirmListener(private val fragment: NewMaintainHomeFragment, private val scheme: MaintainSchemeBean) :
    CommonDialogHelper.OnRightClickListener {
    override fun onRightClick() {
        fragment.number = scheme.number
        // Skipped when the presenter is null; otherwise a null scheme number throws.
        fragment.mPresenter?.deleteMaintainScheme(scheme.number!!)
    }
}
