/*
 * Unlike UploadImageResp, extends BaseBidServiceResp and declares no url.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp

class UploadImgResp : BaseBidServiceResp()
