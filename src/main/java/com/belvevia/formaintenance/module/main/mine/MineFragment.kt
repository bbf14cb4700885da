/*
 * Builds a profile screen with three tappable rows and opens a different screen for each one.
 * onCreateView inflates the layout through initView, which stores the rows in fields.
 * onViewCreated then sets up the toolbar and registers the fragment itself as each row's click
 * listener, so those fields must already be filled. onClick picks the target screen from the
 * clicked view's id, while the goto methods start further screens when they are called. The
 * IMvpView loading callbacks show and dismiss a progress dialog.
 */
package com.belvevia.formaintenance.module.main.mine

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.personal.SettingActivity
import com.belvevia.formaintenance.activity.personal.TechnicianActivity
import com.belvevia.formaintenance.activity.wash.WashHomeActivity
import com.belvevia.formaintenance.activity.wash.WashOrderActivity
import com.belvevia.formaintenance.interfaceclass.IMvpView
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.base.LightActivity
import com.belvevia.formaintenance.module.freedetection.FreeDetectionActivity
import com.belvevia.formaintenance.module.main.order.maintain.MaintainOrderActivity
import com.belvevia.formaintenance.module.maintain.MaintainActivity
import com.belvevia.formaintenance.v4.personal.stroe.GoldStoreFragmentV4

@Deprecated("")
class MineFragment : AppBaseFragment(),IMvpView, View.OnClickListener{
    /**
     * Filled in initView and read with !! in onViewCreated, so the inflated layout must contain
     * Relative1, Relative2 and Relative4 or that step throws.
     */
    private var relat1: RelativeLayout? = null
    private var relat2: RelativeLayout? = null
    private var relat4: RelativeLayout? = null
    /**
     * Holds the dialog created by showLoading so that hideLoading can dismiss it; while it is
     * still null, hideLoading does nothing.
     */
    var dialog: Dialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return initView(inflater, container)
    }

    /**
     * Rows are looked up on the freshly inflated view rather than through requireView, since the
     * fragment has no view of its own until onCreateView returns.
     */
    fun initView(inflater: LayoutInflater, container: ViewGroup?): View {
        var view = inflater.inflate(R.layout.mine_fragment_mine, container, false)
        relat1 = view.findViewById<RelativeLayout>(R.id.Relative1)
        relat2 = view.findViewById<RelativeLayout>(R.id.Relative2)
        relat4 = view.findViewById<RelativeLayout>(R.id.Relative4)


        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolBarConfig?.setTitle(getString(R.string.title_mine))
        toolBarConfig?.setHomeAsUpIndicator(-1)
        relat1!!.setOnClickListener(this)
        relat2!!.setOnClickListener(this)
        relat4!!.setOnClickListener(this)

    }

    override fun showLoading() {
        dialog = showProgressDialog(null, "")
    }

    override fun hideLoading() {
        dialog?.dismiss()
    }

    override fun onSuccess(data: Any) {


    }

    override fun onError(errorMsg: String, code: Int) {




    }
    /**
     * Any id other than the three rows falls into the empty else branch and is ignored; the
     * Relative2 branch uses context!!, which throws if the fragment is not attached.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.Relative1 -> startActivity(
                Intent(
                    context,
                    TechnicianActivity::class.java
                )
            )
            R.id.Relative2 -> LightActivity.start(context!!, GoldStoreFragmentV4())
            R.id.Relative4 -> startActivity(
                Intent(
                    context,
                    SettingActivity::class.java
                )
            )
            else -> {
            }
        }
    }
    fun gotoMaintain() {
        startActivity(Intent(context, MaintainActivity::class.java))
    }


    fun gotoMaintainOrder() {
        startActivity(Intent(context, MaintainOrderActivity::class.java))
    }

    fun gotoFreeDetection() {
        startActivity(Intent(context, FreeDetectionActivity::class.java))

    }

    fun gotoWashServiceHome(){
        startActivity(Intent(context, WashHomeActivity::class.java))
    }

    fun gotoWashOrder(){
        // Unlike the other goto methods, this passes the host activity to WashOrderActivity.launch
        // instead of building an Intent here.
        WashOrderActivity.launch(this.activity)
    }

}
