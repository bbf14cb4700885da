/*
 * First step of changing the account's phone number. It shows the current number masked, lets the
 * user toggle password visibility and, on Next, checks the password length before asking the
 * presenter to verify it. A progress dialog covers the request and is dismissed by either result
 * callback. Success opens the second step as root, carrying the entered password; failure shows
 * the message. While the view exists, the fragment is registered on the default EventBus and pops
 * itself when an event tagged UpdatePhone arrives.
 */
package com.belvevia.formaintenance.v4.personal

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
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
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.ui.widget.CenterToolBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpdatePhoneFirstFragment : BaseFragmentV4<UpdatePhoneFirstContract.Presenter>(),
                                 UpdatePhoneFirstContract.View {
    override fun createPresenter(): UpdatePhoneFirstContract.Presenter? {
        return UpdatePhoneFirstPresenter()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qd_frag_updae_phone_first, null, false)
    }

    /**
     * Read from the logged-in user info on lazy init, and checked for empty before any
     * verification request.
     */
    private var phoneNumber: String? = null // 当前登陆用户的账号，即原手机号
    /**
     * True while the password field uses the hidden input type; each tap on the eye icon flips it.
     */
    private var openEye = true

    @SuppressLint("SetTextI18n")
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // This registration is undone in onDestroyView, so events are received only while the view
        // exists.
        EventBus.getDefault().register(this)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("更换手机号")
        phoneNumber = AppProperty.userInfo?.telno
        // Expects at least 11 characters and keeps indexes 0-2 and 7-10: for example, 13812345678
        // shows as 138****5678.
        requireView().findViewById<TextView>(R.id.tvPhone)?.text =
            phoneNumber?.subSequence(0, 3).toString() + "****" +
            phoneNumber?.subSequence(7, 11).toString()
        setListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun setListener() {

        // 设置 ToolBar
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            pop()
        }

        requireView().findViewById<ImageView>(R.id.imgUserPasswordEye).setOnClickListener {
            if (openEye) {
                openEye = false
                requireView().findViewById<EditText>(R.id.edtPassword)
                    .inputType = (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                                  or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                requireView().findViewById<ImageView>(R.id.imgUserPasswordEye)
                    .setBackgroundResource(R.drawable.qd_icon_eye_on)
            } else {
                openEye = true
                requireView().findViewById<EditText>(R.id.edtPassword)
                    .inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                requireView().findViewById<ImageView>(R.id.imgUserPasswordEye)
                    .setBackgroundResource(R.drawable.qd_icon_eye_off)
            }
        }

        // 设置 下一步 按钮
        requireView().findViewById<TextView>(R.id.tvNext)?.setOnClickListener {
            checkPassword()
        }
    }

    /**
     * 校验密码正确性
     */
    private fun checkPassword() {
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("未获得登录状态手机号")
            return
        }
        val pwd = requireView().findViewById<EditText>(R.id.edtPassword).text.toString().trim()
        // Accepts a trimmed length of 6 through 20 inclusive: 5 characters are rejected and 20
        // pass.
        if (6 > pwd.length || 20 < pwd.length) {
            showToast("请输入6-16为密码")
            return
        } else {
            // The dialog stays up until checkPasswordSuccess or checkPasswordError dismisses it.
            CustomProgress.show(activity, "", false, false, null)
            // phoneNumber is non-null here because TextUtils.isEmpty returned early for null or
            // empty.
            mPresenter?.checkPassword(phoneNumber!!, pwd)
        }
    }

    override fun checkPasswordSuccess() {
        CustomProgress.dismissDialog()
        UpdatePhoneSecondFragment().let {
            // Reads the field again without trimming, so the next step gets the raw text,
            // including any surrounding spaces.
            it.password =
                requireView().findViewById<EditText>(R.id.edtPassword).text.toString()
            startWithRoot(it)
        }
    }

    override fun checkPasswordError(message: String) {
        CustomProgress.dismissDialog()
        showToast(message)
    }

    /**
     * 修改成功通知
     * 收到通知后关闭当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPasswordUpdateResult(eventTag: EvenTag) {
        if ("UpdatePhone" == eventTag.tag) {
            pop()
        }
    }


}
