/*
 * Answers on each read whether the app is in the foreground, using the application context.
 */
package com.belvevia.formaintenance.module.common.kt

import com.jallalor.framework.ApplicationKt

val isAppForeground: Boolean get() = ApplicationKt.getAppContext().isAppForeground()
