/*
 * Scans a barcode with the capture screen inherited from CaptureActivity, looks the product up
 * through the presenter, and posts the outcome on EventBus under the "materialProductAdd" tag
 * before closing. Callers enter through launch, which checks camera and storage permissions and
 * starts the activity only from the success callback. onCreate creates the presenter and attaches
 * this view, and returnResult depends on that. The scanned code is kept in rqCode so both lookup
 * callbacks can put it into ProductScannerResult. The options menu switches to manual code entry,
 * which opens ShopGoodsInputCodeFragment in a separate container activity and closes the scanner.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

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
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.repository.service.goods.ProductScannerResult
import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProduct
import com.belvevia.formaintenance.view.CustomProgress
import com.google.zxing.activity.CaptureActivity
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.lifecycle.AndroidLifecycleEvent
import com.jallalor.framework.activity.setupStatusBar
import com.jallalor.utils.toast.ToastUtils
import io.reactivex.subjects.BehaviorSubject
import me.yokeyword.fragmentation.ISupportFragment
import org.greenrobot.eventbus.EventBus

class ShopGoodsScannerActivity : CaptureActivity(), ShopGoodsScannerContract.View {

    companion object {
        fun launch(context: Context?){
            navigateKnotCodeScanner(context)
        }
        private fun navigateKnotCodeScanner(context: Context?) {
            // The scanner is started only from onSucceed; onFailed shows a toast and opens
            // nothing.
            JBTPermissionUtils.checkPermission(context, arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), object : PermissionListener {
                override fun onSucceed(requestCode: Int, grantPermissions: Array<out String>?) {
                    val intent = Intent(context, ShopGoodsScannerActivity::class.java)
                    context?.startActivity(intent)
                }

                override fun onFailed(requestCode: Int, deniedPermissions: Array<out String>?) {
                    ToastUtils.showToast("没有授权无法使用该功能")
                }
            })
        }
    }

    private var presenter: ShopGoodsScannerPresenter? = null
    /**
     * Last scanned code, set in returnResult and echoed into the ProductScannerResult by both
     * outcome callbacks so the receiver knows which code the result belongs to.
     */
    private var rqCode: String? = null

    // A new subject is handed out on every access
    override val subject: BehaviorSubject<AndroidLifecycleEvent>
        get() = BehaviorSubject.create()

    override fun onResume() {
        super.onResume()
        // Set in onResume, so the tip is applied each time the screen returns to the foreground.
        setScanerTips("将材料商品条形码放在框内，即可自动扫描")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.return_new)
        title = getString(R.string.qd_scan_qr_code)
        setupStatusBar()
        // The presenter exists from here on; returnResult calls it through a safe call, so a scan
        // result with no presenter starts no lookup.
        presenter = ShopGoodsScannerPresenter()
        presenter?.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_knot_code_input, menu)
        // The title is set in code and replaces whatever the menu resource defines.
        menu.findItem(R.id.menu_item_knot_code_input).apply {
            title = "输码查询"
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Manual entry opens the fragment through the startWithRoot override below, then finishes
        // the scanner so it is not left on the back stack behind the input screen.
        if (item.itemId == R.id.menu_item_knot_code_input) {
            startWithRoot(ShopGoodsInputCodeFragment())
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun returnResult(resultString: String?) {
        super.returnResult(resultString)
        // A null or empty scan shows a toast, starts no lookup and leaves the scanner open.
        if(TextUtils.isEmpty(resultString)){
            showToast("条码为空请重新扫码")
        }else{
            this.rqCode = "$resultString"
            presenter?.getProductByBarCode(rqCode!!)
            // The progress dialog opens after the request is issued and cannot be cancelled; both
            // lookup callbacks dismiss it.
            CustomProgress.show(this, "", true, false, null)
        }
    }

    override fun getContext(): Context? {
        return this
    }

    override fun showToast(message: String) {
        android.widget.Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * targetFragmentClass and includeTargetFragment are ignored; every fragment is hosted in a new
     * WhiteContainerActivity.
     */
    override fun startWithRoot(fragment: ISupportFragment, targetFragmentClass: Class<*>?, includeTargetFragment: Boolean) {
        WhiteContainerActivity.start(fragment)
    }

    override fun getActivity(): Activity? {
        return this
    }

    override fun showProgress(title: CharSequence?, message: CharSequence?) {
        CustomProgress.show(this, title, false, false, null)
    }

    override fun hideProgress() {
        CustomProgress.dismissDialog()
    }

    /**
     * Success and error both post a "materialProductAdd" event and finish, so the subscriber gets
     * one ProductScannerResult per lookup, with the flag telling which case occurred.
     */
    override fun getProductByBarCodeSuccess(data: ShopProduct) {
        CustomProgress.dismissDialog()
        val result = ProductScannerResult(true, data, rqCode)
        EventBus.getDefault().post(EvenTag.build("materialProductAdd", result))
        finish()
    }

    /**
     * The error message is not forwarded; the result carries only false, no product, and the
     * scanned code.
     */
    override fun getProductByBarCodeError(message: String) {
        CustomProgress.dismissDialog()
        val result = ProductScannerResult(false, null, rqCode)
        EventBus.getDefault().post(EvenTag.build("materialProductAdd", result))
        finish()
    }
}
