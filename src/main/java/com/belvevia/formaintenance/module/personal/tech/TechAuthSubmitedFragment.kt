/*
 * Shows the page that follows a successful certification submit; its done button pops back. On
 * view creation it also sends the technician info request through safeSubscribe, and the response
 * is not used here.
 */
package com.belvevia.formaintenance.module.personal.tech

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.kt.safeSubscribe
import com.jallalor.arch.ui.widget.CenterToolBar

//待审核页面
class TechAuthSubmitedFragment : ReplaceFragmentV4() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    = inflater.inflate(R.layout.personal_fragment_tech_auth_submited, null, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing toolbar skips the title, but btDone below is called without a null check.
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("提交成功")
        requireView().findViewById<Button>(R.id.btDone).setOnClickListener {
            pop()
        }
        AppProperty.repository
            .getTechnicianInfo()
            .safeSubscribe()

    }
}
