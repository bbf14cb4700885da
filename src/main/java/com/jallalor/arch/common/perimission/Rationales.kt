package com.jallalor.arch.common.perimission

import android.content.Context
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import com.jallalor.arch.common.R
import com.yanzhenjie.permission.Permission
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor
import java.io.File

/**
 * Asks the user before the request goes on: continue runs it, cancel drops it.
 */
private fun Context.askRationale(message: String, executor: RequestExecutor) {
    // Not cancelable: the user must press a button, so the executor always gets execute() or
    // cancel() and the request is never left open.
    AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(R.string.title_dialog)
            .setMessage(message)
            .setPositiveButton(R.string.resume) { _, _ -> executor.execute() }
            .setNegativeButton(R.string.cancel) { _, _ -> executor.cancel() }
            .show()
}

/** Explains which runtime permissions are needed, by their readable names. */
class RuntimeRationale : Rationale<List<String>> {
    override fun showRationale(context: Context, permissions: List<String>, executor: RequestExecutor) {
        // The library turns the permission strings into readable names, shown one per line.
        val names = TextUtils.join("\n", Permission.transformText(context, permissions))
        context.askRationale(context.getString(R.string.message_permission_rationale, names), executor)
    }
}

/** Explains why drawing over other apps is needed. */
class OverlayRationale : Rationale<Void> {
    /**
     * data is always null for this rationale; the message does not depend on it.
     */
    override fun showRationale(context: Context, data: Void?, executor: RequestExecutor) {
        context.askRationale(context.getString(R.string.message_overlay_rationale), executor)
    }
}

/** Explains why installing the downloaded package is needed. */
class InstallRationale : Rationale<File> {
    /**
     * The file is not used in the message.
     */
    override fun showRationale(context: Context, data: File, executor: RequestExecutor) {
        context.askRationale(context.getString(R.string.message_install_rationale), executor)
    }
}
