/*
 * Edits the items of a maintenance scheme one at a time inside a fragment. The host hands over a
 * scheme number and an item list, and the entry at position is shown in the form, where each price
 * pair is summed live into an original total and an actual total. Pressing next copies the form
 * back into the list, validates it and sends the item as JSON through the presenter. A successful
 * response advances position, and after the last item the plan summary screen replaces this one as
 * root. Back steps to the previous item, delete removes the current one while another enabled item
 * remains, and two EventBus events close the page.
 */
package com.belvevia.formaintenance.activity.maintenance

import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.app.priceFilter
import com.belvevia.formaintenance.dialog.WaitDlg
import com.belvevia.formaintenance.module.common.kt.setTextSelectionEnd
import com.belvevia.formaintenance.module.common.repository.bean.AddSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.EditSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.JMaintainUpItem
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.belvevia.formaintenance.module.common.transferdata.EditSchemeDoneEvent
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.framework.fragment.style
import com.jallalor.utils.toast.ToastUtils
import com.google.gson.Gson

import io.reactivex.subjects.BehaviorSubject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the view for its presenter, which reports back through onSuccess and onError. All
 * per-item state lives in the list and position fields below. Form widgets other than the three
 * header views are looked up through requireView on each use, so those lookups only work while the
 * view exists.
 */
class ProjectDetailsEditorActivity: ReplaceFragmentV4(), IMaintainSelectV4Contract.IView{
    private var linearBack: LinearLayout? = null
    private var tvCancle: TextView? = null
    private var tvMainTitle: TextView? = null
    internal var mJMaintainItem: MaintainItemBean? = null// 当前操作项目
    /**
     * Holds the caller's list by reference and edits it in place: entries are overwritten on save
     * and removed on delete.
     */
    internal var mJMaintainItemList: MutableList<MaintainItemBean>? = null// 项目详情
    /**
     * Both this and textMonth are recomputed in GroupmJMaintainUpItem and sent as separate
     * arguments with each edit request, not inside the JSON item.
     */
    internal var textKm = "0"// 用户定义选择周期
    internal var textMonth = "0"// 用户定义选择月份
    /**
     * Read as an index into mJMaintainItemList; advanced after a successful save, decremented by
     * back, and clamped after a delete.
     */
    internal var position: Int = 0// 操作项目所在下标
    /**
     * Required at save time: nextBtn dereferences it with !!, and onSuccess will not open the
     * summary without it.
     */
    internal var schemeNumber: String? = null
    /**
     * Constructed with this view when the fragment object is created, so it exists before any view
     * does.
     */
    val presenter: MaintainceSelectV4Presenter =
        MaintainceSelectV4Presenter(this)

    /**
     * Creates a new subject on every call rather than returning one held by the fragment.
     */
    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, which the InflateParams suppression covers; only the three
        // header views are cached in fields.
        val view = inflater.inflate(
            R.layout.activity_project_details_editor,
            null
        )
        linearBack = view.findViewById(R.id.linearBack)
        tvCancle = view.findViewById(R.id.tvCancle)
        tvMainTitle = view.findViewById(R.id.tvMainTitle)
        return view
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState);
        tvMainTitle?.text = "新增保养方案"
        // Bounds are taken from the drawable's own size because setCompoundDrawables draws with
        // the bounds already set, and empty bounds show nothing.
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.return_new)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tvCancle?.setCompoundDrawables(drawable, null, null, null)
        tvCancle?.visibility = View.VISIBLE
        // Registered here and unregistered in onDestroyView, so the two event handlers at the end
        // only run while the view exists.
        EventBus.getDefault().register(this)
        // setListener runs before initData, so the price watchers are already attached when
        // RestoreActivity fills the fields.
        setListener()
        initData()
    }


    /**
     * Pairs with the register call in onLazyInitView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Must be called before the view initializes, since initData reads the list. Only the
     * reference is stored, so later removals and updates also change the caller's list.
     */
    fun setSchemeNumberAndMaintainItemList(schemeNumber: String, mJMaintainItemList: MutableList<MaintainItemBean>){
        this.schemeNumber = schemeNumber
        this.mJMaintainItemList = mJMaintainItemList
    }



    // 初始化 项目数据

    @SuppressLint("SetTextI18n")
    fun initData() {
        // 获取历史信息
        if ((mJMaintainItemList?.size ?: 0) > 0) {
            // Shows the entry at the current position, which is 0 on first load; a null or empty
            // list leaves the form blank.
            mJMaintainItem = mJMaintainItemList!![position]
            // The counter is one-based: position 1 of 5 items reads 2/5.
            requireView().findViewById<TextView>(R.id.projectId).setText((position + 1).toString() + "/" + mJMaintainItemList!!.size)
            RestoreActivity(mJMaintainItem)
        }
    }

    // 设置监听
    fun setListener() {
        // All click targets share mOnClickListener, which switches on the view id.
        linearBack?.setOnClickListener(mOnClickListener)
        requireView().findViewById<View>(R.id.imageDel).setOnClickListener(mOnClickListener)
        requireView().findViewById<View>(R.id.nextBtn).setOnClickListener(mOnClickListener)
        requireView().findViewById<View>(R.id.editTextKm).setOnClickListener(mOnClickListener)
        requireView().findViewById<View>(R.id.etTimeFirst).setOnClickListener(mOnClickListener)
        // setFilters replaces the field's filter array, so priceFilter becomes the only input
        // filter on each of the four price fields.
        requireView().findViewById<EditText>(R.id.normalprice).setFilters(arrayOf<InputFilter>(priceFilter))
        requireView().findViewById<EditText>(R.id.normalTimeprice).setFilters(arrayOf<InputFilter>(priceFilter))
        requireView().findViewById<EditText>(R.id.realprice).setFilters(arrayOf<InputFilter>(priceFilter))
        requireView().findViewById<EditText>(R.id.realTimeprice).setFilters(arrayOf<InputFilter>(priceFilter))
        // Each of the four watchers recomputes one total from its field and its partner.
        // normalprice pairs with normalTimeprice into normalFinishprice, and realprice pairs with
        // realTimeprice into realFinishprice. Arguments are passed as edited field, total view,
        // own text, then partner text.
        requireView().findViewById<EditText>(R.id.normalprice).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // 1 materialOriginalPrice
                TextChange(
                    requireView().findViewById(R.id.normalprice),
                    requireView().findViewById(R.id.normalFinishprice),
                    s.toString().trim { it <= ' ' },
                    requireView().findViewById<EditText>(R.id.normalTimeprice).text.toString().trim { it <= ' ' })
            }
        })

        requireView().findViewById<EditText>(R.id.normalTimeprice)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                    // 3 hourOriginalPrice

                    TextChange(
                        requireView().findViewById(R.id.normalTimeprice),
                        requireView().findViewById(R.id.normalFinishprice),
                        s.toString().trim { it <= ' ' },
                        requireView().findViewById<EditText>(R.id.normalprice).text.toString().trim { it <= ' ' })
                }
            })


        requireView().findViewById<EditText>(R.id.realprice).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // 2 materialPrice

                TextChange(
                    requireView().findViewById(R.id.realprice),
                    requireView().findViewById(R.id.realFinishprice),
                    s.toString().trim { it <= ' ' },
                    requireView().findViewById<EditText>(R.id.realTimeprice).text.toString().trim { it <= ' ' })
            }
        })



        requireView().findViewById<EditText>(R.id.realTimeprice)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                    // 4 hourPrice
                    TextChange(
                        requireView().findViewById(R.id.realTimeprice),
                        requireView().findViewById(R.id.realFinishprice),
                        s.toString().trim { it <= ' ' },
                        requireView().findViewById<EditText>(R.id.realprice).text.toString().trim { it <= ' ' })
                }
            })
    }


    // 方案保存
    internal fun GroupmJMaintainUpItem(): JMaintainUpItem {
        // Copies every form field into the current list entry, replacing it in place, then builds
        // a separate upload object. nextBtn calls this before validation, so the list entry takes
        // the form values even when validation stops the request.
        mJMaintainItem = mJMaintainItemList!![position]

        mJMaintainItem!!.hourOriginalPrice = requireView().findViewById<EditText>(R.id.normalTimeprice).text.toString().trim { it <= ' ' }
        mJMaintainItem!!.hourPrice = requireView().findViewById<EditText>(R.id.realTimeprice).text.toString().trim { it <= ' ' }
        mJMaintainItem!!.materialName = requireView().findViewById<EditText>(R.id.materialsName).text.toString().trim { it <= ' ' }
        mJMaintainItem!!.materialNum = requireView().findViewById<EditText>(R.id.materialsCount).text.toString().trim { it <= ' ' }
        mJMaintainItem!!.materialOriginalPrice = requireView().findViewById<EditText>(R.id.normalprice).text.toString().trim { it <= ' ' }
        mJMaintainItem!!.materialPrice = requireView().findViewById<EditText>(R.id.realprice).text.toString().trim { it <= ' ' }
        // Totals, mileage and intervals go only into the list entry; the upload object built below
        // does not set them.
        mJMaintainItem!!.totalOriginalPrice = requireView().findViewById<TextView>(R.id.normalFinishprice).text.toString().trim { it <= ' ' }
        mJMaintainItem!!.totalPrice = requireView().findViewById<TextView>(R.id.realFinishprice).text.toString().trim { it <= ' ' }
        mJMaintainItem!!.schemeNumber = schemeNumber
        mJMaintainItem!!.mileage = requireView().findViewById<TextView>(R.id.editTextKm).text.toString().trim { it <= ' ' }
        mJMaintainItem!!.intervals = requireView().findViewById<TextView>(R.id.etTimeFirst).text.toString().trim { it <= ' ' }
        mJMaintainItemList!![position] = mJMaintainItem!!

        val mJMaintainUpItem = JMaintainUpItem()
        // The id is copied from the list entry, which ties the request to the existing item.
        mJMaintainUpItem.id = mJMaintainItemList!![position].id

        mJMaintainUpItem.hourOriginalPrice = requireView().findViewById<EditText>(R.id.normalTimeprice).text.toString().trim { it <= ' ' }
        mJMaintainUpItem.hourPrice = requireView().findViewById<EditText>(R.id.realTimeprice).text.toString().trim { it <= ' ' }
        mJMaintainUpItem.materialName = requireView().findViewById<EditText>(R.id.materialsName).text.toString().trim { it <= ' ' }
        mJMaintainUpItem.materialNum = requireView().findViewById<EditText>(R.id.materialsCount).text.toString().trim { it <= ' ' }
        mJMaintainUpItem.materialOriginalPrice = requireView().findViewById<EditText>(R.id.normalprice).text.toString().trim { it <= ' ' }
        mJMaintainUpItem.materialPrice = requireView().findViewById<EditText>(R.id.realprice).text.toString().trim { it <= ' ' }
        mJMaintainUpItem.schemeNumber = schemeNumber

        //用户定义状态
        if (mJMaintainItemList!![position].userDefinedCategory != null && mJMaintainItemList!![position].userDefinedCategory == 4) {
            textKm = requireView().findViewById<TextView>(R.id.editTextKm).text.toString().trim { it <= ' ' }
            textMonth = requireView().findViewById<TextView>(R.id.etTimeFirst).text.toString().trim { it <= ' ' }
        } else {
            textKm = "0"
            textMonth = "0"
        }
        return mJMaintainUpItem

    }


    // 方案验证
    internal fun TextDataNotNull(): Boolean {
        // Returns true when a check fails, after showing that check's toast, and false when all
        // pass. Checks run in order, so only the first failing field is reported.
        if (requireView().findViewById<EditText>(R.id.materialsName).text.toString() == "") {
            ToastUtils.showToast("请输入材料名称")
            return true
        } else if (requireView().findViewById<EditText>(R.id.materialsCount).text.toString() == "") {
            ToastUtils.showToast("请输入材料数量和单位")
            return true
        } else if (requireView().findViewById<EditText>(R.id.normalprice).text.toString() == "") {
            ToastUtils.showToast("请输入材料总价原价")
            return true
        } else if (requireView().findViewById<EditText>(R.id.realprice).text.toString() == "") {
            ToastUtils.showToast("请输入材料总价实收")
            return true
        } else if (requireView().findViewById<EditText>(R.id.normalTimeprice).text.toString() == "") {
            ToastUtils.showToast("请输入工时原价")
            return true
        } else if (requireView().findViewById<EditText>(R.id.realTimeprice).text.toString() == "") {
            ToastUtils.showToast("请输入工时实收")
            return true
        } else if (mJMaintainItemList!![position].userDefinedCategory != null && mJMaintainItemList!![position].userDefinedCategory == 4
            && requireView().findViewById<TextView>(R.id.editTextKm).text.toString() == ""
        ) {
            // Cycle and month are required only for items whose userDefinedCategory is 4.
            ToastUtils.showToast("请选择周期")
            return true
        } else if (mJMaintainItemList!![position].userDefinedCategory != null && mJMaintainItemList!![position].userDefinedCategory == 4
            && requireView().findViewById<TextView>(R.id.etTimeFirst).text.toString() == ""
        ) {
            ToastUtils.showToast("请选择月份")
            return true
        } else if (requireView().findViewById<EditText>(R.id.normalprice).text.toString().toDouble() <
                requireView().findViewById<EditText>(R.id.realprice).text.toString().toDouble()
        ) {
            // The numeric comparisons run last, after every price field is known to be non-empty.
            // Original 80 with actual 100 is rejected, while equal values pass.
            ToastUtils.showToast("实收不能比原价高")
            return true
        } else if (requireView().findViewById<EditText>(R.id.normalTimeprice).text.toString().toDouble() <
                requireView().findViewById<EditText>(R.id.realTimeprice).text.toString().toDouble()
        ) {
            ToastUtils.showToast("实收不能比原价高")
            return true
        }
        return false
    }

    // 界面信息处理 设置界面信息
    internal fun RestoreActivity(mJMaintainItem: MaintainItemBean?) {
        //恢复项目名称信息
        requireView().findViewById<TextView>(R.id.projectName).text = mJMaintainItem!!.name
        //恢复材料信息
        requireView().findViewById<EditText>(R.id.materialsName)?.let {
            it.setTextSelectionEnd(mJMaintainItem.materialName)
        }

        requireView().findViewById<EditText>(R.id.materialsCount)?.let {
            it.setTextSelectionEnd(mJMaintainItem.materialNum)
        }

        requireView().findViewById<EditText>(R.id.normalprice)?.let {
            it.setTextSelectionEnd(mJMaintainItem.materialOriginalPrice)
        }

        requireView().findViewById<EditText>(R.id.realprice)?.let {
            it.setTextSelectionEnd(mJMaintainItem.getMaterialPrice())
        }

        //恢复工时信息
        requireView().findViewById<EditText>(R.id.normalTimeprice)?.let {
            it.setTextSelectionEnd(mJMaintainItem.getHourOriginalPrice())
        }

        requireView().findViewById<EditText>(R.id.realTimeprice)?.let {
            it.setTextSelectionEnd(mJMaintainItem.getHourPrice())
        }

        //恢复总价信息
        requireView().findViewById<TextView>(R.id.normalFinishprice).text = mJMaintainItem.getTotalOriginalPrice()
        // The stored totals on this line and the one above are written after the price fields. Any
        // totals the price watchers computed while the fields were refilled are therefore replaced
        // by the stored values.
        requireView().findViewById<TextView>(R.id.realFinishprice).text = mJMaintainItem.getTotalPrice()

        // isApplyToCustom on the current entry decides whether the cycle row is filled and shown;
        // when the row is hidden, the cycle fields keep whatever text they already had.
        if (mJMaintainItemList!![position].isApplyToCustom()) {
            requireView().findViewById<TextView>(R.id.editTextKm).text = mJMaintainItem.getMileage()
            requireView().findViewById<TextView>(R.id.etTimeFirst).text = mJMaintainItem.getIntervals()
            requireView().findViewById<LinearLayout>(R.id.linearCustom).visibility = View.VISIBLE// 用户定义保养周期 设置可见
        } else {
            requireView().findViewById<LinearLayout>(R.id.linearCustom).visibility = View.GONE                          // 用户定义保养周期 设置不可见
        }
    }

    // 界面信息处理 监听器
    @SuppressLint("SetTextI18n")
    private val mOnClickListener = View.OnClickListener { v ->
        when (v?.id) {
            // Closes the page directly, without stepping back through items as the system back key
            // does.
            R.id.linearBack -> this@ProjectDetailsEditorActivity.pop()//返回

            // The form is folded into the list and the upload object before TextDataNotNull runs.
            // The request goes out only when that check returns false, and its result arrives in
            // onSuccess or onError.
            R.id.nextBtn-> if (DelayClick()) {
                val data = GroupmJMaintainUpItem()
                if (!TextDataNotNull()) {
                    presenter.EditSchemeItem(AppProperty.guid, schemeNumber!!, Gson().toJson(data), textKm, textMonth)
                }
            }

            R.id.imageDel -> if (DelayClick()) {
                var isClick = false
                // Take 3 items at position 2: index runs 3 and 4, which map to entries 0 and 1.
                // With a single item the loop never runs, and deletion is refused.
                var index = position + 1
                // This scans every other entry, starting after the current position and wrapping
                // around, looking for any enabled item. Deletion is allowed only if one is found,
                // so a scheme is never left without an enabled project.
                while (index <= mJMaintainItemList!!.size - 1 + position) {
                    //有启用的项目
                    if (mJMaintainItemList!![index % mJMaintainItemList!!.size].isApply()) {
                        isClick = true
                        break
                    }
                    index++
                }
                if (isClick) {//删除
                    mJMaintainItemList!!.removeAt(position)
                    // Position normally stays put, so the following item slides into view. If the
                    // removed item was last, position is clamped: 3 items at position 2 shrink to
                    // 2 items, and position becomes 1.
                    if (position >= mJMaintainItemList!!.size) position = mJMaintainItemList!!.size - 1
                    requireView().findViewById<TextView>(R.id.projectId)
                        .setText((position + 1).toString() + "/" + mJMaintainItemList!!.size)
                    mJMaintainItem = mJMaintainItemList!![position]
                    RestoreActivity(mJMaintainItem)
                } else { //不能删除
                    ToastUtils.showToast("方案至少要保留一个项目")
                }
            }

            // Hides the keyboard, opens the mileage-cycle popup at the bottom of the content view
            // and highlights etOilPeriod_bg until the popup is dismissed. The chosen name is
            // mapped through getTimeFirst before it is shown in editTextKm.
            R.id.editTextKm -> {
                this@ProjectDetailsEditorActivity.hideKeyboard(activity)

                val kmPeriodPopupWindow = KmPeriodPopupWindow(activity)
                kmPeriodPopupWindow.setOnDismissListener { SetPopupTextBg(requireView().findViewById(R.id.etOilPeriod_bg), false) }
                kmPeriodPopupWindow.setContectItem({ kmName ->
                    val kmPeriod = KmPeriodPopupWindow.getInstance().getTimeFirst(kmName)
                    val tvOilTimeFirst = requireView().findViewById<TextView>(R.id.editTextKm)
                    tvOilTimeFirst.text = kmPeriod
                }, "")
                kmPeriodPopupWindow.showAtLocation(activity!!.findViewById<View>(android.R.id.content), Gravity.BOTTOM, 0, 0)
                this.SetPopupTextBg(requireView().findViewById(R.id.etOilPeriod_bg), true)

            }

            // Works like the mileage picker, except the chosen name is written to etTimeFirst
            // unchanged and etTimeFirst_bg is highlighted.
            R.id.etTimeFirst -> {
                this@ProjectDetailsEditorActivity.hideKeyboard(activity)

                val monthPopupWindow = MonthPopupWindow(activity)
                monthPopupWindow.setOnDismissListener{ SetPopupTextBg(requireView().findViewById<TextView>(R.id.etTimeFirst_bg), false) }
                monthPopupWindow.setContectItem({ name ->
                    val etTimeFirst = requireView().findViewById<TextView>(R.id.etTimeFirst)
                    etTimeFirst.setText(name)
                }, "")
                monthPopupWindow.showAtLocation(activity!!.findViewById<View>(android.R.id.content), Gravity.BOTTOM, 0, 0)
                this.SetPopupTextBg(requireView().findViewById<TextView>(R.id.etTimeFirst_bg), true)

            }
        }

    }

    // 价格输入变化时校验并计算总价
    private fun TextChange(normalprice: EditText, normalFinishprice: TextView, normalPrice: String, normalTimeprice: String) {
        // Recomputes one total as this field plus its partner and corrects the edited field on bad
        // input. An empty field leaves the partner value alone, and a lone dot is cleared. Values
        // above 99999, or with more than two decimals, lose their last character with an alert.
        // Example: "12.5" with partner "30" passes the decimal check and sets the total to
        // turnDecimal(42.5).
        var timeprice = 0f
        // An empty partner counts as 0.
        if (!TextUtils.isEmpty(normalTimeprice)) {
            timeprice = normalTimeprice.toFloat()
        }
        if (TextUtils.isEmpty(normalPrice)) {//原价 为空
            // An empty field with partner "30" shows 30.0, the Float string form.
            normalFinishprice.text = timeprice.toString()

        } else if (normalPrice == ".") {//判断是否是"."
            confirmAlert(getString(R.string.join_style_error))
            // Clearing the field fires this watcher again with an empty value, which then sets the
            // total to the partner value.
            normalprice.setText("")
        } else if (normalPrice.toFloat() > 99999) {//防止金额大于99999
            confirmAlert(getString(R.string.main_money_morethan))
            // Drops the last typed character, so "100000" becomes "10000". setText re-enters the
            // watcher with the shorter value, which recomputes the total once more.
            val f = normalPrice.substring(0, normalPrice.length - 1).toFloat()
            normalprice.setText(normalPrice.substring(0, normalPrice.length - 1))
            normalFinishprice.text = (timeprice + f).toString()
        } else if (normalPrice.contains(".")) {
            val index = normalPrice.indexOf(".")
            //判断出现小数点几位
            val str = normalPrice.substring(index)
            // The substring includes the dot, so a length over 3 means more than two decimals:
            // "1.234" gives ".234" and is cut back to "1.23".
            if (str.length > 3) {
                confirmAlert(getString(R.string.join_decimal_morethan))
                val f = normalPrice.substring(0, normalPrice.length - 1).toFloat()
                normalprice.setText(normalPrice.substring(0, normalPrice.length - 1))
                normalFinishprice.text =
                    CommonUtils.turnDecimal(timeprice + f).toString()
            } else {
                normalFinishprice.text =
                    CommonUtils.turnDecimal(timeprice + normalPrice.toFloat()).toString()
            }
        } else {
            // Values without a dot are summed without turnDecimal, so "20" and "30" show 50.0.
            normalFinishprice.text = (timeprice + normalPrice.toFloat()).toString()
        }
    }

    /**
     * Only the loading dialog is dismissed; no message is shown and position does not move.
     */
    override fun onError(errorMsg: String, code: Int) {
        hideLoading()
    }

    @SuppressLint("SetTextI18n")
    override fun onSuccess(resp: Any) {
        if (resp is AddSchemeItemResp) {

        }else if (resp is EditSchemeItemResp) {// 更新方案信息
            // An unsuccessful response only hides loading, leaving the same item in the form for
            // another try.
            hideLoading()
            if (resp.isSuccess) {
                // Advances to the next item. When position reaches the size, every item has been
                // saved: with 3 items, a success at position 2 makes it 3 and opens the summary.
                position++
                if (position == mJMaintainItemList!!.size) {
                    if (schemeNumber != null) {
                        val planSummaryActivity = PlanSummaryActivity()
                        planSummaryActivity.style { }
                        planSummaryActivity.setSchemeNumberData(schemeNumber!!)
                        // The summary replaces this page as the new root and uses the scheme
                        // number set by setSchemeNumberAndMaintainItemList.
                        this@ProjectDetailsEditorActivity.startWithRoot(planSummaryActivity)
                    } else {
                        showToast("schemeNumber不能为空")
                    }
                } else if (position < mJMaintainItemList!!.size) {
                    mJMaintainItem = mJMaintainItemList!![position]
                    requireView().findViewById<TextView>(R.id.projectId).setText((position + 1).toString() + "/" + mJMaintainItemList!!.size)
                    RestoreActivity(mJMaintainItem)
                }
            }
        }
    }

    override fun showLoading() {
        CustomProgress.show(
            context,
            "正在加载...",
            true,
            false,
            null
        )
    }

    override fun hideLoading() {
        CustomProgress.dismissDialog()
    }

    // 提示对话框
    private var infoAlert: WaitDlg? = null
    /**
     * Builds and shows a modal alert. The dialog is kept in infoAlert so the button's handler can
     * dismiss it. That handler reads the field at click time, so it dismisses the most recently
     * created alert.
     */
    private fun confirmAlert(message: String) {
        val builder = WaitDlg.Builder(activity)
        builder.setGravity(Gravity.CENTER)
        builder.setTitle(resources.getString(R.string.str_alert_info_caption))
        builder.setMessage(message)
        builder.setNegativeButton(resources.getString(R.string.join_iknow)) { _, _ -> infoAlert!!.dismiss() }

        infoAlert = builder.create()
        infoAlert!!.ownerActivity = activity
        infoAlert!!.setCancelable(false)//返回键不可关闭
        infoAlert!!.show()
    }
    /**
     * 手机返回键的监听
     */
    @SuppressLint("SetTextI18n")
    override fun onBackPressedSupport(): Boolean {
        // Back steps to the previous item instead of leaving, and pops the page only from the
        // first item. Nothing changes here when DelayClick returns false, and the base class
        // result is returned in every case.
        if (DelayClick()) {
            if (position <= 0) {
                pop()
            } else {
                position--
                mJMaintainItem = mJMaintainItemList!![position]
                requireView().findViewById<TextView>(R.id.projectId).setText((position + 1).toString() + "/" + mJMaintainItemList!!.size)
                RestoreActivity(mJMaintainItem)
            }
        }
        return super.onBackPressedSupport()

    }

    /**
     * Delivered on the main thread; only the MaintainPlant tag closes the page, and other tags are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKontSuccess(event: EvenTag) {
        if ("MaintainPlant" == event.tag) {
            this@ProjectDetailsEditorActivity.pop()
        }
    }

    // 收到方案编辑完成事件时关闭本页
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditSchemeDoneEvent(event: EditSchemeDoneEvent) {
        this@ProjectDetailsEditorActivity.pop()
    }
}
