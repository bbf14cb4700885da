/*
 * Shows the text of a scanned code under a fixed title, with a back arrow that pops the screen.
 * Views are bound in onCreateView, while the listener and text are set in onLazyInitView. The
 * result must therefore be supplied before lazy init runs, which launch does before starting the
 * container.
 */
package com.belvevia.formaintenance.activity.common

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.fragment.style

class RQCoderResultActivity : ReplaceFragmentV4() {
    private var result: String? = null
    private var ivMaintainBack: ImageView? = null
    private var tv_title: TextView? = null
    private var tvRQResult: TextView? = null
    private var tv_right: TextView? = null

    /**
     * Only stores the text; it reaches the screen later, in initData.
     */
    fun onGetBunlde(result: String?) {
        this.result = result
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(com.belvevia.formaintenance.R.layout.act_rqcoder_result,null,false)
        ivMaintainBack = view.findViewById(com.belvevia.formaintenance.R.id.ivMaintainBack)
        tv_title = view.findViewById(com.belvevia.formaintenance.R.id.tv_title)
        tv_right = view.findViewById(com.belvevia.formaintenance.R.id.tv_right)
        tvRQResult = view.findViewById(com.belvevia.formaintenance.R.id.tvRQResult)
        return view
    }

    /**
     * Runs after onCreateView, so it sees the views found there. setListener and initData touch
     * only those views and result.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        setListener()
        initData()
    }

    private fun initData() {
        // The title is fixed and the right-hand action is hidden, since this screen only shows
        // text.
        tv_title?.text = "扫描结果"
        tvRQResult?.text =result
        tv_right?.visibility = View.GONE

    }

    private fun setListener(){
        ivMaintainBack?.setOnClickListener { pop() }
    }

    companion object {
        private const val RESULT_CODE = "resultCode"

        /**
         * Shows the result in a new container screen; this class is a fragment and takes its
         * result through onGetBunlde.
         */
        fun launch(activity: Activity, result: String) {
            val fragment = RQCoderResultActivity()
            // The theme is set on the fragment before it is given to the container activity.
            fragment.style { style = com.belvevia.formaintenance.R.style.AppThemeV4_Light }
            fragment.onGetBunlde(result)
            WhiteContainerActivity.start(fragment, activity)
        }
    }
}
