/*
 * Screen where the user types a detection code for a fault and submits it. The fragment acts as
 * its own presenter through the default method in IFreeDetectionPresenter. The submit button calls
 * submitFreeDetectionCode directly, and on success that method calls gotoBidding back on this same
 * object, which closes the screen and opens bidding for the same fault id.
 */
package com.belvevia.formaintenance.module.freedetection.done

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.JoinForMaintenanceActivity
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.kt.hideKeyboard

class FreeDetectionDoneFragment : AppBaseFragment(), IFreeDetectionDoneContract.IView, IFreeDetectionPresenter {
    /**
     * Fault id sent with the code and then passed to the bidding screen; while it is null, an
     * empty string is submitted instead.
     */
    var id: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.freedetection_fragment_decectiondone, null, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getToolBarConfig()?.setTitle("输入检测编码")

        getView()!!.findViewById<Button>(R.id.btSubmit).setOnClickListener {
            val et = getView()!!.findViewById<EditText>(R.id.etCode)
            val code = et.text.toString()
            submitFreeDetectionCode(code, id ?: "")
        }
    }

    override fun gotoBidding(id: String) {
        // Finishes this screen through the navigation helper, when one is set, before the bidding
        // activity is started.
        navigation?.finish(this)
        val intent = Intent()
        intent.setClass(context, JoinForMaintenanceActivity::class.java)
        intent.action = "com.jallalor.maintain.bidding"
        intent.putExtra("id", id)
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the soft keyboard left by the code field; this is skipped once no activity is
        // attached.
        activity?.run { hideKeyboard(this) }
    }
}
