/*
 * Shows the evaluation detail for one order: a toolbar, a loading overlay, a four-column image
 * grid, a header with the reviewer and the business rating, and a footer with one row per
 * technician. The caller must call setOrderNumData before the fragment's lazy init runs, because
 * onLazyInitView builds the grid and then asks the presenter for the detail with that order
 * number. The presenter answers through commentDetailSuccess or commentDetailError, and both hide
 * the loading overlay. The images list is shared by the grid adapter and the click listener, so
 * tapping a cell previews every image starting at the tapped index.
 */
package com.belvevia.formaintenance.v4.common

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.EvaluateImageAdapter
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.EvaluationBean
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.TechnicianInfo
import com.belvevia.formaintenance.v4.common.presenter.EvaluatePresenter
import com.belvevia.formaintenance.v4.common.presenter.IEvaluateView
import com.belvevia.formaintenance.widget.CircleImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallalor.arch.common.extension.getColor
import com.jallalor.arch.common.extension.getDimensionPixelSize
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.decoration.DividerGridDecoration
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.manager.IPicker
import com.lzy.imagepicker.manager.ImagePickerManager

/**
 * Implementing IPicker lets this fragment pass itself as the host to
 * ImagePickerManager.showPreview.
 */
class EvaluateFragment : BaseFragmentV4<IEvaluateView.Presenter>(), IEvaluateView.View , IPicker {

    /**
     * mPresenter is nullable, so if no presenter ends up there, initData sends no request and the
     * loading overlay stays visible.
     */
    override fun createPresenter(): IEvaluateView.Presenter? {
        return EvaluatePresenter()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with no parent, so the root's layout params are not resolved against a
        // container. The lint suppression above covers that warning.
        return inflater.inflate(R.layout.qd_frag_evaluation, null, false)
    }

    /**
     * The order matters: the adapter must exist before setListener, or its safe call quietly
     * attaches nothing. The overlay is shown before the request so it covers the view until a
     * callback hides it.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("查看评价")
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            pop()
        }

        requireView().findViewById<RecyclerView>(R.id.rvImg).layoutManager = GridLayoutManager(activity, 4)
        adapter = EvaluateImageAdapter(images)
        requireView().findViewById<RecyclerView>(R.id.rvImg).adapter = adapter
        val decoration = DividerGridDecoration(getColor(R.color.qd_bg_white), getDimensionPixelSize(R.dimen.x15), getDimensionPixelSize(R.dimen.x15))
        decoration.setPaddingEdgeSide(false)
        decoration.setDrawLastItem(false)
        requireView().findViewById<RecyclerView>(R.id.rvImg).addItemDecoration(decoration)
        requireView().findViewById<RelativeLayout>(R.id.layoutLoading).visibility = View.VISIBLE
        setListener()
        initData()
    }

    private var adapter: EvaluateImageAdapter? = null
    /**
     * Must be set through setOrderNumData before initData runs, or the !! there throws
     * NullPointerException.
     */
    private var orderNum: String? = null
    /**
     * Kept in step with the adapter's data so the click listener can rebuild the full preview
     * list.
     */
    private val images = ArrayList<String>()

    fun setOrderNumData(orderNum: String) {
        this.orderNum = orderNum
    }

    fun setListener() {
        adapter?.setOnItemClickListener(mOnItemClickListener)
    }

    fun initData() {
        mPresenter?.commentDetail(orderNum!!)
    }
    private val mOnItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
            // Wraps each stored path in an ImageItem in grid order, so position lines up. For
            // example, with three images, tapping the third cell opens the preview at index 2.
            val imagesBean = images.map {
                ImageItem().also { bean ->
                    bean.path = it
                }
            }
            ImagePickerManager.showPreview(this@EvaluateFragment, ArrayList(imagesBean), position, false)
        }
    }
    /**
     * Header, then footer, then images. If the bean has no image list, the previous images and
     * adapter data stay as they were.
     */
    override fun commentDetailSuccess(data: EvaluationBean) {
        requireView().findViewById<RelativeLayout>(R.id.layoutLoading).visibility = View.GONE
        buildHeaderView(data)
        buildFooterView(data.technicianInfo)
        data.businessInfo.images?.let {
            images.clear()
            images.addAll(it)
            // The adapter gets the bean's own list, while the click listener reads the images
            // field filled just above.
            adapter?.setNewData(data.businessInfo.images)
        }
    }

    override fun commentDetailError(message: String) {
        requireView().findViewById<RelativeLayout>(R.id.layoutLoading).visibility = View.GONE
        // The error layout replaces the overlay, and the message text is not shown.
        requireView().findViewById<RelativeLayout>(R.id.layoutError).visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    private fun buildHeaderView(data: EvaluationBean) {

        ImageLoader.build().load(data.userInfo.userHead + "")
                .context(activity)
                .placeholder(R.drawable.img_ad_banner_def)
                .error(R.drawable.img_ad_banner_def)
                .into(requireView().findViewById<CircleImageView>(R.id.imgHeader))

        // Only an anonymity value of 1 hides the name; any other value shows the name, masked if
        // it is long.
        if (data.userInfo.anonymity == 1)
            requireView().findViewById<TextView>(R.id.tvUserName).text = "匿名"
        else {
            // Long names are masked: first 3 and characters 8-11 stay visible
            if (data.userInfo.userName.length >= 11)
                // For the 13-character name abcdefghijklm this shows abc****hijk. Characters after
                // the 11th are dropped, and names of 10 characters or fewer show in full.
                requireView().findViewById<TextView>(R.id.tvUserName).text = (data.userInfo.userName.subSequence(0, 3).toString() + "****" + data.userInfo.userName.subSequence(7, 11).toString())
            else
                requireView().findViewById<TextView>(R.id.tvUserName).text = data.userInfo.userName
        }
        // Throws NullPointerException if createTime is null.
        requireView().findViewById<TextView>(R.id.tvCreateTime).text = TimeUtils.longToTime(data.userInfo.createTime!!, -1)
        requireView().findViewById<TextView>(R.id.tvBusinessName).text = data.businessInfo.businessName
        requireView().findViewById<TextView>(R.id.tvCompanyStarLevel).text = data.businessInfo.starLevel
        // starLevel is a String shown raw above. Here it must be non-null and numeric, or !! or
        // toFloat throws.
        requireView().findViewById<RatingBar>(R.id.rbCompanyStarLevel).rating = data.businessInfo.starLevel!!.toFloat()
        requireView().findViewById<TextView>(R.id.tvCompanyContent).text = data.businessInfo.content
    }

    private fun buildFooterView(technicianInfo: List<TechnicianInfo>?) {
        // A null or empty list hides the whole footer, and no rows are built.
        if (technicianInfo == null || technicianInfo.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.layoutFooter).visibility = View.GONE
            return
        }
        // Clears earlier rows so that a repeated success callback does not duplicate technicians.
        requireView().findViewById<LinearLayout>(R.id.layoutList).removeAllViews()
        for (info in technicianInfo) {
            // Each technician gets a freshly inflated row with no parent, filled in and then
            // appended to layoutList in list order.
            val itemView = View.inflate(activity, R.layout.qd_item_evaluate_tech, null)
            val imgTechnicianHead = itemView.findViewById<CircleImageView>(R.id.imgTechnicianHead)
            val tvTechnicianName = itemView.findViewById<TextView>(R.id.tvTechnicianName)
            val rbStarLevel = itemView.findViewById<RatingBar>(R.id.rbStarLevel)
            val tvStarLevel = itemView.findViewById<TextView>(R.id.tvStarLevel)
            val tvContent = itemView.findViewById<TextView>(R.id.tvContent)
            ImageLoader.build().load(info.technicianHead + "")
                    .context(activity)
                    .placeholder(R.drawable.img_ad_banner_def)
                    .error(R.drawable.img_ad_banner_def)
                    .into(imgTechnicianHead)

            tvTechnicianName.text = info.technicianName
            // Same rule as the company rating: starLevel must be non-null and parse as a float.
            rbStarLevel.rating = info.starLevel!!.toFloat()
            tvStarLevel.text = info.starLevel
            tvContent.text = info.content
            requireView().findViewById<LinearLayout>(R.id.layoutList).addView(itemView)
        }
    }
}
