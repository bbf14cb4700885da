package com.belvevia.formaintenance.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import com.belvevia.formaintenance.constant.URLConfig
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.employee.EmployeeBean
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * The store's invite: a link `…/fansclub/invite?code=<code>` whose code is the encrypted
 * "businessid=<id>" (and the invited account), read back by ScanBusinessActivity and the knot-code
 * scanner. It is shared to WeChat, or shown as a QR code when WeChat is absent.
 */
object WeChatSDK {

    /**
     * Setting this package on the intent sends the share straight to WeChat, with no app chooser.
     */
    private const val WECHAT_PACKAGE = "com.tencent.mm"
    /**
     * Requested width and height in pixels. QRCodeWriter scales the code to fill this size, and
     * the bitmap takes the matrix's own size.
     */
    private const val QR_SIZE = 600

    fun inviteLink(businessInfo: BusinessInfo?, employeeBean: EmployeeBean? = null): String {
        // A null business gives an empty id after "businessid=". The username part is added only
        // when an employee is given.
        var data = "businessid=${businessInfo?.businessId.orEmpty()}"
        if (employeeBean != null) {
            data += "&username=${employeeBean.userName}"
        }
        return URLConfig.HOST_SHARE + "fansclub/invite?code=" + EncryptionMode().encryptData(data)
    }

    /**
     * Hands the invite link to WeChat's share screen; false when WeChat can't take it.
     */
    fun shareLink(activity: Activity?, businessInfo: BusinessInfo?, employeeBean: EmployeeBean? = null): Boolean {
        activity ?: return false
        val title = businessInfo?.abbreviation.orEmpty()
        val intent = Intent(Intent.ACTION_SEND)
                .setPackage(WECHAT_PACKAGE)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "$title ${inviteLink(businessInfo, employeeBean)}".trim())
        return try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /**
     * The invite link as a black-on-white QR code.
     */
    fun shareLinkRQCoder(activity: Activity?, businessInfo: BusinessInfo?, employeeBean: EmployeeBean? = null): Bitmap {
        // MARGIN 1 keeps a quiet zone one module wide around the code.
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
        val matrix = QRCodeWriter().encode(inviteLink(businessInfo, employeeBean), BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints)
        // Pixels go row by row: index y * width + x, one colour per matrix cell.
        val pixels = IntArray(matrix.width * matrix.height)
        for (y in 0 until matrix.height) {
            for (x in 0 until matrix.width) {
                pixels[y * matrix.width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
