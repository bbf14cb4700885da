/*
 * BaseV1Resp subtype that adds no fields of its own.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

class WashKontResp : BaseV1Resp()
