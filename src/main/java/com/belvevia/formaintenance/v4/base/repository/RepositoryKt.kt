/*
 * Gives the app its single Repository through getRepository() and the repository property, which
 * both read the same lazy value, so whichever is called first builds the OkHttp client and all six
 * services once and every later call gets that same object; the file-level name makes Java callers
 * see these as static members of RepositoryKt.
 */
@file:JvmName("RepositoryKt")

package com.belvevia.formaintenance.v4.base.repository

import com.belvevia.formaintenance.module.common.repository.URLConstants
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.IBidApi
import com.belvevia.formaintenance.v4.base.repository.service.common.ICommonApi
import com.belvevia.formaintenance.v4.base.repository.service.insurance.IInsuranceApi
import com.belvevia.formaintenance.v4.base.repository.service.maintain.IMaintainApi
import com.belvevia.formaintenance.v4.base.repository.service.repair.IRepairApi
import com.belvevia.formaintenance.v4.base.repository.service.wash.IWashApi
import com.jallalor.arch.net.retrofit.buildOkHttpClient
import com.jallalor.arch.net.retrofit.createService

/**
 * The one [Repository] of the app, built on first use: one OkHttp client shared by the six
 * Retrofit services (their methods carry absolute URLs).
 */
private val sharedRepository: Repository by lazy {
    // Created inside the lazy block, so no client exists until the first access; Kotlin's default
    // synchronized lazy means two threads racing on that first access still build only one client
    // and one Repository.
    val client = buildOkHttpClient()
    Repository(
            createService(ICommonApi::class.java, URLConstants.API_GRAB_URL, client),
            createService(IRepairApi::class.java, URLConstants.API_GRAB_URL, client),
            createService(IMaintainApi::class.java, URLConstants.API_GRAB_URL, client),
            createService(IWashApi::class.java, URLConstants.API_GRAB_URL, client),
            createService(IInsuranceApi::class.java, URLConstants.API_GRAB_URL, client),
            createService(IBidApi::class.java, URLConstants.API_GRAB_URL, client)
    )
}

fun getRepository(): Repository = sharedRepository

val repository: Repository
    /**
     * Renaming the Java getter to repository() keeps it from clashing with the JVM signature of
     * getRepository() above, since both live in the same RepositoryKt class.
     */
    @JvmName("repository") get() = sharedRepository
