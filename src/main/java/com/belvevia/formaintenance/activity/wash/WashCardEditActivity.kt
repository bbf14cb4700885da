/*
 * Lets the user edit the original and actual wash prices for car, SUV and MPV under one wash type,
 * hosted as a fragment. launch builds the fragment with the wash type and a success callback.
 * After lazy init it loads the current prices through the presenter and fills the form from the
 * first returned item. Saving validates the six fields, turns each filled pair into a
 * WashServiceAddBean, serialises it with Gson and sends it through the presenter. Results arrive
 * through echoWashResult and updateCarWashResult; a successful update runs updateAction and pops
 * the fragment.
 */
package com.belvevia.formaintenance.activity.wash

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.AppCompatEditText
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.model.WashServiceAddBean
import com.belvevia.formaintenance.persenter.wash.WashCardEditPresenterV4
import com.belvevia.formaintenance.util.StringUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.widget.SmartLayout
import com.google.gson.Gson
import com.jallalor.arch.common.extension.filterPrice
import com.jallalor.arch.framework.fragment.SkinSupportFragment
import com.jallalor.arch.framework.fragment.style
import java.math.BigDecimal

/**
 * describe :编辑洗车项目
 */

class WashCardEditActivity : BaseFragmentV4<WashCardEditViewV4.Presenter>(), WashCardEditViewV4.View, SmartLayout.OnRefreshListener {

    private var ivMaintainBack: ImageView? = null
    private var tvTitle: TextView? = null
    private var tvRight: TextView? = null
    private var layoutRefresh: SmartLayout? = null

    private var tvPersonNormal: TextView? = null
    private var edtCarNormalOriginalPrice: AppCompatEditText? = null
    private var edtCarNormalPrice: AppCompatEditText? = null
    private var edtSuvNormalOriginalPrice: AppCompatEditText? = null
    private var edtSuvNormalPrice: AppCompatEditText? = null
    private var edtMvpNormalOriginalPrice: AppCompatEditText? = null
    private var edtCarMpvNormalPrice: AppCompatEditText? = null
    private var tvApplyNormal: TextView? = null
    private var btnSave: TextView? = null

    /**
     * Run with an empty string after a successful update, just before the fragment pops; when
     * null, nothing is notified.
     */
    var updateAction: ((String) -> Unit)? = null

    /**
     * Read by initUi for the label and sent as a string by echoWash. It stays 0 unless setWashType
     * runs before lazy init; then no label is set and the load asks for "0".
     */
    private var washTypes: Int = 0

    fun setWashType(washTypes: Int) {
        this.washTypes = washTypes
    }


    /**
     * Supplies the WashCardEditPresenterV4 that serves the WashCardEditViewV4.Presenter contract
     * for this view.
     */
    override fun createPresenter(): WashCardEditViewV4.Presenter? {
        return WashCardEditPresenterV4()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the root's layout params are not resolved against
        // container; every view is looked up once here and kept in the nullable fields.
        val view = inflater.inflate(R.layout.act_wash_card_edit, null, false)
        ivMaintainBack = view.findViewById(R.id.ivMaintainBack)
        tvTitle = view.findViewById(R.id.tv_title)
        tvRight = view.findViewById(R.id.tv_right)
        layoutRefresh = view.findViewById(R.id.layoutRefresh)

        tvPersonNormal = view.findViewById(R.id.tv_person_normal)
        edtCarNormalOriginalPrice = view.findViewById(R.id.edt_car_normal_original_price)
        edtCarNormalPrice = view.findViewById(R.id.edt_car_normal_price)
        edtSuvNormalOriginalPrice = view.findViewById(R.id.edt_suv_normal_original_price)
        edtSuvNormalPrice = view.findViewById(R.id.edt_suv_normal_price)
        edtMvpNormalOriginalPrice = view.findViewById(R.id.edt_mvp_normal_original_price)
        edtCarMpvNormalPrice = view.findViewById(R.id.edt_mvp_normal_price)


        tvApplyNormal = view.findViewById(R.id.tv_apply_normal)

        btnSave = view.findViewById(R.id.btn_save)

        return view

    }

    /**
     * Order matters: the label and input filters are set up first, then the listeners are
     * attached, and only then does the first load start.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initUi()
        setListener()
        initData()
    }

    private fun initUi() {
        tvTitle?.text = "编辑洗车"
        tvRight?.visibility = View.INVISIBLE

        // Keeps the loading state until echoWashResult switches to the normal or error view.
        layoutRefresh?.showLoadingView()
        // Types 1 to 3 each get their own label; any other value leaves the layout's own text.
        when (washTypes) {
            1 -> {
                tvPersonNormal?.text = "人工普洗"
            }
            2 -> {
                tvPersonNormal?.text = "人工精洗"
            }
            3 -> {
                tvPersonNormal?.text = "电脑普洗"
            }
        }

        // All six price fields get the same filterPrice arguments: 0.01, 100000 and 2.
        edtCarNormalOriginalPrice?.filterPrice(BigDecimal("0.01"), BigDecimal("100000"), 2)

        edtCarNormalPrice?.filterPrice(BigDecimal("0.01"), BigDecimal("100000"), 2)

        edtSuvNormalOriginalPrice?.filterPrice(BigDecimal("0.01"), BigDecimal("100000"), 2)

        edtSuvNormalPrice?.filterPrice(BigDecimal("0.01"), BigDecimal("100000"), 2)

        edtMvpNormalOriginalPrice?.filterPrice(BigDecimal("0.01"), BigDecimal("100000"), 2)

        edtCarMpvNormalPrice?.filterPrice(BigDecimal("0.01"), BigDecimal("100000"), 2)

    }

    fun initData() {
        // Also reached from onRefresh, so a pull to refresh repeats the same load request.
        echoWash()
    }


    fun setListener() {
        layoutRefresh?.setOnRefreshListener(this)
        ivMaintainBack?.setOnClickListener { reBack() }
        tvApplyNormal?.setOnClickListener { applyNormalClick() }
        btnSave?.setOnClickListener { btnSaveClick() }
    }

    fun echoWash() {
        mPresenter?.echoWash(washTypes.toString())
    }

    /**
     * 加载数据结果，更新ui
     */
    override fun echoWashResult(success: Boolean, msg: String, list: List<WashServiceAddBean>) {
        // Stops the refresh spinner in both outcomes. A success with an empty list still shows the
        // error view, and only the first item fills the form.
        layoutRefresh?.setRefreshing(false)
        if (success && list.isNotEmpty()) {
            layoutRefresh?.showNormal()
            echoNormalUi(list[0])
        } else {
            layoutRefresh?.showErrorView()
        }
    }

    fun updateCarWash() {
        // Built from the field values at the moment of saving; when this runs from the save
        // button, checkForm has already passed.
        val data = formData
        mPresenter?.updateCarWash(Gson().toJson(data))
        // This progress dialog is dismissed in updateCarWashResult whatever the outcome.
        CustomProgress.show(context, "正在提交数据", true, false, null)
    }

    /**
     * 更新方法回调结果
     */
    override fun updateCarWashResult(success: Boolean, msg: String) {
        // Dismissed first so that neither branch leaves the dialog up; on failure the form stays
        // open and shows the msg passed in.
        CustomProgress.dismissDialog()
        if (success) {
            showToast("更新成功")
            updateAction?.invoke("")
            pop()

        } else {
            showToast(msg)
        }
    }

    override fun onRefresh() {
        initData()
    }

    /**
     * 数据回填普洗界面
     */
    @SuppressLint("SetTextI18n")
    private fun echoNormalUi(washServiceAddBean: WashServiceAddBean) {
        // Each entry writes into the pair for its carType. Types other than 1 to 3 are skipped,
        // and a later entry with the same type overwrites an earlier one. Fields with no entry
        // keep their current text.
        for (carInfo in washServiceAddBean.carWashInfo) {
            if (carInfo.carType == 1) {
                edtCarNormalOriginalPrice?.setText("" + carInfo.originalPrice)
                edtCarNormalPrice?.setText("" + carInfo.price)
            } else if (carInfo.carType == 2) {
                edtSuvNormalOriginalPrice?.setText("" + carInfo.originalPrice)
                edtSuvNormalPrice?.setText("" + carInfo.price)
            } else if (carInfo.carType == 3) {
                edtMvpNormalOriginalPrice?.setText("" + carInfo.originalPrice)
                edtCarMpvNormalPrice?.setText("" + carInfo.price)
            }
        }
    }

    /**
     * 表单数据
     */
    private val formData: WashServiceAddBean
        get() {
            // A car type is added only when both its original and actual price are non-empty.
            // Example: car 50 and 45 with SUV and MPV blank gives one entry with carType 1,
            // originalPrice "50" and price "45".
            val washServiceAddBean = WashServiceAddBean()
            washServiceAddBean.washType = washTypes
            if (!StringUtils.isTextViewEmpty(edtCarNormalOriginalPrice)
                    && !StringUtils.isTextViewEmpty(edtCarNormalPrice)) {
                val carWashInfoBean = WashServiceAddBean.CarWashInfoBean()
                carWashInfoBean.carType = 1
                // The trim removes spaces and control characters at both ends, and the prices are
                // sent as text rather than numbers.
                carWashInfoBean.originalPrice = edtCarNormalOriginalPrice?.text.toString().trim { it <= ' ' }
                carWashInfoBean.price = edtCarNormalPrice?.text.toString().trim { it <= ' ' }
                washServiceAddBean.carWashInfo.add(carWashInfoBean)
            }
            if (!StringUtils.isTextViewEmpty(edtSuvNormalOriginalPrice)
                    && !StringUtils.isTextViewEmpty(edtSuvNormalPrice)) {
                val carWashInfoBean = WashServiceAddBean.CarWashInfoBean()
                carWashInfoBean.carType = 2
                carWashInfoBean.originalPrice = edtSuvNormalOriginalPrice?.text.toString().trim { it <= ' ' }
                carWashInfoBean.price = edtSuvNormalPrice?.text.toString().trim { it <= ' ' }
                washServiceAddBean.carWashInfo.add(carWashInfoBean)
            }
            if (!StringUtils.isTextViewEmpty(edtMvpNormalOriginalPrice)
                    && !StringUtils.isTextViewEmpty(edtCarMpvNormalPrice)) {
                val carWashInfoBean = WashServiceAddBean.CarWashInfoBean()
                carWashInfoBean.carType = 3
                carWashInfoBean.originalPrice = edtMvpNormalOriginalPrice?.text.toString().trim { it <= ' ' }
                carWashInfoBean.price = edtCarMpvNormalPrice?.text.toString().trim { it <= ' ' }
                washServiceAddBean.carWashInfo.add(carWashInfoBean)
            }
            return washServiceAddBean
        }


    /**
     * 表单验证 true 表单合法 false 表单不合法
     */
    private fun checkForm(): Boolean {

        // 判断是否全部没填
        if (StringUtils.isTextViewAllEmpty(
                        edtCarNormalOriginalPrice,
                        edtCarNormalPrice,
                        edtSuvNormalOriginalPrice,
                        edtSuvNormalPrice,
                        edtMvpNormalOriginalPrice,
                        edtCarMpvNormalPrice)) {
            // The checks run in order, and the first rule that fails shows its toast and stops the
            // save.
            showToast("内容不能为空")
            return false
        }

        // 判断原价和实收是否同时填写或同时为空
        if (!StringUtils.isBothEmptyOrHasVal(edtCarNormalOriginalPrice, edtCarNormalPrice)) {
            showToast("请完善轿车相关价格")
            return false
        } else if (!StringUtils.isBothEmptyOrHasVal(edtSuvNormalOriginalPrice, edtSuvNormalPrice)) {
            showToast("请完善SUV相关价格")
            return false
        } else if (!StringUtils.isBothEmptyOrHasVal(edtMvpNormalOriginalPrice, edtCarMpvNormalPrice)) {
            showToast("请完善MPV相关价格")
            return false
        }

        // 有一项实收大于原价就返回false
        if (!isOrignalPriceBig(edtCarNormalOriginalPrice!!, edtCarNormalPrice!!, "轿车相关实收不能大于原价"))
            return false
        else if (!isOrignalPriceBig(edtSuvNormalOriginalPrice!!, edtSuvNormalPrice!!, "SUV相关实收不能大于原价"))
            return false
        else if (!isOrignalPriceBig(edtMvpNormalOriginalPrice!!, edtCarMpvNormalPrice!!, "MPV相关实收不能大于原价"))
            return false

        // Reached only when at least one field has text, each pair is either complete or blank,
        // and no actual price is above its original.
        return true

    }

    /**
     * 原价是否不小于售价，任一项为空时视为合法
     */
    private fun isOrignalPriceBig(original: AppCompatEditText, normalPrice: AppCompatEditText, message: String): Boolean {

        // A blank side counts as valid here, because pairing is already enforced by
        // isBothEmptyOrHasVal.
        if (TextUtils.isEmpty(original.text.toString().trim { it <= ' ' })) {
            return true
        }

        if (TextUtils.isEmpty(normalPrice.text.toString().trim { it <= ' ' })) {
            return true
        }

        // The two prices are compared as doubles, so equal prices pass. Example: original 50 and
        // actual 60 gives 50 < 60, which shows the message and returns false to checkForm.
        if (original.text.toString().trim { it <= ' ' }.toDouble() < normalPrice.text.toString().trim { it <= ' ' }.toDouble()) {
            showToast(message)
            return false
        }
        return true

    }


    fun reBack() {
        pop()
    }

    fun applyNormalClick() {
        // The first non-empty original price, checked in the order car, SUV, MPV, is copied into
        // all three original fields. Example: car blank, SUV 30 and MPV 40 make all three 30. When
        // all three are blank, nothing changes.
        val carNormalOrigin = edtCarNormalOriginalPrice?.text.toString().trim { it <= ' ' }
        val suvNormalOrigin = edtSuvNormalOriginalPrice?.text.toString().trim { it <= ' ' }
        val mvpNormalOrigin = edtMvpNormalOriginalPrice?.text.toString().trim { it <= ' ' }

        if (!TextUtils.isEmpty(carNormalOrigin)) {
            edtCarNormalOriginalPrice?.setText(carNormalOrigin)
            edtSuvNormalOriginalPrice?.setText(carNormalOrigin)
            edtMvpNormalOriginalPrice?.setText(carNormalOrigin)
        } else if (!TextUtils.isEmpty(suvNormalOrigin)) {
            edtCarNormalOriginalPrice?.setText(suvNormalOrigin)
            edtSuvNormalOriginalPrice?.setText(suvNormalOrigin)
            edtMvpNormalOriginalPrice?.setText(suvNormalOrigin)
        } else if (!TextUtils.isEmpty(mvpNormalOrigin)) {
            edtCarNormalOriginalPrice?.setText(mvpNormalOrigin)
            edtSuvNormalOriginalPrice?.setText(mvpNormalOrigin)
            edtMvpNormalOriginalPrice?.setText(mvpNormalOrigin)
        }

        // Actual prices are read after the copy above and handled the same way on their own, so
        // the original and actual values may come from different car types.
        val carNormalPrice = edtCarNormalPrice?.text.toString().trim { it <= ' ' }
        val suvNormalPrice = edtSuvNormalPrice?.text.toString().trim { it <= ' ' }
        val mvpNormalPrice = edtCarMpvNormalPrice?.text.toString().trim { it <= ' ' }

        if (!TextUtils.isEmpty(carNormalPrice)) {
            edtCarNormalPrice?.setText(carNormalPrice)
            edtSuvNormalPrice?.setText(carNormalPrice)
            edtCarMpvNormalPrice?.setText(carNormalPrice)
        } else if (!TextUtils.isEmpty(suvNormalPrice)) {
            edtCarNormalPrice?.setText(suvNormalPrice)
            edtSuvNormalPrice?.setText(suvNormalPrice)
            edtCarMpvNormalPrice?.setText(suvNormalPrice)
        } else if (!TextUtils.isEmpty(mvpNormalPrice)) {
            edtCarNormalPrice?.setText(mvpNormalPrice)
            edtSuvNormalPrice?.setText(mvpNormalPrice)
            edtCarMpvNormalPrice?.setText(mvpNormalPrice)
        }
    }

    fun btnSaveClick() {
        // Nothing is sent unless checkForm passes; a failing check has already shown its own
        // toast.
        if (checkForm())
            updateCarWash()

    }


    companion object {
        /**
         * The request code passed to startForResult when this fragment is opened.
         */
        const val REQUEST_CODE: Int = 1002
        fun launch(fromFragment: SkinSupportFragment, washTypes : Int,updateAction: ((String) -> Unit)?) {
            // setWashType runs before the fragment is started, so washTypes is in place by the
            // time onLazyInitView reads it.
            WashCardEditActivity().apply {
                setWashType(washTypes)
                style { }
                this.updateAction = updateAction
            }.apply {
                fromFragment.startForResult(this, REQUEST_CODE)
            }
        }
    }


}
