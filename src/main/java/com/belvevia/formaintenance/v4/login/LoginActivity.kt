/*
 * Decides at launch between the main screen and the login form: a non-empty AppProperty.guid skips
 * login entirely. The onLoginSuccess callback is set both on first creation and after recreation.
 * A restored LoginFragment does not carry that lambda back, so it has to be set again.
 */
package com.belvevia.formaintenance.v4.login

import android.content.Intent
import android.os.Bundle
import com.belvevia.formaintenance.app.AppProperty
import com.jallalor.arch.framework.activity.SkinSupportActivity

/**
 * Entry after the intro. A stored session goes straight on to the main screen; otherwise the
 * login form is shown, and a successful login opens the main screen.
 */
class LoginActivity : SkinSupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AppProperty.guid.isNotEmpty()) {
            gotoMain()
            return
        }
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, LoginFragment().apply {
                onLoginSuccess = { gotoMain() }
            })
        } else {
            (supportFragmentManager.findFragmentById(android.R.id.content) as? LoginFragment)
                ?.onLoginSuccess = { gotoMain() }
        }
    }

    /** Opens the main host (v4.main.MainActivity, which answers [ACTION_MAIN_HOST]). */
    private fun gotoMain() {
        // setPackage keeps the implicit intent inside this app, so only this app's activity can
        // answer the action.
        startActivity(Intent(ACTION_MAIN_HOST).setPackage(packageName))
        finish()
    }

    companion object {
        const val ACTION_MAIN_HOST = "com.belvevia.formaintenance.action.MAIN_HOST"
    }
}
