/*
 * Opens the system camera from a fragment so the photo is written into the given file, and returns
 * the Uri passed to the camera app.
 */
package com.belvevia.formaintenance.module.common.kt

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.content.FileProvider
import java.io.File

fun Fragment.openCameraCapture(file: File, requestCode: Int): Uri {
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    val uri: Uri
    // Up to API 23 a plain file Uri is passed. Newer versions use a FileProvider whose authority
    // is the package name plus ".fileprovider". This path needs the fragment to be attached, or
    // activity!! throws.
    if (Build.VERSION.SDK_INT <= 23) {
        uri = Uri.fromFile(file)
    } else {
        val activity: Activity = activity!!
        uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)
        // Every activity that can handle the capture intent gets read and write access to the
        // content Uri, so whichever camera app is chosen can write the photo.
        val resInfoList = activity.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        for (resolvedIntentInfo in resInfoList) {
            val packageName = resolvedIntentInfo.activityInfo.packageName
            activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
    startActivityForResult(intent, requestCode)
    // The caller can keep this Uri to read the photo when the result for requestCode comes back.
    return uri
}
