package com.ixvalio.antecipadosdk.Model;

/**
 * Uma linha da lista de envios: o envio e o seu progresso (0 a 100).
 */
public class UploadModel {

    private UploadInvoice upload;
    private int progress;

    public UploadModel(UploadInvoice upload) {
        this.upload = upload;
    }

    public UploadInvoice getUpload() {
        return upload;
    }

    public void setUpload(UploadInvoice upload) {
        this.upload = upload;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
