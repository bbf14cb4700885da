package com.belvevia.formaintenance.module.common.base

import android.arch.lifecycle.Lifecycle
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.jallalor.arch.common.extension.getColorPrimaryDark
import com.jallalor.arch.common.statusbar.SystemUiHelper
import com.jallalor.arch.framework.fragment.SkinSupportFragment
import com.jallalor.framework.fragment.getSupportActionBar
import com.jallalor.framework.lifecycle.LifecyclePublisher
import com.jallalor.framework.mvp.BaseActivity
import com.jallalor.framework.mvp.INavigation
import com.jallalor.framework.widget.ToolBarConfig
import com.jallalor.framework.widget.initToolBar
import io.reactivex.subjects.BehaviorSubject

/**
 * Base of the module fragments: a Fragmentation fragment (so [LightActivity] can host it) whose
 * lifecycle the presenters bind to, with the repository ([IBaseMvpView.repository]) and the host's navigation and toolbar.
 */
abstract class AppBaseFragment : SkinSupportFragment(), IBaseMvpView {

    /**
     * A BehaviorSubject replays the latest event, so a request bound late still sees the current
     * lifecycle state.
     */
    private val lifecycleEvents = BehaviorSubject.create<Lifecycle.Event>()

    /** The title bar settings of this screen; null leaves the bar as it is. */
    var toolBarConfig: ToolBarConfig? = ToolBarConfig()
        /**
         * These names avoid a JVM signature clash with the explicit getToolBarConfig and
         * setToolBarConfig below. Java callers therefore see toolBarConfig().
         */
        @JvmName("toolBarConfig") get
        @JvmName("toolBarConfig") set

    init {
        // Added in init so the events from the very first onCreate are published too.
        lifecycle.addObserver(LifecyclePublisher(lifecycleEvents))
    }

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> = lifecycleEvents

    fun getToolBarConfig(): ToolBarConfig? = toolBarConfig

    fun setToolBarConfig(config: ToolBarConfig?) {
        toolBarConfig = config
    }

    /** Called when the screen comes into view (true) or leaves it; a visible screen sets the title bar. */
    open fun onVisibilityChanged(visible: Boolean) {
        // Hiding the screen does nothing, and a null config leaves the bar as it is.
        if (visible && toolBarConfig != null) {
            getSupportActionBar().initToolBar(toolBarConfig, null, null)
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        onVisibilityChanged(true)
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        onVisibilityChanged(false)
    }

    /** Back pressed while this screen is on top: true when the screen used it up. */
    open fun onBackPressed(): Boolean = false

    /**
     * The subclass is asked first. The framework only handles back when onBackPressed returns
     * false.
     */
    override fun onBackPressedSupport(): Boolean = onBackPressed() || super.onBackPressedSupport()

    /** A white status bar with dark icons, or (false) the theme's dark primary colour with light icons. */
    fun setWhiteStateBar(white: Boolean) {
        // When the fragment is detached, the call does nothing.
        val activity = activity ?: return
        val color = if (white) Color.WHITE else activity.getColorPrimaryDark()
        SystemUiHelper.getInstance().setStatusBarColor(activity, color, white, true)
    }

    /** The fragment stack of the hosting MVP activity, if any. */
    var navigation: INavigation? = null
        get() = field ?: (activity as? BaseActivity)?.navigation

    /** The arguments a list page hands over before the fragment is shown; subclasses read their keys. */
    open fun onGetBundle(bundle: Bundle?) {
    }

    /** Results the screen forwards from onActivityResult. */
    open fun handleOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Throws instead of returning null, for example before onCreateView or after onDestroyView.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
}
