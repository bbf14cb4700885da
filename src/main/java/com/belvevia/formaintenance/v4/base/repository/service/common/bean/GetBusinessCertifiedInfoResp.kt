/*
 * Wraps optional business certified info; success accepts the base check or the result code 24024.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

data class GetBusinessCertifiedInfoResp(var data: BusinessCertifiedInfo?) : BaseV1Resp() {

    override val isSuccess: Boolean get() {
        if (super.isSuccess) {
            return true
        } else if ("24024" == result) { //该结果码同样视为成功
            return true
        }

        return false
    }

}
