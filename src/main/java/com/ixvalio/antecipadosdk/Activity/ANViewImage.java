/*
 * Full-screen zoomable viewer for one image that comes from one of three sources: a benefit print
 * rendered to a file in the background, a local file path, or an invoice document. Each static
 * show method starts the activity with its own extras. setupView reads all extras into fields, and
 * onCreate picks the first source present, in the order benefit print, filename, invoice data,
 * finishing with a toast when none is set. Every path ends by setting either a bitmap or the
 * no_invoice drawable on the TouchImageView.
 */
package com.ixvalio.antecipadosdk.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.animation.AnimationUtils;

import com.ixvalio.antecipadosdk.Enums.EnumDocumentStatus;
import com.ixvalio.antecipadosdk.Enums.EnumInputTypes;
import com.ixvalio.antecipadosdk.Model.API.BenefitPrint;
import com.ixvalio.antecipadosdk.Model.InvoiceData;
import com.ixvalio.antecipadosdk.R;
import com.ixvalio.antecipadosdk.Services.CampaignService;
import com.ixvalio.antecipadosdk.UI.TouchImageView;
import com.ixvalio.antecipadosdk.Utils.ANBenefitPrintLoader;
import com.ixvalio.antecipadosdk.Utils.ANLog;
import com.ixvalio.antecipadosdk.Utils.BitmapHelper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileInputStream;
import java.util.EnumSet;
import java.util.List;

/**
 * Activity para visualizar imagens de Promoção ou Documento Fiscal
 */
public class ANViewImage extends ANMasterActivity {

    /**
     * These keys serve both as intent extras and as saved-state keys, so the launchers, setupView
     * and the save and restore methods must use the same constants.
     */
    private final static String INVOICE_DATA = "com.ixvalio.antecipadosdk.model.invoicedata";
    private final static String IMAGE_FILENAME = "ANViewImage.ImageFilename";
    private final static String BENEFIT_PRINT = "ANViewImage.BenefitPrint";
    private final static String BENEFIT_TITLE = "ANViewImage.BenefitTitle";

    public static void showInvoiceView(final Context context, final InvoiceData invoiceData) {
        Intent intent = new Intent(context, ANViewImage.class);
        intent.putExtra(INVOICE_DATA, invoiceData);
        context.startActivity(intent);
    }

    public static void showImage(final Context context, final String filename) {
        Intent intent = new Intent(context, ANViewImage.class);
        intent.putExtra(IMAGE_FILENAME, filename);
        context.startActivity(intent);
    }

    /**
     * benefitTitle may be null; onCreate then falls back to a default title.
     */
    public static void showBenefitPrint(final Context context, final BenefitPrint benefitPrint, final String benefitTitle) {
        Intent intent = new Intent(context, ANViewImage.class);
        intent.putExtra(BENEFIT_PRINT, benefitPrint);
        intent.putExtra(BENEFIT_TITLE, benefitTitle);
        context.startActivity(intent);
    }

    /**
     * Kept as a field so the progress dialog's cancel listener and onPostExecute can reach the
     * running task.
     */
    private ANBenefitPrintLoader benefitPrintLoader;

    private InvoiceData invoiceData;
    private BenefitPrint benefitPrint;
    private String benefitTitle;
    private String imageFilename;

    private TouchImageView imageviewView;

    /**
     * Função para fazer o setup da view
     */
    @Override
    public void setupView() {
        setContentView(R.layout.antecipado_activity_view);

        final Intent intent = getIntent();
        // Set before the getSerializableExtra calls so the extras unparcel with this SDK's class
        // loader.
        intent.setExtrasClassLoader(InvoiceData.class.getClassLoader());

        this.invoiceData = (InvoiceData) intent.getSerializableExtra(INVOICE_DATA);
        this.benefitPrint = (BenefitPrint) intent.getSerializableExtra(BENEFIT_PRINT);
        this.benefitTitle = intent.getStringExtra(BENEFIT_TITLE);
        this.imageFilename = intent.getStringExtra(IMAGE_FILENAME);

        imageviewView = findViewById(R.id.imageview_view);

    }

    /**
     * Função para iniciar a Activity.
     *
     * @param savedInstanceState Instância salva.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Caps pinch zoom at a factor of 4.
        imageviewView.setMaxZoom(4f);

        setTitle("Visualizar");

        // A benefit print wins even if other extras are present, because the branches are tested
        // in this order.
        if (benefitPrint != null) {
            if (benefitTitle != null) {
                setTitle(benefitTitle);
            } else {
                setTitle("Código para retirada");
            }
            loadImageFromBenefitPrint(benefitPrint);
        } else if (imageFilename != null) {
            loadImageFromFilename(imageFilename);
        } else if (invoiceData != null) {
            loadImageFromInvoiceData(invoiceData);
        } else {
            showToastLong("Nada para carregar");
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putSerializable(INVOICE_DATA, this.invoiceData);
        savedInstanceState.putSerializable(BENEFIT_PRINT, this.benefitPrint);
        savedInstanceState.putString(IMAGE_FILENAME, this.imageFilename);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onStart, so onCreate has already chosen and started a load from
        // the intent extras; these values only replace the fields afterwards.
        this.invoiceData = (InvoiceData) savedInstanceState.getSerializable(INVOICE_DATA);
        this.benefitPrint = (BenefitPrint) savedInstanceState.getSerializable(BENEFIT_PRINT);
        this.imageFilename = savedInstanceState.getString(IMAGE_FILENAME);
    }

    private void loadImageFromBenefitPrint(final BenefitPrint benefitPrint) {
        if (benefitPrint == null) {
            showToastLong("Não foi possível gerar código para retirada.");
            finish();
            return;
        }

        // Horizontal style with max 100 gives a 0 to 100 bar, and the same dialog is handed to the
        // loader below.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("Gerando código");
        progressDialog.setMessage("Por favor, aguarde...");
        progressDialog.setCancelable(true);
        // Cancelling the dialog cancels the task with interruption and closes the screen, since
        // there is nothing else to show.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (benefitPrintLoader != null) {
                    benefitPrintLoader.cancel(true);
                }
                dialog.dismiss();
                finish();
            }
        });
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.show();

        benefitPrintLoader = new ANBenefitPrintLoader(progressDialog) {

            @Override
            protected void onPostExecute(final List<File> files) {
                super.onPostExecute(files);

                // Only the first file is shown, and only if the task was not cancelled and
                // returned files; otherwise the dialog closes with no image set.
                if (benefitPrintLoader != null && !benefitPrintLoader.isCancelled() &&
                        files != null && files.size() > 0) {

                    loadImageFromFile(files.get(0));
                    // The file can be deleted here because loadImageFromFile has already decoded
                    // it fully into a bitmap.
                    files.get(0).delete();
                    showToastLong("Apresente este comprovante no local de troca");
                }

                progressDialog.dismiss();
                hideLoader();

            }
        };

        // The dialog is already showing before the task starts.
        benefitPrintLoader.execute(benefitPrint);

    }

    private void loadImageFromFile(final File file) {
        if (file == null) {
            imageviewView.setImageResource(R.drawable.antecipado_no_invoice);
            return;
        }
        showLoader("Carregando imagem...");
        // try-with-resources closes the stream whether decoding succeeds or throws.
        try (FileInputStream stream = new FileInputStream(file)) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            // decodeStream returns null for data it cannot decode, such as a non-image file, which
            // falls back to the placeholder.
            if (bitmap != null) {
                imageviewView.setImageBitmap(bitmap);
            } else {
                imageviewView.setImageResource(R.drawable.antecipado_no_invoice);
            }
        } catch (Exception e) {
            ANLog.createLog(ANLog.LogType.ERROR, TAG, "openImageBitmap", e);
            imageviewView.setImageResource(R.drawable.antecipado_no_invoice);
        }
        // Reached on every non-null path, because both a null bitmap and exceptions are handled
        // above.
        hideLoader();
    }

    private void loadImageFromFilename(final String filename) {
        if (filename == null) {
            imageviewView.setImageResource(R.drawable.antecipado_no_invoice);
            return;
        }

        try {
            File file = new File(filename);
            loadImageFromFile(file);
        } catch (Exception e) {
            ANLog.createLog(ANLog.LogType.ERROR, TAG, "openImageBitmap", e);
            imageviewView.setImageResource(R.drawable.antecipado_no_invoice);
        }
        hideLoader();
    }

    private void loadImageFromInvoiceData(final InvoiceData invoiceData) {
        // With no network or no filename, the placeholder is set and no loader is shown, even for
        // OTHER documents that would be read via BitmapHelper.
        if (!isNetworkValid() || invoiceData.getFilename() == null) {
            imageviewView.setImageResource(R.drawable.antecipado_no_invoice);
            return;
        }

        showLoader("Carregando imagem...");

        // decide qual método será usado pra montar a imagem
        if (invoiceData.getDocumentStatus() == EnumDocumentStatus.OTHER) {

            // faz loader via arquivo
            try {
                // This runs on the calling thread, so the loader shown above stays until the
                // decode returns.
                Bitmap bitmap = BitmapHelper.openImageBitmap(invoiceData.getFilename());
                if (bitmap != null) {
                    imageviewView.setImageBitmap(bitmap);
                } else {
                    imageviewView.setImageResource(R.drawable.antecipado_no_invoice);
                }
            } catch (Exception e) {
                ANLog.createLog(ANLog.LogType.ERROR, TAG, "openImageBitmap", e);
                imageviewView.setImageResource(R.drawable.antecipado_no_invoice);
            }
            hideLoader();

        } else {

            // faz loader via url
            Uri imagePath = CampaignService.getDocumentImageUri(getApplicationContext(), invoiceData.getFilename(), false);
            RequestCreator requestCreator = CampaignService.getPicassoAuthenticated(getApplicationContext()).load(imagePath);
            // Picasso loads asynchronously: the placeholder shows while fetching, and the same
            // drawable is kept on failure.
            requestCreator.placeholder(R.drawable.antecipado_no_invoice).error(R.drawable.antecipado_no_invoice);
            requestCreator.into(imageviewView, new Callback() {
                @Override
                public void onSuccess() {
                    hideLoader();
                    imageviewView.startAnimation(AnimationUtils.loadAnimation(ANViewImage.this, R.anim.antecipado_slide_down));
                    // For NFE and NFCE documents the image request still succeeds, but the user is
                    // told that an electronic note image is not available.
                    if (EnumSet.of(EnumInputTypes.NFE, EnumInputTypes.NFCE).contains(invoiceData.getDocumentType())) {
                        showToastLong("Imagem de Notas Eletrônicas não disponível.");
                    }
                }

                @Override
                public void onError(Exception ex) {
                    hideLoader();
                    // Logs the cause of the Picasso exception, not the exception itself; for an
                    // exception without a cause, that argument is null.
                    ANLog.createLog(ANLog.LogType.ERROR, TAG, "loadImageFromInvoiceData()", ex.getCause());
                    showErrorService();
                    imageviewView.setImageResource(R.drawable.antecipado_no_invoice);
                }
            });
        }

    }

}
