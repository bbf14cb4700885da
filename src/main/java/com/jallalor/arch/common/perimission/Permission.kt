/*
 * Wraps AndPermission requests as Context extensions that report results through optional
 * callbacks. Runtime requests flatten permission groups into one list and show a rationale. On
 * denial they check whether any permission is always denied; if so, a dialog offers the system
 * settings screen, and on return the permissions are rechecked to pick the granted or denied
 * callback. Overlay requests map straight to callbacks. Package installs first need storage, then
 * the install permission for the given file.
 */
package com.jallalor.arch.common.perimission

import android.content.Context
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import com.jallalor.arch.common.R
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import com.yanzhenjie.permission.Setting
import java.io.File

/**
 * Groups are joined in the order given with duplicates kept, so two groups of two names each
 * become one request for four names.
 */
fun Context.requestPermissionGroupForRuntime(onGranted: ((data: List<String>) -> Unit)? = null, onDenied: ((data: List<String>) -> Unit)? = null, vararg permissionGroups: Array<String>) {
    val realPermission = mutableListOf<String>()
    permissionGroups.forEach {
        realPermission.addAll(it)
    }
    requestPermissionForRuntime(onGranted, onDenied, *realPermission.toTypedArray())
}

/**
 * onDenied can be reached here directly, or later through the dialog's cancel button or a failed
 * recheck after settings.
 */
fun Context.requestPermissionForRuntime(onGranted: ((data: List<String>) -> Unit)? = null, onDenied: ((data: List<String>) -> Unit)? = null, vararg permissions: String) {
    AndPermission.with(this).runtime()
            .permission(*permissions)
            .rationale(RuntimeRationale())
            .onGranted(Action<List<String>> {
                onGranted?.invoke(it)
            })
            .onDenied(Action<List<String>> {
                // If the user chose not to be asked again, asking again at runtime would not show
                // a prompt, so the user is sent toward settings instead.
                if (AndPermission.hasAlwaysDeniedPermission(this@requestPermissionForRuntime, it)) {
                    showSettingDialog(onGranted, onDenied, it)
                } else {
                    onDenied?.invoke(it)
                }
            })
            .start()
}

fun Context.showSettingDialog(onGranted: ((data: List<String>) -> Unit)? = null, onDenied: ((data: List<String>) -> Unit)? = null, permissions: List<String>) {
    //你的权限申请失败，是否进入系统的设置中?
    val permissionNames = Permission.transformText(this@showSettingDialog, permissions)
    // The readable permission names are joined one per line and passed as the format argument of
    // the string resource.
    val permissionText = getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames))

    // The dialog cannot be cancelled, so it closes only through a button, and each button leads on
    // to a callback.
    AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(R.string.title_dialog)
            .setMessage(permissionText)
            .setPositiveButton(R.string.setting) { dialog, which ->
                setPermission(onGranted, onDenied, permissions)
            }
            .setNegativeButton(R.string.cancel) { dialog, which ->
                onDenied?.invoke(permissions)
            }
            .show()
}

/**
 * The recheck covers the whole list, so onGranted runs only if every permission is now held;
 * otherwise onDenied gets the full list.
 */
fun Context.setPermission(onGranted: ((data: List<String>) -> Unit)? = null, onDenied: ((data: List<String>) -> Unit)? = null, permissions: List<String>) {
    AndPermission.with(this@setPermission)
            .runtime()
            .setting()
            .onComeback(Setting.Action {
                //重新检查权限
                if (AndPermission.hasPermissions(this, permissions.toTypedArray())) {
                    //授予权限
                    onGranted?.invoke(permissions)
                } else {
                    //没有授予权限
                    onDenied?.invoke(permissions)
                }
            }).start()
}

/**
 * 请求悬浮窗权限
 */
fun Context.requestPermissionForAlertWindow(onGranted: (() -> Unit)? = null, onDenied: (() -> Unit)? = null) {
    // Overlay results carry no data, so these callbacks take no arguments.
    AndPermission.with(this@requestPermissionForAlertWindow).overlay()
            .rationale(OverlayRationale())
            .onGranted(Action<Void> {
                onGranted?.invoke()
            })
            .onDenied(Action<Void> {
                onDenied?.invoke()
            })
            .start()
}

/**
 * 先请求存储权限，再请求未知应用安装权限
 */
fun Context.requestPermissionForInstallPackage(file: File, onGranted: ((data: File) -> Unit)? = null, onDenied: ((File) -> Unit)? = null) {
    // A storage denial reports the file to onDenied, and the install permission is then never
    // asked for.
    AndPermission.with(this@requestPermissionForInstallPackage).runtime()
            .permission(*Permission.Group.STORAGE)
            .rationale(RuntimeRationale())
            .onGranted(Action<List<String>> {
                // Unlike requestPermissionForRuntime, a denial on this path offers no settings
                // dialog.
                installPackage(file, onGranted, onDenied)
            })
            .onDenied(Action<List<String>> {
                onDenied?.invoke(file)
            })
            .start()
}

/**
 * 请求未知应用安装权限
 */
private fun Context.installPackage(file: File, onGranted: ((data: File) -> Unit)? = null, onDenied: ((File) -> Unit)? = null) {
    AndPermission.with(this@installPackage).install()
            .file(file)
            .rationale(InstallRationale())
            .onGranted(Action<File> {
                onGranted?.invoke(it)
            })
            .onDenied(Action<File> {
                onDenied?.invoke(it)
            })
            .start()
}
