/*
 * Passed to style(...) in WashServiceAddActivity's initializer. It is a stateless singleton, so
 * the same instance can serve every screen that passes it.
 */
package com.belvevia.formaintenance.activity.wash

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

/**
 * 配置界面的样式
 */
internal object WashServiceAddActivityLightStyle : Function1<FragmentStyle, Unit> {
    /**
     * Every screen styled with this gets the light V4 theme.
     */
    override fun invoke(style: FragmentStyle) {
        style.setStyle(R.style.AppThemeV4_Light)
    }
}
