package com.ixvalio.antecipadosdk.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

/**
 * Arquivos de imagem do SDK: um nome é procurado na pasta do SDK, um caminho absoluto é usado como
 * está.
 */
public class BitmapHelper {

    private static final String FOLDER = "antecipado";

    public static File getFullPath(String path) {
        File file = new File(path);
        if (file.isAbsolute()) {
            return file;
        }
        return new File(new File(Environment.getExternalStorageDirectory(), FOLDER), path);
    }

    /**
     * Returns null when the file is missing or is not an image.
     */
    public static Bitmap openImageBitmap(String filename) {
        return BitmapFactory.decodeFile(getFullPath(filename).getAbsolutePath());
    }

    public static boolean deleteFile(String filename) {
        return filename != null && getFullPath(filename).delete();
    }
}
