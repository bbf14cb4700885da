/*
 * Holds three FileListDto values for the diagnosis, reason and resolve image groups. These are the
 * same three groups Annex keeps as string lists, without the inner images or video. Each field
 * stays null until set.
 */
package com.jallalor.mds.sdk.maintaincase.model;

public class AnnexDto {
    private FileListDto diagnosisImage;
    private FileListDto reasonImage;
    private FileListDto resolveImage;

    public FileListDto getDiagnosisImage() {
        return diagnosisImage;
    }

    public void setDiagnosisImage(FileListDto diagnosisImage) {
        this.diagnosisImage = diagnosisImage;
    }

    public FileListDto getReasonImage() {
        return reasonImage;
    }

    public void setReasonImage(FileListDto reasonImage) {
        this.reasonImage = reasonImage;
    }

    public FileListDto getResolveImage() {
        return resolveImage;
    }

    public void setResolveImage(FileListDto resolveImage) {
        this.resolveImage = resolveImage;
    }
}
