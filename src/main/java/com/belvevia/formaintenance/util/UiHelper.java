package com.belvevia.formaintenance.util;

import android.app.Activity;
import android.app.Dialog;

import com.belvevia.formaintenance.dialog.NoticeDialogHelper;

/**
 * Screen-level notices shared by the order lists.
 */
public class UiHelper {

    /** The notice shown after an order was taken: the order now waits in the shop's order list. */
    public static Dialog showNoticeDialog(Activity activity) {
        // The dialog is returned so the caller can dismiss it. The text is the same for every
        // list.
        return NoticeDialogHelper.getInstance().showBusinessDialog(activity, "接单成功，请在订单列表中查看");
    }
}
