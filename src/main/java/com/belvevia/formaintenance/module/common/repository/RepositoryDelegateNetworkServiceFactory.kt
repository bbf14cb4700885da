/*
 * Supplies the IService interface by delegating to RepositoryDelegate.createService, and every
 * invocation of this object repeats that call.
 */
package com.belvevia.formaintenance.module.common.repository

import com.belvevia.formaintenance.module.common.repository.service.IService

internal object RepositoryDelegateNetworkServiceFactory
    : () -> IService by {
    // Builds the IService instance once, when this function object is invoked.
    RepositoryDelegate.createService(IService::class.java, "http://api.example/")
}
