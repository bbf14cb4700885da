/*
 * Response class that adds a single string field, data, to whatever BaseV4Resp already carries.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GrabStatementOrderResponse(
    var data:String
    ) : BaseV4Resp()
