/*
 * Runs the last step of the password reset flow: the user types a new password, can toggle whether
 * it is masked, and submits it to the presenter together with a user name. The user name must be
 * handed in through setUserName before confirm is tapped. The confirm button is enabled only while
 * the trimmed text is non-empty. On success a dialog is shown, and after two seconds the fragment
 * posts an EventBus event carrying the user name and pops. Back navigation asks the user to
 * confirm before leaving.
 */
package com.belvevia.formaintenance.v4.personal

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.ui.widget.CenterToolBar

import org.greenrobot.eventbus.EventBus

class UpdatePasswordSThirdFragment : BaseFragmentV4<UpdatePasswordThirdContract.Presenter>(), UpdatePasswordThirdContract.View {

    /**
     * True means the field is masked and shows the eye-off icon; the eye icon's click listener
     * flips it.
     */
    private var  openEye:Boolean=false
    /**
     * Read with !! when confirm is tapped, so it must be non-null by then, or the click throws.
     */
    private var userName: String?=null

    override fun createPresenter(): UpdatePasswordThirdContract.Presenter? {
        return UpdatePasswordThirdPresenter()
    }


    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return  inflater.inflate(R.layout.qd_update_password_third, null)
    }

    /**
     * The toolbar's back arrow goes through reBack's confirmation dialog instead of popping
     * directly.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
       super.onLazyInitView(savedInstanceState)

        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("设置新密码")
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            reBack()
        }
        setListener()
        initData()
    }



    private fun initData(){
        // The field starts masked: true here pairs with the password input type and the eye-off
        // icon, the same state as the toggle's else branch.
        openEye=true

        requireView().findViewById<EditText>(R.id.edtUserPassWord).inputType=InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        requireView().findViewById<ImageView>(R.id.imgUserPasswordEye).setBackgroundResource(R.drawable.qd_icon_eye_off)
    }
    private fun setListener(){

        requireView().findViewById<EditText>(R.id.edtUserPassWord).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

              val  userPassWord:String  = requireView().findViewById<EditText>(R.id.edtUserPassWord).text.toString()

                 // Whitespace-only input counts as empty: "   " keeps confirm gray and disabled
                 // and hides the eye icon.
                 if (!TextUtils.isEmpty(userPassWord.trim())){
                     requireView().findViewById<TextView>(R.id.tvConfirm).setBackgroundResource(R.drawable.qd_circle_yellow)
                     requireView().findViewById<TextView>(R.id.tvConfirm).isEnabled=true
                     requireView().findViewById<ImageView>(R.id.imgUserPasswordEye).visibility = View.VISIBLE
                 }else{
                     requireView().findViewById<TextView>(R.id.tvConfirm).setBackgroundResource(R.drawable.qd_circle_gray)
                     requireView().findViewById<TextView>(R.id.tvConfirm).isEnabled=false
                     requireView().findViewById<ImageView>(R.id.imgUserPasswordEye).visibility = View.INVISIBLE
                 }


            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        requireView().findViewById<ImageView>(R.id.imgUserPasswordEye).setOnClickListener {
            // Each tap flips openEye and swaps the input type and icon together, so the flag, the
            // field and the icon stay in step.
            if (openEye){
                openEye =false

                requireView().findViewById<EditText>(R.id.edtUserPassWord).inputType=InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                requireView().findViewById<ImageView>(R.id.imgUserPasswordEye).setBackgroundResource(R.drawable.qd_icon_eye_on)
            }else{
                openEye=true
                requireView().findViewById<EditText>(R.id.edtUserPassWord).inputType=InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                requireView().findViewById<ImageView>(R.id.imgUserPasswordEye).setBackgroundResource(R.drawable.qd_icon_eye_off)
            }
        }

        requireView().findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // The progress dialog is shown non-cancelable and is closed only in
            // updatePasswordSuccess or updatePasswordError.
            CustomProgress.show(activity, "", false, false, null)
            // The password is trimmed before sending, so leading and trailing spaces are never
            // submitted.
            mPresenter?.updatePassword(userName!!, requireView().findViewById<EditText>(R.id.edtUserPassWord).text.toString().trim())
        }
    }



    fun setUserName(userName: String) {
        this.userName=userName
    }


    /**
     * Only the right-hand button pops; the left-hand one just closes the dialog and leaves the
     * user on this step.
     */
    fun reBack() {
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


    override fun updatePasswordSuccess() {
        CustomProgress.dismissDialog()

        var dialog:Dialog = CommonDialogHelper.builder().withContext(activity)
                .withContentWords("修改成功")
                .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                    override fun onRightClick() {
                        pop()

                    }
                })
                .build().showCommonDialog()
        // Two seconds after success, this closes the dialog, posts the "updatePasswordForget" tag
        // with the user name and pops. Tapping the dialog's right button earlier pops immediately.
        Handler().postDelayed({
                dialog.dismiss()

                    EventBus.getDefault().post(EvenTag.build("updatePasswordForget",this.userName))
                 pop()

        } , 2000)
    }
    override fun updatePasswordError(message: String) {
        // Closing the progress dialog lets the user edit the password and tap confirm again.
        CustomProgress.dismissDialog()
        showToast(message)
    }



}
