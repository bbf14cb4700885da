/*
 * Shows a fixed success screen with a toolbar title and a done button. A caller that wants to
 * react to completion sets submit before the button is tapped. The back arrow and the done button
 * both close the fragment through pop.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.ui.widget.CenterToolBar

/**
 * 提交成功
 */
class ShopAuthSubmitedFragment : BaseFragmentV4<IPresenter>() {

    /**
     * Optional completion hook that the done button calls with an empty string; while it is null,
     * a tap only closes the screen.
     */
    var submit: ((String) -> Unit)? = null

    /**
     * Returns null because the screen sends no requests.
     */
    override fun createPresenter(): IPresenter? = null

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.personal_fragment_shop_auth_submited, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<CenterToolBar>(R.id.toolBar).setTitle("提交成功")
        this.view!!.findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener {
            pop()
        }
        this.view!!.findViewById<Button>(R.id.btDone).setOnClickListener {
            // The hook is invoked before pop, so it runs on each tap ahead of the close.
            submit?.invoke("")
            pop()
        }
    }
}
