/*
 * Feeds a ListView with the uploads in progress, one row per UploadModel. The row shows the
 * invoice's store and date, the upload's message or a "sending" text, and the model's progress.
 * Each notifyDataSetChanged also tells the listener whether the list is now empty, so the screen
 * can switch to its empty state.
 */
package com.ixvalio.antecipadosdk.Activity.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvalio.androidcommon.helpers.DateHelper;
import com.ixvalio.antecipadosdk.Interfaces.ANAdapterChanged;
import com.ixvalio.antecipadosdk.Model.InvoiceData;
import com.ixvalio.antecipadosdk.Model.UploadInvoice;
import com.ixvalio.antecipadosdk.Model.UploadModel;
import com.ixvalio.antecipadosdk.R;

import java.util.List;

public class UploadAdapter extends BaseAdapter {

    /**
     * The caller's own list: changes to it appear only after notifyDataSetChanged is called.
     */
    private final List<UploadModel> mList;
    private final LayoutInflater mLayoutInflater;
    private final ANAdapterChanged mListener;

    /**
     * Keeps a reference to the caller's list; the listener hears whether it is empty on every
     * notifyDataSetChanged.
     */
    public UploadAdapter(Context context, List<UploadModel> list, ANAdapterChanged listener) {
        this.mList = list;
        this.mListener = listener;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Runs after the base notification on every call, so the listener must not be null.
        mListener.onEmpty(mList.isEmpty());
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public UploadModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every field below is set again so no text or progress
        // from the earlier upload is left behind.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.antecipado_upload_item, parent, false);
        }
        TextView textviewName = convertView.findViewById(R.id.textview_upload_name);
        TextView textviewMessage = convertView.findViewById(R.id.textview_upload_message);
        ProgressBar progressbarUpload = convertView.findViewById(R.id.progressbar_upload);

        final UploadModel model = mList.get(position);
        // getUpload must not return null; the invoice data below may be null.
        final UploadInvoice upload = model.getUpload();
        final InvoiceData invoice = upload.getInvoiceData();

        // Loja e data da nota, ou só o texto padrão quando a nota não tem esses dados
        String name = convertView.getContext().getString(R.string.antecipado_upload_document);
        if (invoice != null && invoice.getStoreName() != null) {
            name = invoice.getStoreName();
        }
        if (invoice != null && invoice.getDocumentDate() != null) {
            // The date is appended even when the store name is missing, giving the default
            // document text, then " - ", then the date in dd/MM/yyyy.
            name += " - " + DateHelper.convertStringFromDate(invoice.getDocumentDate(), "dd/MM/yyyy");
        }
        textviewName.setText(name);

        // A mensagem do envio (erro) ou o aviso de envio em andamento
        if (upload.getMessage() != null) {
            textviewMessage.setText(upload.getMessage());
        } else {
            textviewMessage.setText(R.string.antecipado_upload_sending);
        }
        // Set on every bind, so a recycled row never keeps the progress of the upload it showed
        // before.
        progressbarUpload.setProgress(model.getProgress());

        return convertView;
    }
}
