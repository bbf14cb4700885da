/*
 * Open base activity that inflates framework_activity_common. Once the content is set, it points
 * navigation at fl_main, binds the toolbar, styles the status bar, and only then runs the base
 * class's own after-content step.
 */
package com.jallalor.framework.activity

import android.support.v7.widget.Toolbar
import com.jallalor.framework.R
import com.jallalor.framework.mvp.BaseActivity
import com.jallalor.framework.widget.CustomToolBar

/**
 * @class description：Activity基类
 */
open class CommonActivity : BaseActivity() {

    override fun beforeSetContentView() {
        super.beforeSetContentView()
    }

    override fun afterSetContentView() {
        // When navigation is null, the safe call skips this assignment.
        navigation?.navigationLayout = R.id.fl_main
        initToolBar()
        // This runs after setContentView, so getContentView can find the inflated root.
        initStatusBar()
        super.afterSetContentView()
    }

    /**
     * 绑定ToolBar
     */
    protected open fun initToolBar(): Toolbar? {
        // A layout without an R.id.toolbar view returns null and leaves the action bar unset.
        val toolbar = findViewById<CustomToolBar?>(R.id.toolbar)
        if (toolbar != null) {
            setSupportActionBar(toolbar)
        }
        return toolbar
    }

    protected open fun initStatusBar() {
        setupStatusBar()
    }

    override fun getContentViewLayout(): Int {
        return R.layout.framework_activity_common
    }

}
