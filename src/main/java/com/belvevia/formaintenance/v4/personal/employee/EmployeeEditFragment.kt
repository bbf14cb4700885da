/*
 * Creates a new employee account or edits an existing one, choosing the mode by whether
 * employeeBean is set when onLazyInitView runs. On start it asks the presenter for roles, which
 * fill roleBeanList for the role picker dialog. The submit button checks the form, shows a
 * blocking progress dialog and calls createUser or editUser. Every presenter callback dismisses
 * that dialog. On success the fragment posts an UpdateEmployeeList event on the default EventBus
 * and pops itself.
 */
package com.belvevia.formaintenance.v4.personal.employee

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Selection
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.dialog.RoleSelectHelper
import com.belvevia.formaintenance.interfaceclass.OnRoleSelectListener
import com.belvevia.formaintenance.util.DimenUtils
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.employee.EmployeeBean
import com.belvevia.formaintenance.v4.base.repository.service.employee.RoleBean
import com.belvevia.formaintenance.view.CustomProgress
import kotlinx.android.synthetic.main.qd_frag_employee_crate.view.*
import org.greenrobot.eventbus.EventBus

class EmployeeEditFragment : BaseFragmentV4<EmployeeEditContract.Presenter>(),EmployeeEditContract.View{


    /**
     * Read in onLazyInitView to pick edit mode, so it has to be assigned before the view
     * initialises; it is also compared with AppProperty.userName before the role dialog opens.
     */
    var employeeBean:EmployeeBean?=null
    private var popupWindow: PopupWindow?=null
    /**
     * Set only in onLazyInitView; decides whether submit calls editUser or createUser.
     */
    private var actionEdit:Boolean= false
    /**
     * Backs the role dialog, whose selection handler updates each entry's select flag in place; it
     * is replaced on every getRoleListSuccess.
     */
    val roleBeanList= ArrayList<RoleBean>()
    /**
     * Holds the role code sent to the presenter. It is null until a role is picked or filled in
     * from employeeBean, and checkForm refuses to submit while it is null.
     */
    var currentRole: String? = null

    override fun createPresenter(): EmployeeEditContract.Presenter? {
        return EmployeeEditPresenter()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qd_frag_employee_crate,null,false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The loading view stays up until the role list callback switches to the normal or error
        // view.
        view.layoutSmart.showLoadingView()
        view.toolBar?.setTitle("员工账号添加/编辑")

        view.toolBar.inflateMenu(R.menu.v4_menu_employee_edit)
        // The add item opens the QR code screen and is hidden in edit mode.
        val item = view.toolBar.menu.findItem(R.id.menu_item_add)
        item?.setOnMenuItemClickListener {
            val qrCoderFragment = EmployeeQRcoderFragment()
            this.startWithRoot(qrCoderFragment)
            true
        }

        // In edit mode the fields are filled from the bean and the login account cannot be
        // changed.
        if(this.employeeBean!=null){
            actionEdit = true
            view.toolBar?.menu?.findItem(R.id.menu_item_add)?.isVisible = false
            view.edtUserName.isEnabled = false
            view.edtNickName.setText(employeeBean?.nickName)
            view.edtUserName.setText(employeeBean?.userName)
            view.tvRole.text = employeeBean?.roleDesc
            view.edtUserName.isEnabled = false
            currentRole= employeeBean?.role

            // Places the cursor after the filled-in nickname.
            view.edtNickName.text.apply {
                Selection.setSelection(this,length)
            }
        }

        setListener()

        // Until this request succeeds, roleBeanList is empty and the role dialog has nothing to
        // offer.
        mPresenter?.getRoleList()
    }

    private fun setListener(){
        view.toolBar?.setNavigationOnClickListener {
            this.pop()
        }

        view.tvRoleNotice?.setOnClickListener {
            // The first tap builds the popup. Later taps dismiss the same popup and show it again
            // at the same offset: 24dp to the left and 12dp down, both converted to pixels.
            if (popupWindow==null){
                val view = layoutInflater.inflate(R.layout.qd_dialog_employee_role_notice,null,false)

                popupWindow = PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true)
                popupWindow?.showAsDropDown(this.view.tvRoleNotice,-DimenUtils.dip2px(activity as Context,24F), DimenUtils.dip2px(activity as Context,12F))
            }else{
                popupWindow?.dismiss()
                popupWindow?.showAsDropDown(view.tvRoleNotice,-DimenUtils.dip2px(activity as Context,24F), DimenUtils.dip2px(activity as Context,12F))
            }
        }

        view.findViewById<TextView>(R.id.tvRole).setOnClickListener {

            // the logged-in user cannot change their own role
            if(employeeBean?.userName != AppProperty.userName){
                RoleSelectHelper.newBaseDialogInstance(activity as Activity, roleBeanList, object : OnRoleSelectListener {
                    override fun onRoleSelect(bean: RoleBean) {
                        // Keeps a single selection: only the entry whose id matches gets select =
                        // true. currentRole stores the role code, while the label shows roleName.
                        for (roleBean in roleBeanList) {
                            if (roleBean.id == bean.id) {
                                roleBean.select = true
                                currentRole = bean.role
                                view.tvRole.text = bean.roleName
                            } else {
                                roleBean.select = false
                            }
                        }
                    }
                }).show()
            }
        }

        view.tvNext?.setOnClickListener {

            val nickName = view.edtNickName.text.toString()
            val userName = view.edtUserName.text.toString()

            // The progress dialog appears only after validation passes, and it is closed again in
            // each of the four create and edit callbacks.
            if(checkForm()){
                CustomProgress.show(activity,"",false,false,null)

                if(!actionEdit){
                    // checkForm has already ensured that currentRole is not null here.
                    mPresenter?.createUser(currentRole!!,nickName,userName)
                }else{
                    mPresenter?.editUser(currentRole!!,nickName,userName)
                }
            }
        }

    }

    /**
     * Checks nickname, then user name, then role, and stops at the first failure with its own
     * toast. For example, if both text fields are empty, only the nickname message is shown.
     */
    private fun checkForm(): Boolean {
        val nickName = view.edtNickName.text.toString()
        val userName = view.edtUserName.text.toString()


        if(nickName.isEmpty()){
            showToast("请输入员工姓名")
            return false
        }else if(userName.isEmpty()){
            showToast("请输入员工登录账号")
            return false
        }else if(currentRole==null){
            showToast("请选择角色")
            return false
        }

        return true
    }

    override fun getRoleListSuccess(roleList: List<RoleBean>) {

        view.layoutSmart.showNormal()

        // Clearing first keeps repeated loads from adding the same roles twice.
        roleBeanList.clear()
        roleBeanList.addAll(roleList)
    }

    override fun getRoleListError(message: String) {
        view.layoutSmart.showErrorView()
        showToast(message)
    }

    override fun createUserSuccess() {
        CustomProgress.dismissDialog()

        showToast("添加成功")

        // Any subscriber to the UpdateEmployeeList tag can reload its list. The event is posted
        // before this screen pops.
        EventBus.getDefault().post(EvenTag.build("UpdateEmployeeList",null))
        this.pop()
    }

    override fun createUserError(message: String) {
        CustomProgress.dismissDialog()
        showToast(message)
    }

    override fun editUserSuccess() {
        CustomProgress.dismissDialog()
        EventBus.getDefault().post(EvenTag.build("UpdateEmployeeList",null))
        showToast("编辑成功")
        this.pop()
    }

    override fun editUserError(message: String) {
        CustomProgress.dismissDialog()
        showToast(message)
    }
}
