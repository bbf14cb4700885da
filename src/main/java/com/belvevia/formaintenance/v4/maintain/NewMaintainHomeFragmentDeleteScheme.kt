/*
 * Delete action for a scheme row on the home screen. It is invoked with the chosen scheme and
 * shows a confirmation dialog. The confirm button is a DeleteSchemeConfirmListener that holds both
 * the home fragment and that scheme.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean

/**
 * Asks for confirmation before deleting the chosen scheme.
 */
class NewMaintainHomeFragmentDeleteScheme(private val fragment: NewMaintainHomeFragment) :
    (MaintainSchemeBean) -> Unit {
    /**
     * Each call builds its own dialog and listener, so a confirm acts only on the scheme passed in
     * here.
     */
    override fun invoke(scheme: MaintainSchemeBean) {
        // The delete request is sent only when the right-hand confirm button is pressed;
        // cancelling does nothing.
        CommonDialogHelper.builder().withContext(fragment.activity)
            .withTitleWords("删除方案")
            .withContentWords("要删除该方案吗？")
            .withLeftWords("取消")
            .withRightWords("确定")
            .withRightClickListener(DeleteSchemeConfirmListener(fragment, scheme))
            .build().showAuthDialog()
    }
}
