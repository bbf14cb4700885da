/*
 * Shows the settings page. onLazyInitView titles the toolbar, makes its navigation button pop this
 * fragment, sets the fault switch from SharedFileUtils and wires the rows; for the CLIENT_HJG
 * client it also hides the account, about and logout entries. The Account and About rows start
 * their pages. The logout button asks for confirmation and then posts Event.SETPWD_GOTO_ACCOUNT on
 * EventBus for another subscriber to act on. The switch writes each change back to
 * SharedFileUtils.isFaultContent. Every lookup goes through view!!, so it relies on onCreateView
 * having returned the layout first.
 */
package com.belvevia.formaintenance.activity.personal

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.RelativeLayout

import cn.qqtheme.framework.utils.JBTSharedPreference

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.SharedFileUtils
import com.belvevia.formaintenance.widget.IosSwitch
import com.jallalor.arch.ui.widget.CenterToolBar

import org.greenrobot.eventbus.EventBus

/**
 * 设置
 */
class SettingActivity : ReplaceFragmentV4() {
    private var mSharedFileUtils: SharedFileUtils? = null
    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_sset, null, false)
    }


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val toolBar = view!!.findViewById<CenterToolBar>(R.id.toolBar)
        toolBar?.title = resources!!.getString(R.string.string_set)
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }
        mSharedFileUtils = SharedFileUtils.getInstance(context)
        // The stored value is applied before setListener attaches mOnCheckedChangeListener, so
        // this initial check does not trigger a write back to preferences.
        view!!.findViewById<IosSwitch>(R.id.swithFaultState).isChecked = mSharedFileUtils!!.isFaultContent
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.return_new)
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        }
        setListener()
        initData()
        // A missing "fromClient" value falls back to CLIENT_QD, so entries are hidden only when
        // CLIENT_HJG is stored explicitly.
        val fromClient = JBTSharedPreference.getCustomAppIntProfile(AppProperty.CLIENT, AppProperty.CLIENT_QD)
        if (fromClient == AppProperty.CLIENT_HJG) {
            // 客户端为1002时隐藏账户和安全、退出登录及关于入口
            view!!.findViewById<RelativeLayout>(R.id.set_Relative1)?.setVisibility(View.GONE)
            view!!.findViewById<Button>(R.id.set_button)?.setVisibility(View.GONE)
            view!!.findViewById<RelativeLayout>(R.id.set_Relative2)?.setVisibility(View.GONE)
        }
    }

    fun initData() {}

    fun setListener() {
        // 账户和安全
        view!!.findViewById<RelativeLayout>(R.id.set_Relative1)?.setOnClickListener {
            start(AccountActivity())
        }
        view!!.findViewById<RelativeLayout>(R.id.set_Relative2)?.
        setOnClickListener { start(AboutActivity()) }
        view!!.findViewById<Button>(R.id.set_button)?.setOnClickListener {
            // Only the confirm button posts the logout event; the cancel button just dismisses the
            // dialog and nothing is posted.
            DialogUtils.showTwoOptionsDialog(context,
                "提示", "确认要退出当前帐号吗?", getString(R.string.qd_confirm), DialogInterface.OnClickListener { _, _ ->
                EventBus.getDefault().post(Event.SETPWD_GOTO_ACCOUNT)
            }, "取消", DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
        }
        view!!.findViewById<IosSwitch>(R.id.swithFaultState).setOnCheckedChangeListener(mOnCheckedChangeListener)
    }

    /**
     * Created along with the fragment but only invoked once setListener has attached it to the
     * switch, by which time onLazyInitView has already assigned mSharedFileUtils.
     */
    private val mOnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            mSharedFileUtils!!.isFaultContent = isChecked
        }
}
