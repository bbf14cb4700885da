/*
 * Shows the mine page: store name and image, user name, and entries to settings, technician
 * certification, gold store, virtual coins and staff management. After lazy init, it registers on
 * the default EventBus, wires the click handlers, and then observes the repository's business info
 * LiveData. Each emission refreshes the header and shows the coin and staff-management rows only
 * for managers. The EventBus registration is undone in onDestroyView. Every entry opens its target
 * with startWithRoot, and three of them apply the light theme first.
 */
package com.belvevia.formaintenance.v4.main.mine

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.personal.SettingActivity
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.personal.tech.TechnicianInfoFragment
import com.belvevia.formaintenance.persenter.BasePresenterV4
import com.belvevia.formaintenance.persenter.BaseViewV4
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.isManager
import com.belvevia.formaintenance.v4.personal.AssetsFragment
import com.belvevia.formaintenance.v4.personal.employee.EmployeeHomeFrag
import com.belvevia.formaintenance.v4.personal.stroe.GoldStoreFragmentV4
import com.belvevia.formaintenance.widget.CircleImageView
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.view.IView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IMSMineFragment : BaseFragmentV4<BaseViewV4.Presenter>() {
    override fun createPresenter(): BaseViewV4.Presenter? {
        return BasePresenterV4()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ims_frag_mine, null, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Registration here must stay paired with the unregister in onDestroyView. EventBus
        // requires at least one @Subscribe method, which onPasswordUpdateResult provides.
        EventBus.getDefault().register(this)
        setListener()
        initData()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun initData() {
        // The fragment is the lifecycle owner, so updates stop once it is destroyed. Each new
        // emission reruns the whole header update.
        repository.businessInfo().observe(this, object : Observer<BusinessInfo> {
            override fun onChanged(t: BusinessInfo?) {
                if (t != null) {
                    requireView().findViewById<TextView>(R.id.tvStoreName)?.setText(t.abbreviation)
                    val imgStore = requireView().findViewById<CircleImageView>(R.id.imgStore)
                    // Concatenating with an empty string always passes a non-null String to the
                    // loader. The placeholder shows while loading, and the same banner is shown if
                    // loading fails.
                    ImageLoader.build().load(t.headerImage + "")
                        .context(activity)
                        .placeholder(R.drawable.img_ad_banner_def)
                        .error(R.drawable.img_ad_banner_def)
                        .into(imgStore)
                    // Managers see both the staff-management and virtual-coin rows, and everyone
                    // else has both hidden. Both branches set both rows, so a role change is
                    // reflected on the next emission.
                    if (t.isManager) {
                        requireView().findViewById<RelativeLayout>(R.id.layoutStaffManager).visibility =
                            View.VISIBLE
                        //虚拟金币
                        requireView().findViewById<RelativeLayout>(R.id.layoutMoney).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.layoutStaffManager).visibility =
                            View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.layoutMoney).visibility =
                            View.GONE
                    }
                } else {
                    // A null emission resets the image to the default and hides the manager rows,
                    // but it leaves the store name text as it was.
                    requireView().findViewById<CircleImageView>(R.id.imgStore)
                        ?.setImageResource(R.drawable.img_ad_banner_def)
                    requireView().findViewById<RelativeLayout>(R.id.layoutStaffManager).visibility =
                        View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.layoutMoney).visibility =
                        View.GONE
                }
            }
        })
        // Read once from AppProperty at init, outside the observer, so business info changes do
        // not update the user name.
        requireView().findViewById<TextView>(R.id.tvUserName)?.setText(AppProperty.userName)
    }

    /**
     * Must run only after the view exists, because every lookup goes through requireView(), which
     * throws when there is no view. The layoutMoney and layoutStaffManager handlers are attached
     * even while those rows are hidden.
     */
    fun setListener() {
        //设置
        requireView().findViewById<ImageView>(R.id.imgSetting).setOnClickListener {
            //设置
            SettingActivity().style {
                setStyle(R.style.AppThemeV4_Light)
            }.also { startWithRoot(it) }
        }

        //技师认证
        requireView().findViewById<RelativeLayout>(R.id.layoutStaff)
            .setOnClickListener {
                //技师认证
                TechnicianInfoFragment().style {


                    setStyle(R.style.AppThemeV4_Light)

                }.also { startWithRoot(it) }
            }
        //金币商店
        requireView().findViewById<RelativeLayout>(R.id.layoutStore)
            .setOnClickListener {
                //金币商店
                GoldStoreFragmentV4().also {
                    // Unlike the settings, certification and coin entries, the gold store and
                    // employee pages are started without a style block.
                    startWithRoot(it)
                }
            }
        //虚拟金币
        requireView().findViewById<RelativeLayout>(R.id.layoutMoney).setOnClickListener {
            AssetsFragment().style {


                setStyle(R.style.AppThemeV4_Light)

            }.also { startWithRoot(it) }
        }
        //员工管理
        requireView().findViewById<RelativeLayout>(R.id.layoutStaffManager)
            .setOnClickListener {
                EmployeeHomeFrag().also {
                    startWithRoot(it)
                }
            }
    }

    /**
     * Delivered on the main thread for every posted EvenTag, and only the UpdateStore tag is
     * matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPasswordUpdateResult(eventTag: EvenTag) {
        if ("UpdateStore" == eventTag.tag) {
        }
    }
}
