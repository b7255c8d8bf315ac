/*
 * Converts an invoice JSON object into a Document by filling its campaign's date, number, value,
 * store name, store document and items. It accepts two shapes: one with "nfce_detail" and
 * "emissor" sections, and one with "DadosdaNFe" and "DadosdoEmitente". Any field not found in
 * either shape keeps the "--" placeholder. Parsing errors are logged, and the Document is still
 * returned.
 */
package com.ixvalio.antecipadosdk.Model;

import com.ixvalio.antecipadosdk.Model.API.Document;
import com.ixvalio.antecipadosdk.Utils.ANDateHelper;
import com.ixvalio.antecipadosdk.Utils.ANLog;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.ixvalio.antecipadosdk.Utils.ANLog.LogType.ERROR;

public class DocumentMapper
{
    /**
     * Scans every key and returns the value of the first key that matches name ignoring case; it
     * returns null when no key matches or when reading fails.
     */
    private static Object getIgnoreCase(JSONObject json, String name)
    {
        try
        {
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext())
            {
                String key = iterator.next();
                if (key.equalsIgnoreCase(name))
                {
                    return json.get(key);
                }
            }
        }
        catch (Exception ex)
        {
            ANLog.createLog(ERROR, "DocumentMapper", "getIgnoreCase" , ex);
        }
        return null;
    }
    public static Document domainToModel(JSONObject _invoice)
    {
        Document document = new Document();
        try
        {
            // These placeholders survive whenever neither recognised section is present in the
            // input.
            String document_date = "--";
            String document_number = "--";
            String document_value = "--";
            String store_document = "--";
            String store_name = "--";

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "BR"));

            if(_invoice.has("nfce_detail"))
            {
                JSONObject nfce_detail = _invoice.getJSONObject("nfce_detail");
                document_number = nfce_detail.getString("number");
                // The date text is parsed by ANDateHelper and reformatted as dd/MM/yyyy, and
                // substring(0,10) keeps exactly that part, for example "05/03/2021".
                document_date = dateFormat.format(ANDateHelper.smartConvertFromString(nfce_detail.getString("created"))).substring(0,10);
                // In this shape the value is read from the top-level "total" field, not from the
                // detail object.
                document_value = _invoice.getString("total");
            }
            else if(_invoice.has("DadosdaNFe"))
            {
                JSONObject nfce_detail = _invoice.getJSONObject("DadosdaNFe");
                document_number = nfce_detail.getString("Numero");
                document_date = dateFormat.format(ANDateHelper.smartConvertFromString(nfce_detail.getString("DatadeEmissao"))).substring(0,10);
                // In this shape the value is read from the detail object under the key exactly as
                // spelled.
                document_value = nfce_detail.getString("ValornTotalndanNotanFiscalnn");
            }

            if(_invoice.has("emissor"))
            {
                JSONObject nfce_emissor = _invoice.getJSONObject("emissor");
                store_name = nfce_emissor.getString("name");
                store_document = nfce_emissor.getString("cnpj");
            }
            else if(_invoice.has("DadosdoEmitente"))
            {
                JSONObject nfce_emissor = _invoice.getJSONObject("DadosdoEmitente");
                store_name = nfce_emissor.getString("NomeRazaoSocial");
                store_document = nfce_emissor.getString("CNPJ");
            }

            // Items are mapped no matter which header shape matched, and they are set on the
            // campaign right away.
            if (_invoice.has("items"))
            {
                JSONArray itemsArray = _invoice.getJSONArray("items");
                document.getCampaign().setItems(DocumentItemsMapper.domainToModel(itemsArray));
            }

            // The scalar fields are set only after every read above succeeds. An exception earlier
            // skips all five, although items may already be set.
            document.getCampaign().setDate(document_date);
            document.getCampaign().setNumber(document_number);
            document.getCampaign().setStoreDocument(store_document);
            document.getCampaign().setStoreName(store_name);
            document.getCampaign().setValue(document_value);
        }
        catch (Exception ex)
        {
            ANLog.createLog(ERROR, "DocumentMapper", "domainToModel" , ex);
        }

        return document;
    }
}
