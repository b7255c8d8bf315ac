/*
 * Gives every screen of the SDK the same base: onCreate calls the subclass's setupView, and the
 * class offers a shared loader dialog, short and long toasts, a fixed server-error toast and a
 * network check. Subclasses build their view only in setupView and call the other helpers from it
 * or later.
 */
package com.ixvalio.antecipadosdk.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvalio.androidcommon.helpers.UtilsHelper;

/**
 * Base das telas do SDK: monta a view em onCreate (setupView), loader, toasts, erro de serviço e
 * verificação de conexão.
 */
public abstract class ANMasterActivity extends AppCompatActivity {

    protected static final String TAG = "antecipadosdk";

    /**
     * Created on the first showLoader and then reused, so each activity has at most one loader
     * dialog.
     */
    private ProgressDialog mLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The subclasses use their views right after super.onCreate.
        setupView();
    }

    public abstract void setupView();

    public void showLoader(String message) {
        showLoader(null, message);
    }

    public void showLoader(String title, String message) {
        // Non-cancelable, so the user cannot close it with back or an outside touch; only
        // hideLoader closes it.
        if (mLoader == null) {
            mLoader = new ProgressDialog(this);
            mLoader.setCancelable(false);
        }
        // The one-argument overload passes a null title here.
        mLoader.setTitle(title);
        mLoader.setMessage(message);
        mLoader.show();
    }

    public void hideLoader() {
        // Does nothing when no loader was ever shown or it is already hidden.
        if (mLoader != null && mLoader.isShowing()) {
            mLoader.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showErrorService() {
        showToastLong("Não foi possível se comunicar com o servidor. Tente novamente mais tarde.");
    }

    public boolean isNetworkValid() {
        return UtilsHelper.isNetworkAvailable(this);
    }
}
