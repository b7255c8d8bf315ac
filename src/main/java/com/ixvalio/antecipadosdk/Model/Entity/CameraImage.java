package com.ixvalio.antecipadosdk.Model.Entity;

import android.net.Uri;

import com.ixvalio.antecipadosdk.Model.API.Document;

/**
 * Foto tirada pela câmera: o arquivo e o documento que ela mostra.
 */
public class CameraImage {

    private final Uri filePath;
    private final Document document;

    public CameraImage(Uri filePath, Document document) {
        this.filePath = filePath;
        this.document = document;
    }

    public Uri getFilePath() {
        return filePath;
    }

    public Document getDocument() {
        return document;
    }
}
