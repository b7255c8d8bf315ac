/*
 * Builds one DocumentItem for each element of a JSON items array, keeping the array's order.
 */
package com.ixvalio.antecipadosdk.Model;

import com.ixvalio.antecipadosdk.Model.API.Document.DocumentItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the invoice's "items" array: each object's description, quantity and value.
 */
public class DocumentItemsMapper
{
    public static List<DocumentItem> domainToModel(JSONArray _items) throws JSONException
    {
        List<DocumentItem> items = new ArrayList<>();
        for (int i = 0; i < _items.length(); i++)
        {
            JSONObject item = _items.getJSONObject(i);
            // optString gives an empty string for a missing key, so an absent field never becomes
            // null; an element that is not an object makes getJSONObject throw JSONException.
            items.add(new DocumentItem(item.optString("description"), item.optString("quantity"), item.optString("value")));
        }
        return items;
    }
}
