/*
 * Scans a QR code to link a business account, then either reports the extracted business ID or
 * shows the raw scan text. The companion's launch checks camera and storage permissions before it
 * starts this screen, and onCreate checks them again and closes the screen if they are denied. A
 * scanned string reaches returnResult, either from the base capture flow or through
 * onActivityResult. It is parsed, its code part is decrypted, and the resulting ID is posted on
 * the EventBus. Any parse failure falls back to a result page instead.
 */
package com.belvevia.formaintenance.v4.personal.employee

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.EncryptionMode
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.google.zxing.activity.CaptureActivity
import com.jallalor.arch.common.extension.showToast
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.utils.toast.ToastUtils
import org.greenrobot.eventbus.EventBus

class ScanBusinessActivity : CaptureActivity() {
    /**
     * Read from the starting intent's "requestCode" extra. It is -1 when the intent or the extra
     * is absent, and launch adds no such extra.
     */
    private val mRequestCode: Int by lazy { intent?.getIntExtra("requestCode", -1) ?: -1 }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.return_new)
        title = "关联金粉店"
        checkPermission()
    }

    override fun onResume() {
        super.onResume()
        setScanerTips("扫描金粉店二维码\n金粉店二维码在资料页底部")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result whose request code equals mRequestCode is parsed. Any other
        // result is ignored here, after the superclass has seen it.
        if (resultCode == Activity.RESULT_OK && requestCode == mRequestCode) {
            val result = getActivityResult(data)
            returnResult(result)
        }
    }

    /**
     * 申请必要的权限
     */
    private fun checkPermission() {
        val strings = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The grant path does nothing because the scanner is already running. On denial, the toast
        // is shown and finish() closes the screen so it cannot run without the camera.
        JBTPermissionUtils.checkPermission(this, strings,
                object : PermissionListener {
                    override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {

                    }

                    override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
                        showToast("没有授权无法使用该功能")
                        finish()
                    }

                })

    }

    /**
     * Example: for text "…fansclub/invite?code=ABC&x=1", the code is "ABC". It is decrypted, and
     * if that gives "…businessid=42&…" the ID "42" is posted under tag "RQCoderResult". If either
     * marker is missing, split yields one element and [1] throws. Any exception in these steps is
     * caught, and the raw text is shown instead. Both paths finish this screen.
     */
    override fun returnResult(resultString: String) {
        try {
            val binduserCode = resultString.split("fansclub/invite?code=")[1].split("&")[0]
            val botBindAccount: String = EncryptionMode().decryptData(binduserCode)
            val businessId = botBindAccount.split("businessid=")[1].split("&")[0]
            EventBus.getDefault().post(EvenTag.build("RQCoderResult", businessId))
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
            val frag = ScanBusinessResultFrag().apply {
                this.result = resultString
            }
            WhiteContainerActivity.start(frag)
            finish()
        }

    }

    companion object {
        fun launch(context: Context?) {
            navigateKnotCodeScanner(context)
        }

        private fun navigateKnotCodeScanner(context: Context?) {
            // 跳转到扫描二维码界面
            val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // Checks the permissions through the caller's context before starting the screen. On
            // denial, only a toast is shown and no activity is started. A null context passes
            // through, and the start call is skipped by the safe call.
            JBTPermissionUtils.checkPermission(context, permissions,
                    object : PermissionListener {
                        override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {
                            val intent = Intent(context, ScanBusinessActivity::class.java)
                            context?.startActivity(intent)
                        }

                        override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
                            ToastUtils.showToast("没有授权无法使用该功能")
                        }

                    })
        }
    }
}
