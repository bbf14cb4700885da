package com.jallalor.arch.framework.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import com.jallalor.arch.common.R
import com.jallalor.arch.common.configurator.JBT
import me.yokeyword.fragmentation.ISupportFragment
import java.util.concurrent.atomic.AtomicInteger

/**
 * A plain white screen that hosts one fragment as the root of its stack.
 */
class WhiteContainerActivity : SkinSupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = R.id.framework_white_container
        container.setBackgroundColor(Color.WHITE)
        setContentView(container)
        // The fragment is handed over once; after a re-creation the fragment manager restores it.
        val fragment = pending.remove(intent.getIntExtra(KEY_FRAGMENT, -1))
        // A process restart empties pending, so fragment is null then as well.
        if (savedInstanceState == null && fragment != null) {
            loadRootFragment(R.id.framework_white_container, fragment)
        }
    }

    companion object {
        private const val KEY_FRAGMENT = "white_container_fragment"
        /**
         * Each start() gets its own id, so two screens opened in a row each get their own
         * fragment.
         */
        private val ids = AtomicInteger()
        private val pending = HashMap<Int, ISupportFragment>()

        /**
         * Opens a new container screen showing the fragment; without a context the application
         * context is used, so the screen opens in a new task.
         */
        @JvmOverloads
        fun start(fragment: ISupportFragment, context: Context = JBT.getApplicationContext()) {
            val id = ids.incrementAndGet()
            // The fragment is kept in memory rather than in the Intent, so it need not be
            // parcelable; the entry stays until the screen is created.
            pending[id] = fragment
            val intent = Intent(context, WhiteContainerActivity::class.java).putExtra(KEY_FRAGMENT, id)
            if (context !is android.app.Activity) {
                // The platform requires this flag to start an activity from a context that is not
                // an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
