/*
 * Runs the second step of changing the account phone number: the user enters a new number,
 * requests a verification code, then submits both together with a password set from outside. A tap
 * on the code button checks the phone format, shows a blocking progress dialog and asks the
 * presenter to send a code. Each presenter callback dismisses that dialog. A sent code starts a 60
 * second countdown that disables the button. A successful change writes the number into
 * AppProperty.userInfo, posts an "UpdatePhone" event and pops the fragment.
 */
package com.belvevia.formaintenance.v4.personal

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.view.CustomProgress

import java.text.MessageFormat

import kotlinx.android.synthetic.main.qd_frag_update_phone_second.*

import org.greenrobot.eventbus.EventBus

class UpdatePhoneSecondFragment : BaseFragmentV4<UpdatePhoneSecondContract.Presenter>(), UpdatePhoneSecondContract.View {

    /**
     * Must be assigned before the user presses Next; checkForm rejects it when null or empty.
     */
    var password: String? = null

    /**
     * Holds the running countdown so onDestroyView can cancel it; it is null when no countdown is
     * active.
     */
    private var timer: CountDownTimer? = null

    override fun createPresenter(): UpdatePhoneSecondContract.Presenter? {
        return UpdatePhoneSecondPresenter()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qd_frag_update_phone_second, null, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        toolBar?.setTitle("更换手机号")
        setListener()
    }

    /**
     * Cancelling here stops onTick from writing to tvGetCheckCode after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (null != timer) {
            timer?.cancel()
        }
        timer = null
    }

    private fun setListener() {
        toolBar?.setNavigationOnClickListener {
            pop()
        }
        tvGetCheckCode?.setOnClickListener {
            // Only the phone format is checked before requesting a code; the dialog is dismissed
            // in sendCheckCodeSucess or sendCheckCodeError.
            val newPhone = edtPhone.text.toString()
            if (CommonUtils.isMobilePhone(newPhone)) {
                CustomProgress.show(activity, "", false, false, null)
                mPresenter?.sendCheckCode(newPhone)
            } else {
                showToast("请输入正确的手机号")
            }
        }
        tvNext?.setOnClickListener {
            if (checkForm()) {
                val newPhone = edtPhone.text.toString()
                val checkCode = edtCheckCode.text.toString()
                CustomProgress.show(activity, "", false, false, null)
                // checkForm has already rejected a null or empty password, so the !! does not
                // throw here.
                mPresenter?.changeTel(password!!, newPhone, checkCode)
            }
        }
    }

    /**
     * Checks run in order: password, then phone, then code. Only the first failure produces a
     * toast. For example, an empty password together with a bad phone shows just the password
     * message and returns false.
     */
    private fun checkForm(): Boolean {
        val phone = edtPhone.text.toString()
        val checkCode = edtCheckCode.text.toString()
        if (TextUtils.isEmpty(password)) {
            showToast("密码校验失败")
        } else if (!CommonUtils.isMobilePhone(phone)) {
            showToast("请输入正确的手机号")
        } else if (TextUtils.isEmpty(checkCode)) {
            showToast("请输入验证码")
        } else {
            return true
        }
        return false
    }

    override fun sendCheckCodeSucess() {
        CustomProgress.dismissDialog()
        // Runs for 60000 ms with a tick every 1000 ms. Integer division shows whole seconds, so
        // 59400 ms left becomes "59s". Each tick also keeps the button unclickable, which blocks
        // repeat requests.
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvGetCheckCode.text = MessageFormat.format("{0}s", millisUntilFinished / 1000)
                tvGetCheckCode.isClickable =false
            }

            // Restores the label and clickability and clears the reference, so onDestroyView has
            // nothing left to cancel.
            override fun onFinish() {
                tvGetCheckCode?.text = "重新获取验证码"
                tvGetCheckCode?.isClickable =true
                timer?.cancel()
                timer = null
            }
        }
        timer?.start()
    }

    override fun sendCheckCodeError(error: String) {
        CustomProgress.dismissDialog()
        showToast(error)
    }

    override fun changeTelSuccess() {
        CustomProgress.dismissDialog()
        //更新本地数据
        AppProperty.userInfo!!.telno = edtPhone.text.toString()
        // The null payload means subscribers get only the "UpdatePhone" tag.
        EventBus.getDefault().post(EvenTag.build("UpdatePhone",null))
        pop()
    }

    override fun changeTelError(message: String) {
        CustomProgress.dismissDialog()
        showToast(message)
    }

}
