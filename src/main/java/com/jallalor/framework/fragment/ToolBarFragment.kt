/*
 * Fragment that drives the host activity's action bar from toolBarConfig. Each time it becomes
 * visible it shows or hides the bar and toggles its options menu, then it configures the bar when
 * the menu is created.
 */
package com.jallalor.framework.fragment

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import com.jallalor.framework.activity.getSupportActionBar
import com.jallalor.framework.widget.ToolBarConfig
import com.jallalor.framework.widget.initToolBar

/**
 * desc: 有自定义toolBar的fragment
 *   使用：在fragment当中改变[toolBarConfig]对应的属性，然后调用[setHasOptionsMenu]
 */
abstract class ToolBarFragment : FixVisibilityFragment() {

    var toolBarConfig: ToolBarConfig? = null

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // A null config leaves the bar and menu unchanged, and a null show flag counts as hidden.
        if (visible && toolBarConfig != null) {
            var showToolBar: Boolean = toolBarConfig?.show ?: false
            if (showToolBar) {
                activity?.getSupportActionBar()?.show()
            } else {
                activity?.getSupportActionBar()?.hide()
            }
            // onCreateOptionsMenu runs and applies the config only while the menu is enabled.
            setHasOptionsMenu(showToolBar)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        activity?.getSupportActionBar().initToolBar(toolBarConfig, menu, inflater)
    }

    // toolBar不作为一个view添加在布局当中，所以也就不会自动处理点击回退键，需要手动处理
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                activity?.apply {
                    onBackPressed()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
