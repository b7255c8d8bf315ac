/*
 * Shows the stored upload records as a list and keeps that list in step with upload events while
 * the screen is in front. onCreate first deletes old uploads, then builds the list from
 * UploadInvoice.getAll and binds it to UploadAdapter. The broadcast receiver is registered in
 * onResume and unregistered in onPause; in between it edits that same list in place and asks the
 * adapter to redraw. The adapter reports back through onEmpty, which swaps the list view for the
 * empty notice.
 */
package com.ixvalio.antecipadosdk.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvalio.antecipadosdk.Activity.Adapters.UploadAdapter;
import com.ixvalio.antecipadosdk.Background.UploadServiceBroadcastReceiver;
import com.ixvalio.antecipadosdk.Interfaces.ANAdapterChanged;
import com.ixvalio.antecipadosdk.Model.UploadInvoice;
import com.ixvalio.antecipadosdk.Model.UploadModel;
import com.ixvalio.antecipadosdk.R;

import java.util.ArrayList;
import java.util.List;

public class ANUploadActivity extends ANMasterActivity implements ANAdapterChanged {

    private ListView listviewUpload;
    private TextView textviewUploadEmpty;

    private UploadAdapter adapter;
    /**
     * Shared by the adapter and the receiver: the receiver mutates this instance directly, so it
     * must not be replaced after the adapter is created.
     */
    private List<UploadModel> list;

    private final UploadServiceBroadcastReceiver uploadReceiver = new UploadServiceBroadcastReceiver() {

        // Linear scan for the first row whose record id equals uploadId. It returns -1 for a
        // negative id or when no row matches, so callers check the index before using it.
        private int getIndexFromUpload(long uploadId) {
            if (uploadId < 0) {
                return -1;
            }

            for(int i = 0; i < list.size(); i++)
            {
                UploadModel upload = list.get(i);
                if (upload.getUpload().getId().equals(uploadId)) {
                    return i;

                }
            }

            return -1;
        }

        @Override
        public void onInserted(long uploadId) {
            super.onInserted(uploadId);
            if (uploadId > 0) {
                int index = getIndexFromUpload(uploadId);
                if (index >= 0) {
                    // Dropping the old row and then appending a freshly read one moves a
                    // re-inserted upload to the end of the list; if getFromID returns null, the
                    // old row stays removed.
                    list.remove(index);
                }
                UploadInvoice uploadInvoice = UploadInvoice.getFromID(uploadId);
                if (uploadInvoice != null) {
                    list.add(new UploadModel(uploadInvoice));
                }
            }
            // The redraw runs even for ids of zero or below, which change nothing in the list.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onProgress(long uploadId, int progress) {
            super.onProgress(uploadId, progress);
            if (uploadId > 0) {
                int index = getIndexFromUpload(uploadId);
                if (index >= 0) {
                    UploadModel upload = list.get(index);
                    upload.setProgress(progress);
                }
            }
            adapter.notifyDataSetChanged();

        }

        @Override
        public void onError(long uploadId, String message) {
            super.onError(uploadId, message);
            if (uploadId > 0) {
                int index = getIndexFromUpload(uploadId);
                if (index >= 0) {
                    UploadModel upload = list.get(index);
                    // Reloads the stored record so the row shows the state kept in storage after
                    // the error, not the cached object.
                    upload.setUpload(UploadInvoice.getFromID(uploadId));

                }
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onCompleted(long uploadId, int responseCode, String message) {
            super.onCompleted(uploadId, responseCode, message);
            if (uploadId > 0) {
                int index = getIndexFromUpload(uploadId);
                if (index >= 0) {
                    // A finished upload leaves the list entirely; it is not kept with a completed
                    // state.
                    list.remove(index);
                }
            }
            adapter.notifyDataSetChanged();

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is tied to visibility: events sent while paused are not applied, and the
        // list is only rebuilt in onCreate.
        this.uploadReceiver.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.uploadReceiver.unregister(this);
    }

    /**
     * Função para fazer o setup da view.
     */
    @Override
    public void setupView() {
        setContentView(R.layout.antecipado_activity_upload);
        listviewUpload = findViewById(R.id.listview_upload);
        textviewUploadEmpty = findViewById(R.id.textview_upload_empty);
    }

    /**
     * Função executado quando a atividade é iniciada.
     *
     * @param savedInstanceState Instância salva.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // deletar os uploads antigos
        UploadInvoice.deleteAllOldUpload();

        list = new ArrayList<>();
        // The list is created first because the adapter keeps this reference; the activity itself
        // is passed as the ANAdapterChanged listener that receives onEmpty.
        adapter = new UploadAdapter(this, list, this);
        // listviewUpload must already be assigned by setupView at this point, or setAdapter throws
        // a NullPointerException.
        listviewUpload.setAdapter(adapter);
        createUploadList();

    }

    /**
     * Função para criar a lista de uploads.
     */
    private void createUploadList() {
        // This runs after deleteAllOldUpload, so the list is read only after the cleanup.
        List<UploadInvoice> uploadInvoices = UploadInvoice.getAll();
        for (UploadInvoice uploadInvoice : uploadInvoices) {
            list.add(new UploadModel(uploadInvoice));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Função chamada para mostrar a lista ou o aviso de lista vazia.
     *
     * @param isEmpty Se a lista está vazia.
     */
    @Override
    public void onEmpty(boolean isEmpty) {
        // The two views are always set opposite, so exactly one of them is visible.
        listviewUpload.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        textviewUploadEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

}
