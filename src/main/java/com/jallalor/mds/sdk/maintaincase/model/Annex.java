/*
 * Plain holder of five string lists for a case's attachments: diagnosis images, inner images,
 * reason images, resolve images and video.
 */
package com.jallalor.mds.sdk.maintaincase.model;

import java.util.List;

public class Annex {
    /**
     * Every list is null until its setter runs. The getters hand back the stored list itself, so
     * changes made through a returned list show up in this object.
     */
    private List<String> diagnosisImage;//诊断思路
    private List<String> images;//内嵌图片
    private List<String> reasonImage;//故障原因/车特信息
    private List<String> resolveImage;//解决方案
    private List<String> video;//视频

    public List<String> getDiagnosisImage() {
        return diagnosisImage;
    }

    public void setDiagnosisImage(List<String> diagnosisImage) {
        this.diagnosisImage = diagnosisImage;
    }

    public List<String> getReasonImage() {
        return reasonImage;
    }

    public void setReasonImage(List<String> reasonImage) {
        this.reasonImage = reasonImage;
    }

    public List<String> getResolveImage() {
        return resolveImage;
    }

    public void setResolveImage(List<String> resolveImage) {
        this.resolveImage = resolveImage;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getVideo() {
        return video;
    }

    public void setVideo(List<String> video) {
        this.video = video;
    }
}
