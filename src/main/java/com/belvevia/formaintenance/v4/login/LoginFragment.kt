/*
 * Technician login screen. login() checks both fields and calls the repository; when an answer
 * arrives, it runs onLoginSuccess and finishes the host activity. The register link opens
 * RegisterPhoneActivity for a result whose user name is written back into the field, and the
 * forget link opens password recovery with the typed user name. In onDestroyView, viewDestroyed is
 * fired so that takeUntil ends a pending request, and the progress dialog is closed at the same
 * time.
 */
package com.belvevia.formaintenance.v4.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.RegisterPhoneActivity
import com.belvevia.formaintenance.module.common.repository.bean.LoginResp
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.personal.UpdatePasswordFirstFragment
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.common.extension.showToast
import com.jallalor.arch.framework.fragment.StyleFragment
import com.jallalor.arch.framework.view.ProgressView
import io.reactivex.ObservableTransformer
import io.reactivex.subjects.PublishSubject

/**
 * Technician login (ims.bid.grab.user.technicianLogin). The repository stores the session; this
 * screen then reports success and closes. Leaving it with Back reports a cancel.
 */
class LoginFragment : StyleFragment(), ProgressView {

    /** Ends a pending login when the view goes away. */
    private val viewDestroyed = PublishSubject.create<Unit>()

    var onLoginSuccess: (() -> Unit)? = null
    private var onLoginCancel: (() -> Unit)? = null

    /**
     * The property onLoginSuccess already generates a JVM setter with this signature, so this
     * function is renamed to setOnLoginSuccessListener to avoid the clash.
     */
    @JvmName("setOnLoginSuccessListener")
    fun setOnLoginSuccess(listener: () -> Unit) {
        onLoginSuccess = listener
    }

    fun setOnLoginCancel(listener: () -> Unit) {
        onLoginCancel = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.v4_login_fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btnLogin).setOnClickListener { login() }
        // register (RegisterPhoneActivity answers the new user name) and password recovery
        view.findViewById<View>(R.id.tvLoginRegister).setOnClickListener {
            // The new user name comes back in onActivityResult under REQUEST_REGISTER.
            startActivityForResult(Intent(context, RegisterPhoneActivity::class.java), REQUEST_REGISTER)
        }
        view.findViewById<View>(R.id.tvLoginForget).setOnClickListener {
            // The trimmed user name is passed on, even when it is empty.
            start(UpdatePasswordFirstFragment().apply { setUserName(userNameField().text.toString().trim()) })
        }
    }

    /**
     * view!! throws when the fragment has no view, that is, before onCreateView or after
     * onDestroyView.
     */
    private fun userNameField() = view!!.findViewById<EditText>(R.id.edtLoginUserName)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_REGISTER && resultCode == Activity.RESULT_OK) {
            // If the extra is missing, setText(null) leaves the field empty.
            userNameField().setText(data?.getStringExtra("username"))
        }
    }

    private fun login() {
        val userName = view!!.findViewById<EditText>(R.id.edtLoginUserName).text.toString().trim()
        val password = view!!.findViewById<EditText>(R.id.edtLoginPassword).text.toString().trim()
        // The checks run in order, so when both fields are empty only the user name message shows.
        // The values are trimmed, so input made only of spaces counts as empty.
        when {
            userName.isEmpty() -> context.showToast(getString(R.string.appcore_login_username_empty))
            password.isEmpty() -> context.showToast(getString(R.string.appcore_login_password_empty))
            else -> getRepository().login(userName = userName, password = password)
                    .subscribeLifecycle(ObservableTransformer { it.takeUntil(viewDestroyed) }, object : UiObserver<LoginResp>(this, getString(R.string.appcore_login_progress)) {
                        // The success listener runs before the host activity is asked to finish.
                        override fun onNext(t: LoginResp) {
                            super.onNext(t)
                            onLoginSuccess?.invoke()
                            activity?.finish()
                        }
                    })
        }
    }

    override fun showProgress(title: CharSequence?, message: CharSequence?) {
        // Only the message argument is shown. A null context shows nothing, because
        // CustomProgress.show returns early.
        CustomProgress.show(context, message, false, false, null)
    }

    override fun hideProgress() {
        CustomProgress.dismissDialog()
    }

    override fun onDestroyView() {
        // Emitting first ends the pending request through takeUntil. The dialog is then closed so
        // it does not stay on screen after the view is gone.
        viewDestroyed.onNext(Unit)
        hideProgress()
        super.onDestroyView()
    }

    override fun onBackPressedSupport(): Boolean {
        // The cancel listener runs on each Back press that reaches this fragment, before the
        // default handling.
        onLoginCancel?.invoke()
        return super.onBackPressedSupport()
    }

    companion object {
        private const val REQUEST_REGISTER = 1
    }
}
