/*
 * Combines the base model and service interfaces into one repository type with no members of its
 * own.
 */
package com.belvevia.formaintenance.module.common.repository

import com.belvevia.formaintenance.module.common.base.IBaseMvpModel
import com.belvevia.formaintenance.module.common.repository.service.IService

interface IRepository
    : IBaseMvpModel, IService
