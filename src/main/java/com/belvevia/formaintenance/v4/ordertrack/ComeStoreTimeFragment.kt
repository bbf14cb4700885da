/*
 * Lets the user pick the time a vehicle comes into the store for one order and submit it. Tapping
 * the time field opens a date-time picker that writes its choice back into that field. Tapping
 * Next checks that a time was chosen, then sends the order number and time to the presenter. When
 * the presenter reports success, the order-tracking home screen opens for the same order and this
 * screen is popped.
 */
package com.belvevia.formaintenance.v4.ordertrack

import android.os.Bundle
import android.widget.TextView
import cn.qqtheme.framework.pickers.DateTimePicker
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.StringUtils
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.ordertrack.presenter.ComeStoreTimePresenter
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.textTrim
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.arch.ui.widget.CenterToolBar

class ComeStoreTimeFragment : BaseFragmentV4<ComeStoreTimeContract.Presenter>() , ComeStoreTimeContract.View {


    /**填写订单时传的参数*/
    var orderNum: String? = null

    override fun createPresenter(): ComeStoreTimeContract.Presenter? {
        return ComeStoreTimePresenter()
    }

    override fun initRootView(): Any {
        return R.layout.qd_frag_set_comestoretime
    }


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The toolbar title and back navigation are set up on lazy init, once the view exists.
        view!!.findViewById<CenterToolBar?>(R.id.toolBar)?.setTitle("修车跟踪")
        view!!.findViewById<CenterToolBar?>(R.id.toolBar)?.setNavigationOnClickListener { pop() }
        setListener()
    }

    private fun setListener(){
        /**点击时间*/
        val tvTime = view!!.findViewById<TextView>(R.id.tvTime)
        tvTime.setThrottleOnClickListener {
            val today = TimeUtils.getTodayStr()
            // The picker starts on the current time, read from the string map returned by
            // TimeUtils and parsed into integers.
            val picker = DateTimePicker(this.activity, 3)
            // Selectable years are limited to 2017 through 2117.
            picker.setRange(2017,2117)
            picker.setSelectedItem(Integer.valueOf(today.get("year")), Integer.valueOf(today.get("month")), Integer.valueOf(today.get("day")), Integer.valueOf(today.get("hour")), Integer.valueOf(today.get("minute")))
            picker.setOnDateTimePickListener(object :DateTimePicker.OnYearMonthDayTimePickListener{
                override fun onDateTimePicked(year: String?, month: String?, day: String?, hour: String?, minute: String?) {
                    // The result has the form year-month-day hour:minute, and the seconds are
                    // always written as 00.
                    val time = "${year}-${month}-${day} ${hour}:$minute:00"
                    val tvTime = view!!.findViewById<TextView>(R.id.tvTime)
                    tvTime.setText(time)
                }
            })
            picker.show()
        }
        /**点击下一步*/
        val tvNext = view!!.findViewById<TextView>(R.id.tvNext)
        tvNext.setThrottleOnClickListener {
            if(checkForm()){
                // orderNum must be set on this fragment before Next is tapped, because the !!
                // throws when it is null.
                mPresenter?.addFactoryTime(orderNum!!, tvTime.textTrim())
            }
        }
    }

    /**表单验证*/
    private fun checkForm() : Boolean{
        // The form counts as valid only when the time field is not empty by the test in
        // StringUtils.isTextViewEmpty.
        if (StringUtils.isTextViewEmpty(view!!.findViewById<TextView>(R.id.tvTime))){
            showToast("请选择进场时间")
            return false
        }
        return true
    }

    /**
     * The fragment itself serves as the progress view the base class uses.
     */
    override val progeressView: ProgressView
        get() = this

    /**添加进场时间成功*/
    override fun addFactoryTimeSuccess() {
        // The home screen is given the same order number before it opens, so that it loads this
        // order's tracking detail.
        val fragment = OrderTractHomeFragment()
        fragment.orderNum = orderNum
        startWithRoot(fragment)
        pop()
    }
}
