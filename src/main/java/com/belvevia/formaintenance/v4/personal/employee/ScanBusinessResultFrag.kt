/*
 * Shows the raw scanned text when it could not be parsed as a business code, with a title and a
 * back button that pops the fragment.
 */
package com.belvevia.formaintenance.v4.personal.employee

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4

class ScanBusinessResultFrag: ReplaceFragmentV4() {
    /**
     * Set by the creator before the view is built. It is read only in onLazyInitView, and null
     * shows an empty text.
     */
    var result:String? = null
    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.act_rqcoder_result,null,false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Runs after onCreateView, so view is expected to be non-null here. If it were null, the
        // non-null assertions would throw.
        view!!.findViewById<ImageView>(R.id.ivMaintainBack).setOnClickListener { pop() }
        view!!.findViewById<TextView>(R.id.tv_title).text = "扫描结果"
        view!!.findViewById<TextView>(R.id.tvRQResult).text = result
    }
}
