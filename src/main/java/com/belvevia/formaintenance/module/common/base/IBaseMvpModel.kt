package com.belvevia.formaintenance.module.common.base

/**
 * Model side of the module MVP contracts (the repository).
 */
interface IBaseMvpModel
