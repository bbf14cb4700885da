/*
 * Lists the shop's banner application records as tabbed pages, using a ViewPager backed by
 * ShopBannerRecodFragAdapter with a PagerTabStrip above it. onLazyInitView looks up the views,
 * then initData attaches the adapter and styles the tab strip, and setListener wires the back
 * icon. Leaving goes through the overridden pop, which either pops this fragment or finishes the
 * host activity, depending on a stored preference.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.qqtheme.framework.utils.JBTSharedPreference
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.ShopBannerRecodFragAdapter
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.DimenUtils
import com.belvevia.formaintenance.widget.PagerTabStrip

/**
 * 门店广告图申请记录列表 fragment
 */

class ShopBannerRecordListActivity: ReplaceFragmentV4() {
    private var contentView:View?=null
    private var tvRight: TextView? = null
    private var tvVitle: TextView? = null
    private var pagerTabStrip: PagerTabStrip? = null
    private var viewPager: ViewPager? = null
    private var ivMaintainBack:ImageView?=null


    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the root's layout_* attributes are not applied; the view
        // is kept in contentView for the later lookups.
        contentView = inflater.inflate(R.layout.act_shop_banner_recordlist,null,false)
        return contentView
    }
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Every lookup uses safe calls, so a missing view leaves its field null and the later
        // calls on it are skipped.
        tvVitle = contentView?.findViewById(R.id.tv_title) as TextView?
        tvRight = contentView?.findViewById(R.id.tv_right) as TextView?
        ivMaintainBack = contentView?.findViewById(R.id.ivMaintainBack) as ImageView?
        pagerTabStrip = contentView?.findViewById(R.id.pagerTabStrip) as PagerTabStrip?
        viewPager = contentView?.findViewById(R.id.viewPager) as ViewPager?
        tvVitle?.text= "申请记录列表"
        tvRight?.visibility=View.GONE
        initData()
        setListener()
    }

    fun initData(){
        val shopBannerRecodFragAdapter= ShopBannerRecodFragAdapter(activity,childFragmentManager)
        //预加载4个tab
        viewPager?.adapter=shopBannerRecodFragAdapter
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        viewPager?.offscreenPageLimit=4
        // Runs after the adapter is set, so the strip is bound to a pager that already has its
        // pages.
        initTabsValue()
    }


    fun setListener(){
        ivMaintainBack?.setOnClickListener { view -> pop() }
    }

    private fun initTabsValue() {
        pagerTabStrip?.setViewPager(viewPager)
        pagerTabStrip?.setIndicatorColor(ContextCompat.getColor(activity!!, R.color.qd_companyOrange))
        // An ARGB value with zero alpha, so the dividers are invisible.
        pagerTabStrip?.setDividerColor(0x00000000)
        pagerTabStrip?.setBackgroundColor(Color.parseColor("#FFFFFF"))
        pagerTabStrip?.setUnderlineHeight(1)
        // The underline takes a raw 1, while the indicator converts 3 dp to pixels, for example 6
        // px at density 2.
        pagerTabStrip?.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                3f, resources.displayMetrics).toInt())
        pagerTabStrip?.setSelectedTextColor(ContextCompat.getColor(activity!!, R.color.qd_companyOrange))
        pagerTabStrip?.setTextColor(ContextCompat.getColor(activity!!, R.color.qd_text_label))
        pagerTabStrip?.setTextSize(DimenUtils.dip2px(activity!!, 14f))
        pagerTabStrip?.setIndicatorMargin(DimenUtils.dip2px(activity!!, 7f))
    }



    override fun pop() {
        // Reads fromClient with 1001 as the default. Only a stored 1002 pops this fragment; any
        // other value, including an absent one, finishes the whole activity.
        if (JBTSharedPreference.getCustomAppIntProfile("fromClient", 1001) == 1002){
            super.pop()
        }else{
            activity?.finish()
        }
    }
}
