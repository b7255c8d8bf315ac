/*
 * On a background thread, decodes each Base64 page of the first BenefitPrint given and writes it
 * to a new temp file in the cache directory of the dialog's context. The files are returned in
 * page order. After each page the percentage done is published, and onProgressUpdate sets it on
 * the dialog on the main thread. A missing page list, an I/O error or bad Base64 yields null.
 * Cancelling stops the loop after the current page.
 */
package com.ixvalio.antecipadosdk.Utils;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Base64;

import com.ixvalio.antecipadosdk.Model.API.BenefitPrint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Grava cada página do comprovante (BenefitPrint) como um arquivo de imagem, movendo a barra de
 * 0 a 100 do diálogo recebido. Gives null when the receipt could not be written.
 */
public class ANBenefitPrintLoader extends AsyncTask<BenefitPrint, Integer, List<File>> {

    private static final String TAG = "ANBenefitPrintLoader";

    private final ProgressDialog progressDialog;
    private final File folder;

    public ANBenefitPrintLoader(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
        this.folder = progressDialog.getContext().getCacheDir();
    }

    @Override
    protected List<File> doInBackground(BenefitPrint... benefitPrints) {
        List<String> pages = benefitPrints[0].getPages();
        if (pages == null) {
            return null;
        }
        List<File> files = new ArrayList<>();
        try {
            // Checks isCancelled before each page, so a cancel stops the work between files.
            for (int i = 0; i < pages.size() && !isCancelled(); i++) {
                File file = File.createTempFile("benefitprint", ".png", folder);
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(Base64.decode(pages.get(i), Base64.DEFAULT));
                } finally {
                    out.close();
                }
                files.add(file);
                // Integer percentage: with 3 pages the values are 33, 66 and then 100, so the last
                // page always gives 100.
                publishProgress((i + 1) * 100 / pages.size());
            }
        } catch (IOException | IllegalArgumentException e) {
            ANLog.createLog(ANLog.LogType.ERROR, TAG, "doInBackground", e);
            return null;
        }
        return files;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressDialog.setProgress(values[0]);
    }
}
