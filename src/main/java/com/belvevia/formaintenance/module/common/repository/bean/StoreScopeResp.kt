/*
 * Extends BaseBidServiceResp with a nullable StoreScopeData list that callers must null-check.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp

data class StoreScopeResp(
    val scopes: List<StoreScopeData>?
):BaseBidServiceResp()
