/*
 * Second step of a password-recovery flow. It shows the user name and a masked phone number, runs
 * a 60-second countdown before a new code can be requested, and sends the entered check code to
 * the presenter for verification. The caller supplies the phone and user name through
 * setNormalData. Each request shows a CustomProgress dialog, and every presenter callback
 * dismisses it. A successful check opens the third step with the user name, and an EventBus event
 * tagged "updatePasswordForget" pops this page.
 */
package com.belvevia.formaintenance.v4.personal

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.ui.widget.CenterToolBar

import java.text.MessageFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpdatePasswordSecondFragment : BaseFragmentV4<UpdatePasswordSecondContract.Presenter>(),
    UpdatePasswordSecondContract.View {

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without a parent, so layout params on its root element are not
        // applied; the lint warning for this is suppressed above.
        return inflater.inflate(R.layout.qd_update_password_second, null)
    }

    //记录手机号
    private var phoneNumber: String? = null
    /**
     * Shown in tvUserName, sent with the code request and handed to the third step; it is set only
     * through setNormalData.
     */
    private var userName: String? = null

    //用来获取验证码的倒计时
    private var timer: CountDownTimer? = null

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Paired with the unregister in onDestroyView, so onPasswordUpdateResult receives events
        // while this view exists.
        EventBus.getDefault().register(this)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("找回密码")
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            // Back on the toolbar asks for confirmation first, through reBack.
            reBack()
        }
        setListener()
        initData()
    }

    override fun createPresenter(): UpdatePasswordSecondContract.Presenter? {
        return UpdatePasswordSecondPresenter()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
        timer?.cancel()
        timer = null
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        requireView().findViewById<TextView>(R.id.tvUserName).text = userName
        requireView().findViewById<TextView>(R.id.tvPhone).text =
            phoneNumber?.subSequence(0, 3).toString() + "****" + phoneNumber?.subSequence(7, 11)
        // Next stays disabled until the TextWatcher below sees a non-blank code.
        requireView().findViewById<TextView>(R.id.tvNext).isEnabled = false

        //倒计时60秒，一次1秒
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                requireView().findViewById<TextView>(R.id.tvTime).text =
                    MessageFormat.format("{0}s", millisUntilFinished / 1000)
                requireView().findViewById<TextView>(R.id.tvTime).isClickable = false
            }

            override fun onFinish() {
                requireView().findViewById<TextView>(R.id.tvTime).text = "重新获取验证码"
                requireView().findViewById<TextView>(R.id.tvTime).isClickable = true
                timer?.cancel()
            }
        }
        timer?.start()
    }

    private fun setListener() {
        requireView().findViewById<EditText>(R.id.edtCheckCode).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The local phoneNumber holds the text of edtCheckCode; trimming makes
                // whitespace-only input count as empty, which keeps Next gray and disabled.
                val phoneNumber = requireView().findViewById<EditText>(R.id.edtCheckCode).text.toString()
                if (!TextUtils.isEmpty(phoneNumber.trim())) {
                    requireView().findViewById<TextView>(R.id.tvNext).setBackgroundResource(R.drawable.qd_circle_yellow)
                    requireView().findViewById<TextView>(R.id.tvNext).isEnabled = true
                } else {
                    requireView().findViewById<TextView>(R.id.tvNext).setBackgroundResource(R.drawable.qd_circle_gray)
                    requireView().findViewById<TextView>(R.id.tvNext).isEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        requireView().findViewById<TextView>(R.id.tvTime).setOnClickListener {
            //获取验证码
            CustomProgress.show(activity, "", false, false, null)
            // Both !! throw if setNormalData was not called before the click.
            mPresenter?.getCheckCodeByPhone(phoneNumber!!, userName!!)

        }

        requireView().findViewById<TextView>(R.id.tvNext).setOnClickListener {
            //校验验证码
            CustomProgress.show(activity, "", false, false, null)
            // The field text is sent untrimmed; the result arrives in checkCodeSuccess or
            // checkCodeError.
            mPresenter?.checkCode(phoneNumber!!,requireView().findViewById<EditText>(R.id.edtCheckCode).text.toString())
        }
    }


    /**
     * The countdown is cancelled before leaving because onTick and onFinish call requireView(),
     * which throws once the view is gone.
     */
    override fun pop() {
        timer?.cancel()
        timer = null
        super.pop()
    }

    fun reBack() {
        // Confirming with the right button pops this page, which also stops the timer.
        CommonDialogHelper.builder().withContext(activity)
            .withTitleWords("温馨提示")
            .withContentWords("找回密码业务还未完成，是否要返回?")
            .withLeftWords("取消")
            .withRightWords("确定")
            .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                override fun onRightClick() {
                    pop()
                }
            })
            .build().showAuthDialog()
    }

    /**
     * Must be called before the view is lazily initialized, since initData reads both values to
     * fill the header.
     */
    fun setNormalData(phoene: String, userName: String) {
        this.phoneNumber = phoene
        this.userName = userName
    }

    override fun getCheckCodeSuccess(phone: String, userName: String) {
        CustomProgress.dismissDialog()
        showToast("验证码以发送")
        // Restarts the 60-second countdown, which makes tvTime unclickable again.
        timer?.start()
    }

    override fun getCheckCodeError(message: String) {
        CustomProgress.dismissDialog()
        showToast(message)
    }

    override fun checkCodeSuccess() {
        CustomProgress.dismissDialog()
        val fragment = UpdatePasswordSThirdFragment()
        // userName must be non-null here; it is the only value passed to the third step.
        fragment.setUserName(userName!!)
        startWithRoot(fragment)
    }

    override fun checkCodeError(message: String) {
        CustomProgress.dismissDialog()
        showToast(message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPasswordUpdateResult(eventTag: EvenTag) {
        // Any other tag is ignored.
        if ("updatePasswordForget" == eventTag.tag) {
            pop()
        }
    }

}
