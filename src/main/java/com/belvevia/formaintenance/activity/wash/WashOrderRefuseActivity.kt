/*
 * Collects a written reason for refusing or cancelling a wash order and submits it. launch builds
 * the fragment, hands it the order number and action code through onGetBunlde, and opens it in a
 * container screen. onCreateView binds the views, then onLazyInitView wires the listeners and
 * picks the title and notice for the action code. Confirm checks the reason, shows a progress
 * dialog and sends a request through the presenter. rejectionOrderResult closes the dialog and, on
 * success, returns the order number, posts an update event and closes the screen.
 */
package com.belvevia.formaintenance.activity.wash

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.wash.order.IWashContract
import com.belvevia.formaintenance.v4.wash.order.WashOrderV4Presenter
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.fragment.style

import org.greenrobot.eventbus.EventBus

/**
 * A fragment despite its name: the values come in through onGetBunlde, which launch calls before
 * it opens the fragment in a container screen.
 */
class WashOrderRefuseActivity : BaseFragmentV4<IWashContract.Presenter>(), IWashContract.View {

    internal var ivMaintainBack: ImageView? = null
    internal var tvTitle: TextView? = null
    internal var tvRight: TextView? = null
    internal var tvNotice: TextView? = null
    internal var edtReason: EditText? = null
    internal var tvCount: TextView? = null
    internal var btnConfirm: TextView? = null
    override fun createPresenter(): IWashContract.Presenter? {
        return WashOrderV4Presenter()
    }

    /**
     * Both fields keep their defaults until onGetBunlde runs, so launch must call it before the
     * screen is shown.
     */
    private var orderNum: String? = null
    private var actionCode: Int = 0

    /**
     * 获取传递的值
     */
    fun onGetBunlde(orderNum: String, actionCode: Int) {
        // Read later by rejectionOrder, which dereferences it with !!, so a missing number fails
        // there rather than here.
        this.orderNum = orderNum
        this.actionCode = actionCode
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var view = inflater.inflate(R.layout.act_wash_order_refuse, null, false)
        ivMaintainBack = view.findViewById(R.id.ivMaintainBack)
        tvTitle = view.findViewById(R.id.tv_title)
        tvRight = view.findViewById(R.id.tv_right)
        tvNotice = view.findViewById(R.id.tvNotice)
        edtReason = view.findViewById(R.id.edtReason)
        tvCount = view.findViewById(R.id.tvCount)
        btnConfirm = view.findViewById(R.id.btnConfirm)
        return view
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        setListener()
        initData()
    }

    private fun initData(){
        // Only ACTION_CODE_CANCEL chooses the cancel texts. Every other value, including
        // ACTION_CODE_REJECT and the default 0, shows the refuse texts.
        if (actionCode == ACTION_CODE_CANCEL){
            tvTitle?.text = "取消订单理由填写"
            tvNotice?.text = resources.getString(R.string.wash_order_cancel_remind)
        }else{
            tvTitle?.text = "拒接订单理由填写"
            tvNotice?.text = resources.getString(R.string.wash_order_refuse_remind)
        }
        tvRight?.visibility = View.INVISIBLE
    }

    /**
     * 设置监听
     */
    private fun setListener(){
        ivMaintainBack?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                pop()
            }
        })
        // The watcher keeps tvCount in step with edtReason as the user types.
        edtReason?.addTextChangedListener(mTextWatcher)
        btnConfirm?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // trim() removes surrounding whitespace, so a reason of only spaces counts as
                // empty and shows the toast instead of sending.
                if ("" == edtReason?.text.toString().trim()){
                    showToast("请填写理由")
                }else{
                    rejectionOrder()
                }
            }
        })
    }

    /**
     * 字数改变监听
     */
    private val mTextWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        @SuppressLint("SetTextI18n")
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Reads the field itself rather than s. Both hold the same text while the callback
            // runs.
            val content = edtReason?.text.toString()
            // Drops leading and trailing characters at or below ' ' before counting. For example,
            // "  ab " gives "2/150".
            tvCount?.text = content.trim {charact ->
                return@trim charact <= ' ' }.length.toString() + "/150"
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    /**
     * 拒接订单
     */
    private fun rejectionOrder(){
        // Holds four entries. Both action codes send the same method value, so the request does
        // not depend on actionCode.
        var map = HashMap<String,Any?>(8)
        map["method"] = "ims.bid.order.grab.cancel"
        map["guid"] = AppProperty.guid
        map["orderNum"] = orderNum!!
        map["reason"] = edtReason?.text.toString().trim()
        // Stays on screen until rejectionOrderResult dismisses it, on success and on failure
        // alike.
        CustomProgress.show(context,"数据提交中...",false,false,null)
        mPresenter?.rejectionOrder(map)
    }


    /**
     * Called with the outcome of mPresenter.rejectionOrder.
     */
    override fun rejectionOrderResult(success: Boolean, msg: String?) {
        CustomProgress.dismissDialog()
        if (success){
            var bundle = Bundle()
            // The key matches KEY_OID, so the caller reads the order number back under "oid".
            bundle.putString("oid",orderNum)
            setFragmentResult(Activity.RESULT_OK,bundle)
            // Tells subscribers of the "orderUpdate" tag which order changed, in addition to the
            // fragment result.
            EventBus.getDefault().post(EvenTag.build("orderUpdate",orderNum))
            pop()
        }else{
            showToast("$msg")
        }
    }

    companion object {
        private const val ACTION_CODE = "actionCode"

        /**
         * 跳转参数key
         */
        private const val KEY_OID = "oid"
        const val ACTION_CODE_REJECT = 1001
        const val ACTION_CODE_CANCEL = 1002

        /**
         * 跳转
         */
        fun launch(activity: Activity, orderNum: String, actionCode: Int, requestCode: Int) {
            // Opens the same screen through the Context overload.
            launch(activity, orderNum, actionCode)
        }


        /**
         * 跳转
         */
        fun launch(
            fragment: BaseWashFragment<*>, activity: Activity,
            orderNum: String, actionCode: Int, requestCode: Int
        ) {
            // Opens the same screen through the Context overload.
            launch(activity, orderNum, actionCode)
        }

        /**
         * 跳转
         */
        fun launch(activity: Context, orderNum: String, actionCode: Int) {
            val fragment = WashOrderRefuseActivity()
            // Applies the light V4 theme before the fragment is handed to the container.
            fragment.style { style = R.style.AppThemeV4_Light }
            fragment.onGetBunlde(orderNum, actionCode)
            WhiteContainerActivity.start(fragment, activity)
        }
    }
}
