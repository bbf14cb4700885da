/*
 * Shows the car-wash service settings screen. It asks the presenter for the stored settings,
 * mirrors them into three checkboxes and four queue radio buttons, and keeps the loaded bean as
 * the baseline. On leaving by the back arrow or back key, checkForm copies the controls into
 * nativeWashSettingBean and reports whether they differ from that baseline. If they do,
 * updateSetting uploads them. updateSettingResult then sets finish and calls onBackPressedSupport
 * again, which now pops the screen.
 */
package com.belvevia.formaintenance.activity.wash

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.model.WashSettingBean
import com.belvevia.formaintenance.persenter.wash.WashSettingPresenterV4
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.widget.SmartLayout

/**
 * 洗车服务设置
 */
class WashSettingActivity : BaseFragmentV4<WashSettingViewV4.Presenter>(), WashSettingViewV4.View, SmartLayout.OnRefreshListener {
    /**
     * Settings as last loaded from the server. It stays null until a load succeeds, and while it
     * is null checkForm reports no change, so leaving never uploads.
     */
    private var yunWashSettingBean: WashSettingBean? = null
    /**
     * Holds the values read from the controls. It is filled only by checkForm, so updateSetting
     * must follow a checkForm call, as both of its callers ensure.
     */
    private val nativeWashSettingBean = WashSettingBean()
    /**
     * Set once an upload has answered, whether it succeeded or failed, so the next
     * onBackPressedSupport pops instead of uploading again.
     */
    private var finish = false

    //服务设置
    private var ivMaintainBack: ImageView? = null
    private var tvTitle: TextView? = null
    private var tvRight: TextView? = null
    private var mSmartLayout: SmartLayout? = null
    private var cbWithoutLinup: CheckBox? = null
    private var cbSupportJbtWashcard: CheckBox? = null
    private var cbOpenLineupStatus: CheckBox? = null
    private var layoutLineupStatus: LinearLayout? = null
    private var rbFree: RadioButton? = null
    private var rbCommon1: RadioButton? = null
    private var rbCommon2: RadioButton? = null
    private var rbBusy: RadioButton? = null

    override fun createPresenter(): WashSettingViewV4.Presenter? {
        return WashSettingPresenterV4()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.act_wash_setting, null, false)
        ivMaintainBack = view?.findViewById(R.id.ivMaintainBack)
        tvTitle = view?.findViewById(R.id.tv_title)
        tvRight = view?.findViewById(R.id.tv_right)
        mSmartLayout = view?.findViewById(R.id.layoutMultiSwipeRefreshLayout)
        cbWithoutLinup = view?.findViewById(R.id.cb_without_linup)
        cbSupportJbtWashcard = view?.findViewById(R.id.cb_support_jbt_washcard)
        cbOpenLineupStatus = view?.findViewById(R.id.cb_open_lineup_status)
        layoutLineupStatus = view?.findViewById(R.id.layout_lineup_status)
        rbFree = view?.findViewById(R.id.cb_free)
        rbCommon1 = view?.findViewById(R.id.cb_common1)
        rbCommon2 = view?.findViewById(R.id.cb_common2)
        rbBusy = view?.findViewById(R.id.cb_busy)
        return view
    }

    /**
     * Runs after onCreateView has bound the views. The load started here answers in
     * getWashServiceSettingsResult, and until then the loading view shown by initUi stays up.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initUi()
        ivMaintainBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //校验表单
                if (checkForm()) {
                    updateSetting()
                } else {
                    // With nothing changed, onBackPressedSupport runs checkForm again, gets false
                    // and pops the screen.
                    onBackPressedSupport()
                }
            }
        })
        mPresenter!!.getWashServiceSettings()
    }

    private fun initUi() {
        tvTitle?.text = getString(R.string.qd_service_setting)
        tvRight?.visibility = View.GONE
        mSmartLayout?.showLoadingView()
        mSmartLayout?.setOnRefreshListener(this)
        // mShowLineupStatusListener is declared further down, but as a property it is assigned
        // during construction, so it is already set when this runs.
        cbOpenLineupStatus?.setOnCheckedChangeListener(mShowLineupStatusListener)
    }

    /** 查看设置 */
    override fun getWashServiceSettingsResult(success: Boolean, msg: String, washSettingBean: WashSettingBean) {
        mSmartLayout?.setRefreshing(false)
        if (success) {
            mSmartLayout?.showNormal()
            yunWashSettingBean = washSettingBean
            cbWithoutLinup?.isChecked = washSettingBean.supportAppointment == 1
            cbSupportJbtWashcard?.isChecked = washSettingBean.supportJbtcard == 1
            // Setting this fires mShowLineupStatusListener, so the queue-status row shows or hides
            // to match the loaded value.
            cbOpenLineupStatus?.isChecked = washSettingBean.queuedState == 1
            // Example: queued 2 checks rbCommon2. A value outside 0 to 3 leaves the radio buttons
            // as they were.
            when (washSettingBean.queued) {
                0 -> rbFree?.isChecked = true
                1 -> rbCommon1?.isChecked = true
                2 -> rbCommon2?.isChecked = true
                3 -> rbBusy?.isChecked = true
                else -> {
                }
            }
        } else {
            mSmartLayout?.showErrorView()
        }
    }

    /** 设置监听 */
    private val mShowLineupStatusListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            if (isChecked) {
                layoutLineupStatus?.visibility = View.VISIBLE
            } else {
                layoutLineupStatus?.visibility = View.GONE
            }
        }
    }

    /**
     * 上传设置
     */
    private fun updateSetting() {
        mPresenter!!.updateSetting(nativeWashSettingBean.supportAppointment,
                nativeWashSettingBean.supportJbtcard, nativeWashSettingBean.queuedState, nativeWashSettingBean.queued)
        // The dialog stays open until updateSettingResult dismisses it.
        CustomProgress.show(getContext(), "正在更新服务设置", true, false, null)
    }

    override fun updateSettingResult(success: Boolean, msg: String) {
        CustomProgress.dismissDialog()
        if (success) {
            showToast("更新成功")
        } else {
            showToast("${msg}")
        }
        finish = true
        //上传设置结束后直接返回
        onBackPressedSupport()
    }

    /**
     * getWashServiceSettingsResult stops the refresh indicator and replaces the baseline with the
     * fresh settings.
     */
    override fun onRefresh() {
        mPresenter!!.getWashServiceSettings()
    }

    /**
     * 校验表单
     */
    private fun checkForm(): Boolean {
        //是否支持无排队预约
        val woutQueue = if (cbWithoutLinup!!.isChecked) 1 else 0
        //是否支持洗车卡
        val supJbtWash = if (cbSupportJbtWashcard!!.isChecked) 1 else 0
        //是否开启排队状态
        val lineStatus = if (cbOpenLineupStatus!!.isChecked) 1 else 0


        //当前排队状态
        var curQueueState = 0
        // If none of the four buttons is checked, the state stays 0, the same value as free.
        if (rbFree!!.isChecked) {
            curQueueState = 0
        } else if (rbCommon1!!.isChecked) {
            curQueueState = 1
        } else if (rbCommon2!!.isChecked) {
            curQueueState = 2
        } else if (rbBusy!!.isChecked) {
            curQueueState = 3
        }

        nativeWashSettingBean.supportAppointment = woutQueue
        nativeWashSettingBean.supportJbtcard = supJbtWash
        nativeWashSettingBean.queuedState = lineStatus
        nativeWashSettingBean.queued = curQueueState

        // Example: the loaded queued is 2 and the user picks rbBusy, so curQueueState is 3 and the
        // method returns true. When all four values match the baseline it returns false.
        if (yunWashSettingBean != null) {
            if ((yunWashSettingBean!!.supportAppointment != woutQueue)
                    || (yunWashSettingBean!!.supportJbtcard != supJbtWash)
                    || (yunWashSettingBean!!.queuedState != lineStatus)
                    || (yunWashSettingBean!!.queued != curQueueState)) {
                return true
            }
        }
        return false
    }

    override fun onBackPressedSupport(): Boolean {
        //校验表单
        if (!finish && checkForm()) {
            //上传设置
            updateSetting()
        } else {
            // Reached when nothing changed, or after an upload has answered, since finish is then
            // true.
            pop()
        }
        return super.onBackPressedSupport()
    }
}
