package com.belvevia.formaintenance.activity.wash

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.AppCompatEditText
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.model.WashServiceAddBean
import com.belvevia.formaintenance.persenter.wash.WashServiceAddPresenter
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.view.CustomProgress
import com.google.gson.Gson

/**
 * describe :新增洗车项目. The shop picks a wash type it does not offer yet (tap the type to go
 * to the next free one) and fills the original and received price per car type; a car type is
 * sent only when both its prices are filled. On success updateAction runs and the screen closes.
 */
class WashServiceAddActivity : BaseFragmentV4<WashAddViewV4.Presenter>(), WashAddViewV4.View {

    private var updateAction: (() -> Unit)? = null

    /** wash types 1 人工普洗, 2 人工精洗, 3 电脑普洗 that the shop does not offer yet */
    private val freeTypes = ArrayList<Int>()
    private var washType = 0

    private var tvWashType: TextView? = null
    /** original and received price of 轿车 (car type 1), SUV (2) and MPV (3) */
    private val priceFields = ArrayList<Pair<AppCompatEditText, AppCompatEditText>>()

    fun setUpdateAction(action: () -> Unit) {
        updateAction = action
    }

    override fun createPresenter(): WashAddViewV4.Presenter? = WashServiceAddPresenter()

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.act_wash_card_edit, null, false)
        view.findViewById<TextView>(R.id.tv_title).text = "新增洗车"
        view.findViewById<View>(R.id.tv_right).visibility = View.INVISIBLE
        view.findViewById<View>(R.id.tv_apply_normal).visibility = View.GONE
        view.findViewById<View>(R.id.ivMaintainBack).setOnClickListener { pop() }
        tvWashType = view.findViewById(R.id.tv_person_normal)
        tvWashType?.setOnClickListener { nextWashType() }
        priceFields.add(Pair(view.findViewById(R.id.edt_car_normal_original_price), view.findViewById(R.id.edt_car_normal_price)))
        priceFields.add(Pair(view.findViewById(R.id.edt_suv_normal_original_price), view.findViewById(R.id.edt_suv_normal_price)))
        priceFields.add(Pair(view.findViewById(R.id.edt_mvp_normal_original_price), view.findViewById(R.id.edt_mvp_normal_price)))
        view.findViewById<View>(R.id.btn_save).setOnClickListener { save() }
        return view
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        mPresenter?.echoWash()
    }

    override fun echoWashResult(result: Boolean, msg: String?, washServiceBeans: List<WashServiceAddBean>?) {
        if (!result) {
            showToast(msg ?: "")
            return
        }
        val offered = washServiceBeans?.map { it.washType } ?: emptyList()
        freeTypes.clear()
        freeTypes.addAll(TYPE_NAMES.keys.filter { it !in offered })
        washType = 0
        nextWashType()
    }

    private fun nextWashType() {
        if (freeTypes.isEmpty()) {
            washType = 0
            tvWashType?.text = "洗车项目已全部添加"
            return
        }
        washType = freeTypes[(freeTypes.indexOf(washType) + 1) % freeTypes.size]
        tvWashType?.text = TYPE_NAMES[washType]
    }

    private fun save() {
        if (washType == 0) {
            showToast("洗车项目已全部添加")
            return
        }
        val bean = WashServiceAddBean()
        bean.washType = washType
        priceFields.forEachIndexed { index, (original, price) ->
            val originalText = original.text.toString().trim()
            val priceText = price.text.toString().trim()
            if (originalText.isNotEmpty() && priceText.isNotEmpty()) {
                bean.carWashInfo.add(WashServiceAddBean.CarWashInfoBean().also {
                    it.carType = index + 1
                    it.originalPrice = originalText
                    it.price = priceText
                })
            }
        }
        if (bean.carWashInfo.isEmpty()) {
            showToast("内容不能为空")
            return
        }
        CustomProgress.show(context, "正在提交数据", true, false, null)
        mPresenter?.addCarwashInfo(Gson().toJson(bean))
    }

    override fun addCarwashInfoResult(result: Boolean, msg: String?) {
        CustomProgress.dismissDialog()
        showToast(msg ?: "")
        if (result) {
            updateAction?.invoke()
            pop()
        }
    }

    companion object {
        private val TYPE_NAMES = linkedMapOf(1 to "人工普洗", 2 to "人工精洗", 3 to "电脑普洗")
    }
}
