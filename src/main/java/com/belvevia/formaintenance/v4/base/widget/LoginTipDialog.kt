/*
 * Prompt shown when the login token is no longer valid. It offers to exit or sign in again and
 * exposes the outcome as a Single<Boolean>. tipLogin keeps one shared instance, so calls made
 * while the dialog is up reuse it instead of stacking dialogs. Each call returns a Single from
 * that instance's subject. Re-login either opens LoginFragment, whose success or cancel callback
 * completes the subject, or posts a reSignIn event for a host client. Dismissing the dialog drops
 * the shared instance.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import cn.qqtheme.framework.utils.JBTSharedPreference
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.login.LoginFragment
import com.jallalor.arch.common.rxjava.CancelAbleSubject
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.application.FrameworkApplication
import io.reactivex.Single
import org.greenrobot.eventbus.EventBus

/**
 * @module  token失效弹窗
 */

class LoginTipDialog {
    val subject = CancelAbleSubject<Boolean>()
    var dialog: Dialog? = null
    fun isShowing(): Boolean {
        return dialog != null && dialog!!.isShowing
    }

    fun show(): Dialog? {
        val application = FrameworkApplication.getFrameworkApp()
        // If there is no application or no top activity, no dialog is built and show returns null.
        application?.topActivity?.run {
            var dialog = Dialog(this, R.style.promptDialog)
            var contentView = LayoutInflater.from(this).inflate(R.layout.dialog_token_notice, null)
            dialog?.setContentView(contentView)
            dialog?.setCancelable(false)
            // Exit dismisses the dialog and calls onTerminate; the subject is not completed on
            // this path.
            contentView.findViewById<View>(R.id.tvExist).setOnClickListener {
                dialog?.dismiss()
                // 应用杀死
                application?.onTerminate()
            }
            contentView.findViewById<View>(R.id.tvReSignIn).setOnClickListener {
                dialog?.dismiss()
                // 重新登录
                gotoLogin()
            }
            val window = dialog.getWindow()
            val lp = window.getAttributes()
            lp.gravity = Gravity.CENTER
            dialog?.show()
            // The field is set only after show(), so isShowing() stays false until a dialog is
            // actually displayed.
            dialog?.run {
                this@LoginTipDialog.dialog = this
            }
            return dialog
        }
        return null
    }

    //重新登录
    fun gotoLogin() {
        //1001跳转到登录页面；否则是客户端，直接通知客户端登录
        if (JBTSharedPreference.getCustomAppIntProfile("fromClient",
                        AppProperty.CLIENT_QD) == AppProperty.CLIENT_QD) {
            WhiteContainerActivity.start(LoginFragment().apply {
                setOnLoginSuccess { subject.success(true) }
                setOnLoginCancel { subject.cancel(true) }
            })
        }
        else {
            EventBus.getDefault().post(EvenTag.build("reSignIn", null))
        }
    }

    companion object {
        private var loginTipDialog: LoginTipDialog? = null
        fun tipLogin(): Single<Boolean> {
            if (loginTipDialog == null) {
                loginTipDialog = LoginTipDialog()
            }
            // A caller that arrives while the prompt is visible gets the same subject without a
            // second dialog.
            if (loginTipDialog != null && !loginTipDialog!!.isShowing()) {
                loginTipDialog
                        ?.show()
                        ?.setOnDismissListener {
                            loginTipDialog = null
                        }
            }
            // If show returned null, the instance stays cached with no dialog, so the next call
            // tries to show it again.
            return loginTipDialog!!.subject.single(false)
        }
    }
}
