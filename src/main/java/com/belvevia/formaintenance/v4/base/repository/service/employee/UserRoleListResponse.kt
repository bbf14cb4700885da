/*
 * Holds a nullable role list on top of the shared base response fields.
 */
package com.belvevia.formaintenance.v4.base.repository.service.employee

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class UserRoleListResponse(var data:List<RoleBean>?) : BaseV4Resp()
