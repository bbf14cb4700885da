package com.belvevia.formaintenance.module.common.base

/**
 * Presenter side of the module MVP contracts.
 */
interface IBaseMvpPresenter
