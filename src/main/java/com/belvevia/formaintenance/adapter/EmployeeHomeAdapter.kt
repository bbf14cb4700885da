/*
 * Renders each EmployeeBean as a row with name, nickname, state, role and avatar, plus a strip of
 * action buttons built at bind time from item.getButtons(). Each button keeps its code in its tag.
 * A tap routes by that code to the listener's attach, detach or edit callback, while a tap on the
 * row body goes to onItemClick. The one listener sits in a nullable field set through
 * setOnEmployeeItemClickListener, and until it is set every tap is ignored.
 */
package com.belvevia.formaintenance.adapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.DimenUtils
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.repository.service.employee.EmployeeBean
import com.belvevia.formaintenance.v4.base.repository.service.employee.getButtons
import com.belvevia.formaintenance.widget.CircleImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class EmployeeHomeAdapter(data: List<EmployeeBean>)
    : BaseQuickAdapter<EmployeeBean, BaseViewHolder>(R.layout.qd_item_employee_home, data) {

    /**
     * Every callback receives the bound item. onItemClick comes from the row body, and the other
     * three come from buttons whose code is RELIEVE (onDettachClick), INVITE (onAttachClick) or
     * EDIT (onEditClick).
     */
    interface OnEmployeeItemClickListener {
        fun onItemClick(data: EmployeeBean)
        fun onEditClick(data: EmployeeBean)
        fun onAttachClick(data: EmployeeBean)
        fun onDettachClick(data: EmployeeBean)
    }

    private var mOnEmployeeItemClickListener: OnEmployeeItemClickListener? = null

    fun setOnEmployeeItemClickListener(click: OnEmployeeItemClickListener) {
        this.mOnEmployeeItemClickListener = click
    }

    override fun convert(helper: BaseViewHolder, item: EmployeeBean) {
        val tvUserName = helper.getView<TextView>(R.id.tvUserNameVal)
        val tvStateDesc = helper.getView<TextView>(R.id.tvStateDesc)
        val imgHeader = helper.getView<CircleImageView>(R.id.imgHeader)
        val tvNickName = helper.getView<TextView>(R.id.tvNickName)
        val tvRoleDesc = helper.getView<TextView>(R.id.tvRoleDesc)
        val layoutMain = helper.getView<LinearLayout>(R.id.layoutMain)
        tvUserName.text = item.userName
        tvStateDesc.text = item.stateDesc
        tvNickName.text = item.nickName
        tvRoleDesc.text = item.roleDesc
        // Appending an empty string always hands load a String. The same default drawable serves
        // as both the placeholder and the error image.
        ImageLoader.build().load(item.headerImage + "").context(mContext).placeholder(R.drawable.img_ad_banner_def).error(R.drawable.img_ad_banner_def)
                .into(imgHeader)

        // Rows are reused, so the button strip is emptied first; without this, buttons from an
        // earlier binding would pile up beside the new ones.
        helper.getView<LinearLayout>(R.id.layoutBtn).removeAllViews()
        val buttons = item.getButtons()
        for (i in 0 until buttons.size) {
            val itemV = View.inflate(mContext, R.layout.qd_btn_employee, null)
            val tvController = itemV.findViewById<TextView>(R.id.tvController)
            tvController.textSize = 13f
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Only buttons after the first get a 14-pixel left margin, in raw pixels rather than
            // dp, so the strip starts flush. With three buttons, gaps appear only before the
            // second and the third.
            if (i != 0) {
                layoutParams.setMargins(14, 0, 0, 0)
            }
            // The WRAP_CONTENT sizes set above are replaced by a fixed 75 by 30 dp, converted to
            // pixels for the current screen.
            layoutParams.width = DimenUtils.dip2px(mContext, 75f)
            layoutParams.height = DimenUtils.dip2px(mContext, 30f)
            layoutParams.gravity = Gravity.CENTER
            tvController.layoutParams = layoutParams
            tvController.text = buttons[i].desc
            tvController.tag = buttons[i].code

            tvController.setOnClickListener {
                // Any code other than the three matched here leaves the button doing nothing.
                when (tvController.tag.toString()) {
                    "RELIEVE" -> {
                        if (mOnEmployeeItemClickListener != null) {
                            mOnEmployeeItemClickListener!!.onDettachClick(item)
                        }
                    }
                    "INVITE" -> {
                        if (mOnEmployeeItemClickListener != null) {
                            mOnEmployeeItemClickListener!!.onAttachClick(item)
                        }
                    }
                    "EDIT" -> {
                        if (mOnEmployeeItemClickListener != null) {
                            mOnEmployeeItemClickListener!!.onEditClick(item)
                        }
                    }
                }
            }
            helper.getView<LinearLayout>(R.id.layoutBtn).addView(itemV)
        }
        layoutMain.setOnClickListener {
            if (mOnEmployeeItemClickListener != null) {
                mOnEmployeeItemClickListener!!.onItemClick(item)
            }
        }
    }
}
