/*
 * Shows a three-column grid of business entries and opens the matching screen when one is tapped.
 * GuiHelper.isPlat() selects both the layout and the icon set. The toolbar title and the list are
 * set up in onLazyInitView rather than when the view is created. A tap is routed by the id of the
 * tapped BusinessBean, not by its position in the grid.
 */
package com.belvevia.formaintenance.v4.main.busniess

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.wash.WashHomeActivity
import com.belvevia.formaintenance.module.common.adapter.BusinessHomeAdapter
import com.belvevia.formaintenance.module.common.repository.bean.BusinessBean
import com.belvevia.formaintenance.module.spraypaint.SprayPaintFragment
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.maintain.NewMaintainHomeFragment
import com.belvevia.formaintenance.v4.maintain.quote.MaintainQuoteFragment
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

class BusinessFragment : BaseFragmentV4<IPresenter>() {

    /**
     * Inflating with a null root means the root's layout params are not applied, which is why the
     * InflateParams lint check is suppressed.
     */
    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = if(GuiHelper.isPlat()) inflater.inflate(R.layout.plat_v4_main_fragment_business,null,false) else inflater.inflate(R.layout.v4_main_fragment_business,null,false)

    /**
     * There is no presenter; all behaviour here is view-side navigation.
     */
    override fun createPresenter(): IPresenter? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The navigation icon is cleared as soon as the view exists, and onLazyInitView clears it
        // again when it sets the title.
        this.view!!.findViewById<CenterToolBar>(R.id.toolBar).setNavigationIcon(null)

    }
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        view!!.findViewById<CenterToolBar>(R.id.toolBar).title = getString(R.string.qd_business)
        view!!.findViewById<CenterToolBar>(R.id.toolBar).navigationIcon = null
        // Both branches add the same ids in the same order: 0 for maintain, 9 for wash and 6 for
        // spray paint. Only the icons differ, so the click routing below works the same either
        // way.
        val bussinessList = ArrayList<BusinessBean>()
        if(GuiHelper.isPlat()){
            bussinessList.add(BusinessBean(0, R.drawable.ims_v4_order_maintain, getString(R.string.qd_maintain_business)))
            bussinessList.add(BusinessBean(9, R.drawable.ims_icon_order_wash, getString(R.string.qd_wash_business)))
            bussinessList.add(BusinessBean(6, R.drawable.ims_icon_order_paint, getString(R.string.qd_spraypaintbusiness)))

        }else{
            bussinessList.add(BusinessBean(0, R.drawable.icon_business_maintain, getString(R.string.qd_maintain_business)))
            bussinessList.add(BusinessBean(9, R.drawable.icon_business_wash, getString(R.string.qd_wash_business)))
            bussinessList.add(BusinessBean(6, R.drawable.icon_business_paint, getString(R.string.qd_spraypaintbusiness)))

        }

        //业务列表
        val bUsineadapter = BusinessHomeAdapter(activity!!).apply {
            addAll(bussinessList)
        }
        // With three columns and vertical orientation, a fourth entry would start a new row.
        val gridLayoutManager = GridLayoutManager(activity!!,3)
        gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
        view!!.findViewById<RecyclerView>(R.id.rvBusiness).layoutManager = gridLayoutManager
        view!!.findViewById<RecyclerView>(R.id.rvBusiness).adapter = bUsineadapter
        bUsineadapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener{
            override fun onItemClick(view: RecyclerView?, holder: RecyclerView.ViewHolder?, i: Int, l: Long) {

                // If getItem returns null, the id is null and no branch matches, so the tap does
                // nothing.
                when(bUsineadapter.getItem(i)?.id){
                    0 ->{

                        // The maintain home screen is opened with state "1" and the light V4
                        // theme.
                        startWithRoot(NewMaintainHomeFragment().apply {
                            state = "1"
                        }.style {
                            style = R.style.AppThemeV4_Light
                        })

                    }
                    // Ids 1 to 5, 7 and 8 only show a toast and open no screen.
                    1 ->{
                        showToast("努力建设中!")
                    }
                    8 ->{
                        showToast("努力建设中")
                    }
                   //喷漆业务
                    6 ->{
                        // Spray paint opens in the light V4 theme, like maintain.
                        startWithRoot(SprayPaintFragment().style {
                            style = R.style.AppThemeV4_Light
                        })
                    }

                    9 ->{
                        // Id 9 opens the wash home screen through startWithRoot.
                        startWithRoot(WashHomeActivity())
                    }

                    2 ->{
                        showToast("努力建设中!")
                    }
                    3 ->{
                        showToast("努力建设中!")
                    }
                    4 ->{
                        showToast("努力建设中!")
                    }
                    5 ->{
                        showToast("努力建设中!")
                    }
                    7 ->{
                        showToast("努力建设中!")
                    }

                    10 ->{
                        //报价
                        startWithRoot(MaintainQuoteFragment().apply {

                            biddingNumber = ""
                        })
                    }
                    
                }
            }
        })
    }

}
