package com.belvevia.formaintenance.module.common.base

import android.content.Context
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import me.yokeyword.fragmentation.ISupportFragment

/**
 * Fragment host with the light theme (set in the manifest), for the module screens opened from
 * lists and messages.
 */
class LightActivity : WhiteContainerActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, fragment: ISupportFragment) {
            WhiteContainerActivity.start(fragment, context, LightActivity::class.java)
        }
    }
}
