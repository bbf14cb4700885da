/*
 * Scans a code to close an order, first asking for the camera permission, and hands the scanned
 * text back to the caller. The launch helpers put the request code and order id into the intent.
 * The activity returns them under KEY_RESULT and KEY_OID, which getKnotCodeResult and
 * getKnotCodeOid read back. Before it branches, returnResult sets the result. Invite-link content
 * is decoded into a business id, and any other text goes to the OrderDonePresenter attached in
 * onCreate. The presenter's view callbacks open fragments in a WhiteContainerActivity.
 */
package com.belvevia.formaintenance.module.main.order.maintain.knotcode

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.main.order.knotorder.KnotCodeOrderDetailsFragment
import com.belvevia.formaintenance.util.EncryptionMode
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.belvevia.formaintenance.v4.main.index.IOrderDoneContract
import com.belvevia.formaintenance.v4.main.index.OrderDonePresenter
import com.belvevia.formaintenance.v4.personal.employee.GoldStoreComeInFragment
import com.belvevia.formaintenance.v4.personal.employee.ScanBusinessResultFrag
import com.belvevia.formaintenance.activity.common.RQCoderResultActivity
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.view.CustomProgress
import com.google.zxing.activity.CaptureActivity
import com.jallalor.arch.common.interfacedef.IStartActivityAble
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.lifecycle.AndroidLifecycleEvent
import com.jallalor.framework.activity.setupStatusBar
import com.jallalor.framework.mvp.getContext
import com.jallalor.framework.mvp.startActivityForResult
import com.jallalor.utils.toast.ToastUtils

import io.reactivex.subjects.BehaviorSubject

import me.yokeyword.fragmentation.ISupportFragment

import org.greenrobot.eventbus.EventBus

/**
 * Launches the scanner from any IStartActivityAble once the camera permission is granted.
 * requestCode serves as the startActivityForResult code and is also stored as an extra, so the
 * scanner can match it in its own onActivityResult. oid is passed through untouched and comes back
 * in the result.
 */
fun navigateKnotCodeScanner(
    from: IStartActivityAble,
    requestCode: Int,
    oid: String
) {
    JBTPermissionUtils.checkPermission(from.context, arrayOf(Manifest.permission.CAMERA), object : PermissionListener {
        override fun onSucceed(permissionRequestCode: Int, grantPermissions: Array<out String>) {
            val intent = Intent(from.context, KnotCodeScannerActivity::class.java)
            intent.putExtra(KEY_REQ_CODE, requestCode)
            intent.putExtra(KEY_OID, oid)
            from.startActivityForResult(intent,requestCode)
        }

        // On denial nothing is started, so the caller never receives a result for requestCode.
        // Only a toast is shown.
        override fun onFailed(permissionRequestCode: Int, deniedPermissions: Array<out String>) {
            ToastUtils.showToast("没有授权无法使用该功能")
        }
    })
}

/**
 * The same scanner opened from an order screen's view (IBaseMvpView): the scanned code returns to
 * that view's onActivityResult under requestCode.
 */
fun IBaseMvpView.navigateKnotCodeScanner(requestCode: Int, oid: String) {
    // With no context it returns at once, with no permission prompt and no toast.
    val context = getContext() ?: return
    JBTPermissionUtils.checkPermission(context, arrayOf(Manifest.permission.CAMERA), object : PermissionListener {
        override fun onSucceed(permissionRequestCode: Int, grantPermissions: Array<out String>) {
            startActivityForResult(Intent(context, KnotCodeScannerActivity::class.java)
                .putExtra(KEY_REQ_CODE, requestCode).putExtra(KEY_OID, oid), requestCode)
        }

        override fun onFailed(permissionRequestCode: Int, deniedPermissions: Array<out String>) {
            ToastUtils.showToast("没有授权无法使用该功能")
        }
    })
}

/**
 * Returns null for a null intent or a missing extra. The Bundle overload reads the same key for
 * callers that already hold the extras.
 */
fun getKnotCodeResult(data: Intent?): String? {
    return data?.getStringExtra(KEY_RESULT)
}

fun getKnotCodeResult(data: Bundle?): String? {
    return data?.getString(KEY_RESULT)
}

fun getKnotCodeOid(data: Intent?): String? {
    return data?.getStringExtra(KEY_OID)
}

/**
 * Launcher, activity and result readers all share these keys.
 */
const val KEY_RESULT = "result"
const val KEY_REQ_CODE = "requestCode"
const val KEY_OID = "oid"

/**
 * Description: <扫码结单扫描页><br>
 */
class KnotCodeScannerActivity : CaptureActivity(), IOrderDoneContract.View {

    /**
     * Read lazily from the launching intent. It falls back to -1 when the extra is absent, and
     * then only a nested result with code -1 would be accepted.
     */
    private val mRequestCode: Int by lazy {
        intent?.getIntExtra(KEY_REQ_CODE, -1) ?: -1
    }
    /**
     * An empty string when no oid was passed, and it is still written into the result.
     */
    private val mOid: String by lazy {
        intent?.getStringExtra(KEY_OID) ?: ""
    }
    /**
     * 获取当前Fragment绑定的Activity观察的生命周期
     *
     * @return 返回生命周期
     */
    override val subject: BehaviorSubject<AndroidLifecycleEvent> get() {
        return BehaviorSubject.create()
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.return_new)
        setTitle(getString(R.string.qd_scan_qr_code))
        // Attached here and detached in onDestroy, so presenter callbacks reach this view only
        // while it is alive.
        mPresenter = OrderDonePresenter()
        mPresenter?.attachView(this)
        setupStatusBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_knot_code_input, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_knot_code_input) {
            // Posts a payload-less "knotCodeInput" event and closes. No setResult has run, so the
            // caller sees RESULT_CANCELED unless a scan already set a result.
            EventBus.getDefault().post(EvenTag.build("knotCodeInput", null))
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful nested result carrying this activity's own request code is handled.
        // Its text is then treated exactly as a scan.
        if (resultCode == Activity.RESULT_OK && requestCode == mRequestCode){
            returnResult(CaptureActivity.getActivityResult(data))
        }
    }

    private var mPresenter: OrderDonePresenter? = null

    /**
     * The result is set before any branch, so the caller gets RESULT_OK with the raw text and oid
     * whenever this activity finishes, even after opening another screen.
     */
    override fun returnResult(resultString: String?) {
        val resultIntent = Intent()
        val bundle = Bundle()
        bundle.putString(KEY_RESULT, resultString)
        bundle.putString(KEY_OID, mOid)
        resultIntent.putExtras(bundle)
        this.setResult(Activity.RESULT_OK, resultIntent)
        // A null or empty scan only shows a toast and the scanner stays open, yet a RESULT_OK with
        // an empty result is already set.
        if(!TextUtils.isEmpty(resultString)){
            if(resultString!!.contains("fansclub/invite?code=")){  //扫瞄注册联盟个人二维码
                scanBusinessQRCoderResult(resultString)
            }else{
                // Only onError is overridden here. Any failure shows the raw text in an
                // RQCoderResultActivity fragment and closes the scanner.
                mPresenter?.fetchGrabCheck(resultString, object : UiObserver<GrabCheckOrderDetailsResponse>(this){
                    override fun onError(e: Throwable) {
                        super.onError(e)

                        val fragment = RQCoderResultActivity()
                        fragment.style {  setStyle(R.style.AppThemeV4_Light) }
                        fragment.onGetBunlde(resultString)
                        startWithRoot(fragment)
                        finish()
                    }
                })
            }
        }else{
            showToast("结单吗为空")
        }

    }

    override fun getContext(): Context {
        return this
    }

    /**
     * Opens the order details with the response and the scanned code. Unlike the error path, the
     * scanner is not finished.
     */
    override fun gotoOrderDetails(resp: GrabCheckOrderDetailsResponse, checkCode: String) {
        val fragment = KnotCodeOrderDetailsFragment()
        fragment.setOrderInfo(resp)
        fragment.setKnotCode(checkCode)
        fragment.style { setStyle(R.style.AppThemeV4_Light) }
        startWithRoot(fragment)
    }

    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * The target class and include flag are ignored. Every call starts a new
     * WhiteContainerActivity hosting the fragment.
     */
    override fun startWithRoot(fragment: ISupportFragment, targetFragmentClass: Class<*>?, includeTargetFragment: Boolean) {
        WhiteContainerActivity.start(fragment)
    }

    override fun getActivity(): Activity? {
        return this
    }

    /**
     * Only the title is passed on; the message is dropped.
     */
    override fun showProgress(title: CharSequence?, message: CharSequence?) {
        CustomProgress.show(this, title, false, false, null)
    }

    override fun hideProgress() {
        CustomProgress.dismissDialog()
    }

    /**
     * Example: "…fansclub/invite?code=ABC&from=app" is split to "ABC", decrypted, and then
     * "businessid=42&k=v" is cut to "42". A missing code, a null decryption or a missing
     * businessid throws, and then ScanBusinessResultFrag shows the raw text instead.
     */
    private fun scanBusinessQRCoderResult(resultString: String) {
        try {
            val codeSplit = resultString.split("fansclub/invite?code=")
            val code = codeSplit[1].split("&")[0]
            val value = EncryptionMode().decryptData(code)
            val businessid = value!!.split("businessid=")[1].split("&")[0]
            val fragment = GoldStoreComeInFragment()
            fragment.businessId = businessid
            startWithRoot(fragment)

            finish()
        } catch (e: Exception) {
            e.printStackTrace()
            val frag = ScanBusinessResultFrag()
            frag.result = resultString
            WhiteContainerActivity.start(frag)
            finish()
        }
    }
}
