/*
 * Builds the personal page: it sets the toolbar and wires each row to its destination. Rows open
 * activities for technician and settings, push the gold store fragment, and start the account page
 * inside a container activity. No presenter is used.
 */
package com.belvevia.formaintenance.v4.personal

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.personal.SettingActivity
import com.belvevia.formaintenance.activity.personal.TechnicianActivity
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.personal.stroe.GoldStoreFragmentV4
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.ui.widget.CenterToolBar

class MineFragment : BaseFragmentV4<IPresenter>() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching the view to the fragment system while still using
        // container for layout params.
        return inflater.inflate(R.layout.v4_main_fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The icon is cleared here and again in onLazyInitView, so it stays off whichever of the
        // two runs later.
        requireView().findViewById<CenterToolBar>(R.id.toolBar).setNavigationIcon(null)
    }

    /**
     * Click handlers are wired on lazy init rather than in onViewCreated. The throttled listener
     * guards each row against rapid repeat taps.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar).setTitle(R.string.title_mine)
        requireView().findViewById<CenterToolBar>(R.id.toolBar).setNavigationIcon(null)
        val techLayout: RelativeLayout = requireView().findViewById(R.id.rlTech)
        techLayout.setThrottleOnClickListener {
            val intent = Intent(context, TechnicianActivity::class.java)
            startActivity(intent)
        }

        val shopLayout: RelativeLayout = requireView().findViewById(R.id.rlShop)
        shopLayout.setThrottleOnClickListener {
            // This goes through startWithRoot instead of starting an activity, unlike the other
            // rows.
            startWithRoot(GoldStoreFragmentV4())
        }

        val settingLayout: RelativeLayout = requireView().findViewById(R.id.rlSetting)
        settingLayout.setThrottleOnClickListener {
            val intent = Intent(context, SettingActivity::class.java)
            startActivity(intent)
        }

        val walletLayout: RelativeLayout = requireView().findViewById(R.id.rlWallet)
        walletLayout.setThrottleOnClickListener {
            // `context!!` throws if a click arrives after the fragment has been detached.
            WhiteContainerActivity.start(AssetsFragment(), context!!)
        }
    }

    /**
     * Returning null means this screen has no presenter.
     */
    override fun createPresenter(): IPresenter? {
        return null
    }

}
