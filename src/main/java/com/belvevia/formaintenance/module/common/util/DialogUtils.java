/*
 * Static helpers that build and show the app's dialogs and return them to the caller for later
 * dismissal. showEditDialog and showSingleOptionDialog create dialogs that the back key cannot
 * cancel and that are bound to the owner activity. showTwoOptionsDialog goes through
 * CommonDialogHelper, and showSingleChoiceDialog uses a platform AlertDialog list.
 * showAddCustomMaintainItemDialog is a preset call to showEditDialog.
 */
package com.belvevia.formaintenance.module.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.dialog.CommonDialogHelper;
import com.belvevia.formaintenance.dialog.EditTextDlg;
import com.belvevia.formaintenance.dialog.WaitDlg;

public class DialogUtils {

    /**
     * 可编辑对话框
     */
    public static Dialog showEditDialog(Activity owner,
                                        String title,
                                        String leftButtonWord,
                                        String rightButtonWord,
                                        EditTextDlg.OnInputListener onClickListener,
                                        DialogInterface.OnClickListener onNegativeClick) {
        // The yes button gets the left label and an input listener; the no button gets the right
        // label and a plain click listener.
        EditTextDlg.Builder builder = new EditTextDlg.Builder(owner);
        builder.setTitle(title)
                .setYesButton(leftButtonWord, onClickListener)
                .setNoButton(rightButtonWord, onNegativeClick);

        EditTextDlg wd = builder.create();
        // Binding the owner lets getOwnerActivity return this activity from inside the dialog.
        wd.setOwnerActivity(owner);
        // Both flags are cleared, so neither the back key nor a tap outside closes the dialog; it
        // closes only through its buttons.
        wd.setCancelable(false);
        wd.setCanceledOnTouchOutside(false);
        wd.show();
        return wd;
    }

    /**
     * 单按钮提示框
     */
    public static Dialog showSingleOptionDialog(Activity owner,
                                                String title,
                                                String message,
                                                String rightButtonWords,
                                                DialogInterface.OnClickListener onClickListener) {
        WaitDlg.Builder builder = new WaitDlg.Builder(owner);
        builder.setGravity(Gravity.CENTER);
        builder.setTitle(title);
        builder.setMessage(message);
        // Only one button is set, and it is registered as the negative button even though its
        // label is passed as the right-hand words.
        builder.setNegativeButton(rightButtonWords, onClickListener);
        WaitDlg wd = builder.create();
        wd.setOwnerActivity(owner);
        // Not cancelable, so the back key cannot dismiss the dialog and the single button is the
        // only way out.
        wd.setCancelable(false);
        wd.show();
        return wd;
    }

    /**
     * 双按钮提示框
     */
    public static Dialog showTwoOptionsDialog(Context owner,
                                              String title,
                                              String content,
                                              String rightWords, DialogInterface.OnClickListener rightListener,
                                              String leftWords, DialogInterface.OnClickListener leftListener) {
        // A one-element array lets the anonymous listeners below refer to the dialog, which is
        // assigned only after build and show return; clicks happen later, when dlg[0] is already
        // set.
        final Dialog[] dlg = new Dialog[1];
        dlg[0] = CommonDialogHelper
                .builder()
                .withContext(owner)
                .withTitleWords(title)
                .withContentWords(content)
                .withContentWordsInCenter(true)
                .withLeftWords(leftWords)
                .withRightWords(rightWords)
                .withLeftClickListener(new CommonDialogHelper.OnLeftClickListener() {
                    @Override
                    public void onLeftClick() {
                        if (leftListener != null) {
                            // Both the left and the right callbacks pass
                            // DialogInterface.BUTTON_POSITIVE, so a listener cannot use the which
                            // argument to tell the buttons apart; each button needs its own
                            // listener.
                            leftListener.onClick(dlg[0], DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                })
                .withRightClickListener(new CommonDialogHelper.OnRightClickListener() {
                    @Override
                    public void onRightClick() {
                        if (rightListener != null) {
                            rightListener.onClick(dlg[0], DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                })
                .build()
                .showAuthDialog();
        // Holds whatever showAuthDialog returned, so the caller gets the same dialog object the
        // click callbacks receive.
        return dlg[0];
    }


    /**
     * 单选对话框
     */
    public static Dialog showSingleChoiceDialog(Context owner,
                                                String title,
                                                CharSequence[] content,
                                                DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner);
        builder.setTitle(title);
        // The title is also shown as the message when there are no items.
        if (content == null || content.length == 0) {
            builder.setMessage(title);
        }
        // Tapping an item calls onClickListener with that item's index as which.
        builder.setItems(content, onClickListener);
        // show() creates and displays the dialog in one call and returns it.
        return builder.show();
    }

    /**
     * 新增保养项目提示框
     */
    public static Dialog showAddCustomMaintainItemDialog(Activity owner,
                                                         EditTextDlg.OnInputListener onYesInputListener,
                                                         DialogInterface.OnClickListener onNoListener) {
        // Uses the fixed title "新增项目", the qd_confirm string resource on the confirm button and
        // "取消" on the cancel button. The dialog cannot be cancelled, so one of these two callbacks
        // always decides the outcome.
        return DialogUtils.showEditDialog(owner, "新增项目",
                owner.getString(R.string.qd_confirm), "取消",
                onYesInputListener,
                onNoListener);
    }
}
