package com.belvevia.formaintenance.module.common.base

import com.jallalor.framework.mvp.BaseActivity

/**
 * Base of the module activities: the MVP activity of the framework (content from
 * getContentViewLayout, lifecycle for the presenters).
 */
abstract class AppBaseActivity : BaseActivity(), IBaseMvpView
