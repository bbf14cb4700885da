/*
 * First step of password recovery: the user enters an account name and the confirm button is
 * enabled only while the trimmed input is non-empty. Tapping confirm shows a progress dialog and
 * asks the presenter to find the bound phone and request a check code for it. Success dismisses
 * the dialog and opens UpdatePasswordSecondFragment with the returned phone and user name; an
 * error dismisses it and shows a toast. The fragment registers on EventBus in onLazyInitView and
 * unregisters in onDestroyView, and pops itself when a later step posts the "updatePasswordForget"
 * tag.
 */
package com.belvevia.formaintenance.v4.personal

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.view.CustomProgress
import kotlinx.android.synthetic.main.qd_frag_update_password_first.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * UpdatePasswordFirstFragment  修改密码第一步.通过账号获取绑定手机号码
 */
class UpdatePasswordFirstFragment :  BaseFragmentV4<UpdatePasswordFirstContract.Presenter>(),UpdatePasswordFirstContract.View{
    override fun createPresenter(): UpdatePasswordFirstContract.Presenter? {
        return UpdatePasswordFirstPresenter()
    }

    /**
     * Inflating with a null parent means no container is used to build layout params for the root
     * view; the lint warning about this is suppressed.
     */
    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.qd_frag_update_password_first, null)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        EventBus.getDefault().register(this)
        toolBar?.let {
            it.title = "找回密码"
        }
        toolBar?.let {
            it.setNavigationOnClickListener {
                pop()
            }
        }
        // The button starts disabled; a user name supplied earlier through setUserName prefills
        // the field and enables it at once.
        tvConfirm.isEnabled = false
        if(!TextUtils.isEmpty(userName)){
            edtUserName.setText(userName)
            tvConfirm.setBackgroundResource(R.drawable.qd_circle_yellow)
            imgUserNameClear.visibility = View.VISIBLE
            tvConfirm.isEnabled = true
        }
        edtUserName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // The input is trimmed before the check, so whitespace alone disables the button and
            // hides the clear icon.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val userName = edtUserName.text.toString()
                if (!TextUtils.isEmpty(userName.trim())) {
                    tvConfirm.setBackgroundResource(R.drawable.qd_circle_yellow)
                    imgUserNameClear.visibility = View.VISIBLE
                    tvConfirm.isEnabled = true
                } else {
                    tvConfirm.setBackgroundResource(R.drawable.qd_circle_gray)
                    imgUserNameClear.visibility = View.GONE
                    tvConfirm.isEnabled = false
                }
            }
        })
        imgUserNameClear.setOnClickListener {
            // Setting empty text fires onTextChanged, which disables the button and hides this
            // icon.
            edtUserName.setText("")
        }
        tvConfirm.setOnClickListener {
            // The progress dialog is dismissed in getCheckCodeSuccess or getCheckCodeError.
            CustomProgress.show(activity, "", false, false, null)
            mPresenter?.let {
                it.checkCode(edtUserName.text.toString().trim())
            }
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * phone and userName come from the server lookup, not from the typed text.
     */
    override fun getCheckCodeSuccess(phone: String, userName: String) {
        CustomProgress.dismissDialog()
        val updatePasswordForgetFragment = UpdatePasswordSecondFragment()
        updatePasswordForgetFragment.setNormalData(phone, userName)
        startWithRoot(updatePasswordForgetFragment)
    }

    override fun getCheckCodeError(message: String) {
        CustomProgress.dismissDialog()
        showToast(message)
    }

    /**
     * Read only in onLazyInitView, so it must be set before this fragment is first shown to
     * prefill the field.
     */
    private var userName: String? = null
    fun setUserName(userName: String) {
        this.userName = userName
    }

    /**
     * Runs on the main thread, so pop() is safe to call here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPasswordUpdateResult(eventTag: EvenTag) {
        if ("updatePasswordForget" == eventTag.tag) {
            pop()
        }
    }
}
