/*
 * Shows an About screen that binds its rows in onCreateView and wires their clicks in
 * onLazyInitView, after creating the LoginPresenter. The rows open an in-app web page, start a
 * phone call, open ClauseActivity, or start an update check. The update row shows a progress
 * dialog, and the presenter's reply comes back through onSuccess or onError, both of which dismiss
 * it. A newer server version is handed to VersionUpdate, whose instance onActivityResult later
 * uses to install the APK.
 */
package com.belvevia.formaintenance.activity.personal

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Lifecycle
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
import com.belvevia.formaintenance.interfaceclass.IMvpView
import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateResp
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.persenter.LoginPresenter
import com.belvevia.formaintenance.update.VersionUpdate
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.SharedFileUtils
import com.belvevia.formaintenance.v4.web.WebViewFragment
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.utils.app.AppUtils

import io.reactivex.subjects.BehaviorSubject


/**
 * Acts as both the hosted screen and the IMvpView that receives LoginPresenter results.
 */
class AboutActivity : ReplaceFragmentV4(), IMvpView {

    private var about_Relative1: RelativeLayout? = null
    private var about_Relative2: RelativeLayout? = null
    private var clause_Relative4: RelativeLayout? = null
    private var mAppVersion: TextView? = null
    /**
     * Created in onLazyInitView; the update row's click dereferences it with !!, so clicks must
     * come after lazy init.
     */
    internal var loginPresenter: LoginPresenter? = null
    private var clause_relative: RelativeLayout? = null

    private var divider_line: View? = null
    private var tvMainTitle: TextView? = null
    private var linearBack: LinearLayout? = null
    private var tvCancle: TextView? = null

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null root means the layout's root params are not resolved against
        // container, which is why InflateParams is suppressed.
        val view = inflater.inflate(R.layout.activity_about, null, false)
        divider_line = view.findViewById(R.id.divider_line) as View?
        tvMainTitle = view.findViewById(R.id.tvMainTitle) as TextView?
        linearBack = view.findViewById(R.id.linearBack) as LinearLayout?
        tvCancle = view.findViewById(R.id.tvCancle) as TextView?
        about_Relative1 = view.findViewById(R.id.about_Relative1) as RelativeLayout?
        about_Relative2= view.findViewById(R.id.about_Relative2) as RelativeLayout?
        clause_relative= view.findViewById(R.id.clause_Relative3) as RelativeLayout?
        clause_Relative4= view.findViewById(R.id.clause_Relative4) as RelativeLayout?
        mAppVersion=view.findViewById(R.id.textView6) as TextView?

        return view
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        // The toolbar is looked up again on each use, so it is not cached in a field.
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.run {
            setTitle(getString(R.string.title_about))
        }


        //设置返回键
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            pop()
        }
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized to
        // its minimum width and height first.
        val drawable1 = ContextCompat.getDrawable(context!!, R.drawable.return_new)
        drawable1?.run {
            setBounds(0, 0, getMinimumWidth(), getMinimumHeight())
        }
        tvCancle?.run {
            tvCancle!!.setCompoundDrawables(drawable1, null, null, null)
        }

        // The presenter is attached before setListener runs, so the update row always has a
        // presenter when clicked.
        loginPresenter = LoginPresenter()
        loginPresenter!!.attachView(this@AboutActivity)
        setListener()
        initData()
    }

/**
 * Fills the version label from the installed app's version name.
 */
fun initData() {
    mAppVersion?.setText(AppUtils.getAppVersionName(context))

}


    /**
     * Uses the views bound in onCreateView; the clause rows use !!, so they must exist in the
     * layout.
     */
    fun setListener() {
        linearBack?.setOnClickListener { pop() }//返回键

        // Passes a titled web page fragment to startWithRoot.
        about_Relative1?.setOnClickListener {
            val fragment = WebViewFragment()
            fragment.title = "官网"
            fragment.url = "https://www.official-site.example/cn/index.php"
            startWithRoot(fragment)

        }//官网

        // Hands the hotline number and the host activity to CommonUtils.phoneRelate.
        about_Relative2?.setOnClickListener (){
            CommonUtils.phoneRelate(activity,"4000000000")
        }//官方热线

        clause_relative!!.setOnClickListener {
            val intent = Intent(context, ClauseActivity::class.java)
            startActivity(intent)
        }//使用条款

        // The progress dialog shown here is closed by onSuccess or onError.
        clause_Relative4!!.setOnClickListener {
            CustomProgress.show(activity, "", false, false, null)
            loginPresenter!!.UpdateClient_presenter("0")
        }
    }


    /**
     * Does nothing beyond closing the dialog unless the reply is a successful CheckUpdateResp with
     * non-null data.
     */
    override fun onSuccess(`object`: Any) {
        CustomProgress.dismissDialog()
        if (`object` is CheckUpdateResp) {
            val checkUpdateResp = `object`
            if (checkUpdateResp.isSuccess) {
                val sharedFileUtils = SharedFileUtils.getInstance(context)
                if (checkUpdateResp.data != null) {
                    // Stores the offered build's size and version and resets oldApkSize to 0
                    // before the comparison, so these values are written even when no update
                    // follows.
                    sharedFileUtils.apkSize = checkUpdateResp.data.fileSize.toLong()
                    sharedFileUtils.oldApkSize = 0L
                    sharedFileUtils.apkVersion = checkUpdateResp.data.version
                    val bundle = Bundle()
                    bundle.putSerializable("data", `object`)
                    val version = checkUpdateResp.data.version
                    // For example, "V2.1.0" split on "V" gives ["", "2.1.0"], so versions[1] is
                    // "2.1.0".
                    val versions = version!!.split("V".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val version2 = versions[1]
                    val currentVersion = AppUtils.getAppVersionName(context)
                    // Drops the first character of the installed version name, so "V2.0.5" becomes
                    // "2.0.5" for comparison with version2.
                    val currentVersions = currentVersion.substring(1)
                    val apkPath = checkUpdateResp.data.path
                    val description = checkUpdateResp.data.description
                    try {
                        // Only a positive result from compareVersion starts the update; zero or
                        // negative shows the up-to-date toast.
                        if (CommonUtils.compareVersion(version2, currentVersions) > 0) {
                            updateApk(`object`)
                        } else {
                            showToast("当前已是最新版本")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    /**
     * Only closes the progress dialog; errorMsg and code are not shown.
     */
    override fun onError(errorMsg: String, code: Int) {
        CustomProgress.dismissDialog()
    }

    /**
     * Uses the same dialog as the update row, so hideLoading and onSuccess both close it.
     */
    override fun showLoading() {
        CustomProgress.show(context, "", false, false, null)
    }

    override fun hideLoading() {
        CustomProgress.dismissDialog()
    }

    /**
     * Kept so onActivityResult can reach the VersionUpdate that started the install request.
     */
    private var update: VersionUpdate? = null


    /**
     * Replaces any earlier VersionUpdate, so the install result always goes to the latest one.
     */
    private fun updateApk(checkUpdate: CheckUpdateResp) {
        update = VersionUpdate(this@AboutActivity, checkUpdate)
        update!!.checkUpdateInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request RESULT_RETURN_INSTAL with RESULT_OK installs the APK via the VersionUpdate
        // created in updateApk; that dereference throws if update is still null.
        if (resultCode == Activity.RESULT_OK && requestCode == VersionUpdate.RESULT_RETURN_INSTAL) {
            update!!.installApk(false)
        }
    }

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> {
        return BehaviorSubject.create<Lifecycle.Event>()
    }
}
