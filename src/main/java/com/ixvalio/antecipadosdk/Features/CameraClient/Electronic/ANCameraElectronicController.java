/*
 * Shows a scanned electronic invoice in a dialog that cannot be cancelled, with Retake and Send
 * buttons that report back to the delegate. showInvoice is the entry point. The constructor
 * inflates the layout, binds the views and wires the button listeners, and setDocument then fills
 * the texts from the document. Send routes either to seller options or to a direct send, depending
 * on the campaign's seller-incentive setting.
 */
package com.ixvalio.antecipadosdk.Features.CameraClient.Electronic;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvalio.antecipadosdk.Enums.HasSellerIncentiveEnum;
import com.ixvalio.antecipadosdk.Features.CameraClient.Base.ANCameraClientInterface;
import com.ixvalio.antecipadosdk.Model.API.Document;
import com.ixvalio.antecipadosdk.Model.Entity.Campaign;
import com.ixvalio.antecipadosdk.R;

public class ANCameraElectronicController extends Dialog {
    /**
     * Set by setDocument after construction; the Send listener reads both fields at click time, so
     * mCampaign must be non-null by then.
     */
    private Document            mDocument;
    private Campaign            mCampaign;
    private TextView            invoiceType;
    private TextView            invoiceDate;
    private TextView            invoiceName;
    private TextView            invoiceDocument;
    private TextView            invoiceNumber;
    private TextView            invoiceValue;
    private Button              buttonRetake;
    private Button              buttonSend;
    private final ANCameraClientInterface   mDelegate;

    public static void showInvoice(AppCompatActivity activity, Document invoice, ANCameraClientInterface delegate, Campaign campaign){
        ANCameraElectronicController    dialog = new ANCameraElectronicController(activity, delegate)
                .setDocument(invoice, campaign);

        // Neither outside touches nor back cancel the dialog, so it closes only through the two
        // buttons, and each one dismisses it after calling the delegate.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOwnerActivity(activity);
        dialog.show();
    }


    /**
     * Returns this so showInvoice can chain it on the constructor; the views are already bound by
     * then, so loadData can set their text.
     */
    private ANCameraElectronicController setDocument(Document document, Campaign campaign){
        mDocument = document;
        mCampaign = campaign;
        loadData();
        return this;
    }

    private ANCameraElectronicController(Context context, ANCameraClientInterface delegate) {
        super(context, R.style.AntecipadoNoTitleDialog);

        // The content view must be set before loadView, because findViewById searches it.
        setContentView(R.layout.antecipado_dialog_invoice_electronic);

        mDelegate = delegate;

        loadView();

        setupListeners();
    }

    private void setupListeners() {
        buttonRetake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delegate is called without a null check, so it must be non-null.
                mDelegate.onRetake();
                dismiss();
            }
        });

        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seller options are offered when the incentive is ELECTRONIC_INVOICE_ONLY or ALL.
                // Any other value, including null, sends the document directly, because equals on
                // the enum constant is false for null.
                if(HasSellerIncentiveEnum.ELECTRONIC_INVOICE_ONLY.equals(mCampaign.getHasSellerIncentive())
                || HasSellerIncentiveEnum.ALL.equals(mCampaign.getHasSellerIncentive()))
                {
                    mDelegate.showSellerOptions(mDocument);
                }else {
                    mDelegate.onSend(mDocument);
                }
                dismiss();
            }
        });
    }

    private void loadData() {
        // With no document the layout's texts stay as they are; otherwise the type and campaign
        // must be non-null, since their getters are called without checks.
        if (mDocument == null) {
            return;
        }

        invoiceType.setText(mDocument.getType().getValue());
        invoiceDate.setText(mDocument.getCampaign().getDate());
        invoiceDocument.setText(mDocument.getCampaign().getStoreDocument());
        invoiceName.setText(mDocument.getCampaign().getStoreName());
        invoiceNumber.setText(mDocument.getCampaign().getNumber());

        // The value is shown after a fixed currency prefix, with no number formatting.
        invoiceValue.setText("R$ "+mDocument.getCampaign().getValue());
    }

    private void loadView() {
        invoiceType = findViewById(R.id.textview_dialog_invoicetype);
        invoiceDate = findViewById(R.id.textview_dialog_invoicedate);
        invoiceDocument = findViewById(R.id.textview_dialog_invoicedocument);
        invoiceName = findViewById(R.id.textview_dialog_invoicename);
        invoiceNumber = findViewById(R.id.textview_dialog_invoicenumber);
        invoiceValue = findViewById(R.id.textview_dialog_invoicevalue);
        buttonRetake = findViewById(R.id.button_dialog_electronicretake);
        buttonSend = findViewById(R.id.button_dialog_electronicsend);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(android.view.KeyEvent.KEYCODE_BACK == event.getAction()){
            return false;
        }
        return super.onTouchEvent(event);
    }
}
