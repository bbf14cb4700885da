/*
 * Starts another activity from an MVP view after posting the optional Params as a sticky event for
 * the new screen.
 */
package com.belvevia.formaintenance.app

import android.content.Intent

import com.jallalor.framework.mvp.IBaseView
import com.jallalor.framework.mvp.getContext
import com.jallalor.framework.mvp.startActivity
import com.jallalor.framework.mvp.startActivityForResult

inline fun IBaseView.start(cls: Class<*>, params: Params? = null) {
    // The params are posted first, so they are already stored when the started screen looks for
    // them.
    params?.postSticky()
    startActivity(Intent(getContext(), cls))
}

inline fun IBaseView.startForResult(cls: Class<*>, params: Params? = null, requestCode: Int = 0) {
    params?.postSticky()
    startActivityForResult(Intent(getContext(), cls), requestCode)
}
