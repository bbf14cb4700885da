/*
 * Adds a reassignable, nullable list of EmployeeBean entries to BaseV4Resp.
 */
package com.belvevia.formaintenance.v4.base.repository.service.employee

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class SelectUserListResponse(
    var data : List<EmployeeBean>?
) : BaseV4Resp()
