/*
 * Shows the business home tab: a three-column grid of business tiles under a fixed orange title
 * bar, filled with three hard-coded entries, where each tap is routed by the entry's numeric id.
 * onViewCreated calls initUi, then listener, then initData, and that order matters because the
 * adapter is created in initUi and the later two dereference it with !!. Every tap first checks
 * AppProperty.shopInfo and shows a notice dialog instead of navigating when it is null. Navigation
 * uses three mechanisms: an Activity intent, startWithRoot with a fragment, and
 * LightActivity.start.
 */
package com.belvevia.formaintenance.module.main.business

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.dialog.NoticeDialogHelper
import com.belvevia.formaintenance.module.common.adapter.BusinessHomeAdapter
import com.belvevia.formaintenance.module.common.base.LightActivity
import com.belvevia.formaintenance.module.common.repository.bean.BusinessBean
import com.belvevia.formaintenance.module.maintain.MaintainActivity
import com.belvevia.formaintenance.module.spraypaint.SprayPaintFragment
import com.belvevia.formaintenance.util.SharedFileUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.module.insurance.InsturanceOrderFragment
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

@Deprecated("该用V4版本")
class BusinessHomeFragment : BaseFragmentV4<IPresenter>() {

    /**
     * Assigned in initUi and stays null until onViewCreated runs, so the listener and initData
     * steps must come after initUi.
     */
    private var adapter: BusinessHomeAdapter? = null

    private var mSharedFileUtils: SharedFileUtils? = null

    /**
     * Returning null means this fragment works without a presenter, and all of its behaviour lives
     * in this class.
     */
    override fun createPresenter(): IPresenter? {
        return null
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null root, the layout params of the layout's root element are not applied to any
        // parent, which is why the InflateParams lint warning is suppressed.
        val view = inflater.inflate(R.layout.act_business_home, null, false)
        mSharedFileUtils = SharedFileUtils.getInstance(context)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        listener()
        initData()
    }

    private fun initUi() {
        //顶部设置
        val layoutActionBar: RelativeLayout = view!!.findViewById(R.id.layoutActionBar)
        // The it!! inside let throws if the fragment has no activity, so this only works once the
        // fragment is attached, as it is in onViewCreated.
        layoutActionBar.setBackgroundColor(activity.let { ContextCompat.getColor(it!!,R.color.companyOrange) })
        val tv_title :TextView = view!!.findViewById(R.id.tv_title)
        tv_title.setTextColor(activity.let { ContextCompat.getColor(it!!,R.color.white) })

        val ivMaintainBack: ImageView = view!!.findViewById(R.id.ivMaintainBack)
        // The back arrow and the right-hand text are hidden, so only the title shows in the bar.
        ivMaintainBack.visibility = View.INVISIBLE
        tv_title.text = "业务"
        val tv_right:TextView = view!!.findViewById(R.id.tv_right)
        tv_right.visibility = View.INVISIBLE

        //recycleview设置
        val mLayoutManager = GridLayoutManager(activity!!, 3)
        mLayoutManager.orientation = GridLayoutManager.VERTICAL
        val rvBusiness: RecyclerView = view!!.findViewById(R.id.rvBusiness)
        rvBusiness.layoutManager = mLayoutManager
        adapter = BusinessHomeAdapter(activity!!)
        rvBusiness.adapter = adapter
    }

    private fun listener() {
        adapter!!.setOnItemClickListener(mOnItemClickListener)
    }

    private fun initData() {
        val datas = ArrayList<BusinessBean>()
        // The leading integers 0, 9 and 6 are the values the when in the click handler matches,
        // and the order of these adds sets the tile order.
        datas.add(BusinessBean(0, R.drawable.icon_business_maintain, "保养业务"))
        datas.add(BusinessBean(9, R.drawable.icon_business_wash, "洗车业务"))
        datas.add(BusinessBean(6, R.drawable.icon_business_paint, "钣金喷漆"))
        // notifyDataSetChanged then redraws the grid with the added tiles.
        adapter!!.addAll(datas)
        adapter!!.notifyDataSetChanged()
    }

    //回调接口
    private val mOnItemClickListener = object : RecyclerArrayAdapter.OnItemClickListener {
        override fun onItemClick(parent: RecyclerView, holder: RecyclerView.ViewHolder, position: Int, id: Long) {
            // Without shop info, no business screen opens at all, whatever tile was tapped.
            if(AppProperty.shopInfo != null) {
                // Through the safe calls, a null adapter or item gives a null id, no branch
                // matches, and the tap does nothing. For example, tapping position 2 gives the
                // item with id 6, which opens SprayPaintFragment inside LightActivity.
                when (adapter?.getItem(position)?.id) {
                    0 -> {
                        //保养业务
                        val intent = Intent(context, MaintainActivity::class.java)
                        startActivity(intent)
                    }
                    9 -> {
                        //保险业务
                        startWithRoot(InsturanceOrderFragment())
                    }
                    1 -> {
                        //预约管理
                        showToast("努力建设中!")
                    }
                    2 -> {
                        //技保专区
                        showToast("努力建设中!")
                    }
                    3 -> {
                        //配件质保
                        showToast("努力建设中!")
                    }
                    4 -> {
                        //到账管理
                        showToast("努力建设中!")
                    }
                    5 -> {
                        //推荐码管理
                        showToast("努力建设中!")
                    }
                    6 -> {
                        //钣金喷漆
                        LightActivity.start(context!!, SprayPaintFragment())
                    }
                    7 -> {
                        //查件业务
                        showToast("努力建设中!")
                    }
                    8 -> {
                        //我的二手piao
                        showToast("努力建设中")
                    }
                }
            } else {
                // The message text comes from a string resource, so it follows the device locale.
                val content = context!!.resources.getString(R.string.for_techer_null)
                NoticeDialogHelper.getInstance().showBusinessDialog(context,content)
            }
        }
    }
}
