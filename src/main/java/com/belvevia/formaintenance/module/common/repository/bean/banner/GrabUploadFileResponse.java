package com.belvevia.formaintenance.module.common.repository.bean.banner;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

/**
 * Answer of ims.bid.base.uploadImage: the address the uploaded banner image is kept at.
 */
public class GrabUploadFileResponse extends BaseV1Resp {

    /**
     * Null when the upload reply has no url; check it before using it as an image address.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
