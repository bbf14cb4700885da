/*
 * Shows the account and security page. onCreateView inflates the layout and caches its views in
 * fields. onLazyInitView then styles the header, wires the clicks, fills the user name and phone
 * number from AppProperty and registers with EventBus. The phone row opens
 * UpdatePhoneFirstFragment and the password row launches ModitfPwdActivity. An EvenTag tagged
 * "UpdatePhone" later makes initData re-read AppProperty, so the page shows the new number.
 * Registration lasts until onDestroyView, so the refresh only reaches a page whose view still
 * exists.
 */
package com.belvevia.formaintenance.activity.personal

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.personal.UpdatePhoneFirstFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 帐户和安全
 */
class AccountActivity() : ReplaceFragmentV4() {
    /**
     * Each view field stays null until onCreateView assigns it. initData dereferences text1 and
     * text2 with !!, so it must not run before the view is created.
     */
    private var linearBack: LinearLayout? = null
    private var tvCancle: TextView? = null
    private var tvMainTitle: TextView? = null
    private var divider_line: View? = null
    private var text1: TextView? = null
    private var text2: TextView? = null
    private var relat2: RelativeLayout? = null
    private var relat3: RelativeLayout? = null


    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_account, null, false)
        divider_line = view.findViewById(R.id.divider_line)
        tvMainTitle = view.findViewById(R.id.tvMainTitle)
        linearBack = view.findViewById(R.id.linearBack)
        tvCancle = view.findViewById(R.id.tvCancle)
        text1 = view.findViewById(R.id.account_text1)
        relat2 = view.findViewById(R.id.account_Relative2)
        relat3 = view.findViewById(R.id.account_Relative3)
        text2 = view.findViewById(R.id.account_text2)
        return view
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        divider_line?.visibility = View.GONE
        tvMainTitle?.text = getString(R.string.set_Account_security)
        tvCancle?.visibility = View.VISIBLE
        // context!! throws if the fragment is not attached to a host when this runs.
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.return_new)
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so without this step the
            // back arrow would have zero size; here the bounds are set to the drawable's minimum
            // width and height.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        }
        tvCancle?.setCompoundDrawables(drawable, null, null, null)
        setListener()
        initData()
        // the "UpdatePhone" tag (onPasswordUpdateResult) reaches this page only while registered
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    fun initData() {
        text1!!.text = AppProperty.userName
        // Stays null when no userInfo is loaded, and TextView shows null as empty text, so the
        // phone line is blank instead of failing.
        var phone: String? = null
        if(AppProperty.userInfo!=null)
        {
            phone= AppProperty.userInfo!!.telno
        }
        text2!!.text = phone
    }

    fun setListener() {
        linearBack?.setOnClickListener { pop() }
        relat2?.setOnClickListener { startWithRoot(UpdatePhoneFirstFragment()) }
        relat3?.setOnClickListener {
            val intent = Intent(context, ModitfPwdActivity::class.java)
            startActivity(intent)
        }
    }

    fun onEventMainThread(event: Event) {
        event.run {
            when (this) {
                Event.TELNO_GOTO_ACCOUNT -> {
                    initData()
                }
                else -> {}
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPasswordUpdateResult(eventTag: EvenTag) {
        // Any other tag is ignored.
        if("UpdatePhone" == eventTag.tag){

            initData()

        }
    }
}
