/*
 * Declares no members of its own, so its content comes wholly from BaseImsOldServiceResp.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseImsOldServiceResp

class SetPwdResp : BaseImsOldServiceResp()
