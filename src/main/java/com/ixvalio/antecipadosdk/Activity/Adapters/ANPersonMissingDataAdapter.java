/*
 * Lists each RequiredDataType constant with a cross or check icon, pairing the constant at a
 * position with the flag RequiredData returns for that same position. The row count comes from
 * RequiredData.size() while the labels come from RequiredDataType.values(), so both must follow
 * the same order. RequiredData must also never report more entries than the enum has constants.
 */
package com.ixvalio.antecipadosdk.Activity.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvalio.antecipadosdk.Activity.ANPersonMissingDataActivity;
import com.ixvalio.antecipadosdk.R;

public class ANPersonMissingDataAdapter extends RecyclerView.Adapter<ANPersonMissingDataAdapter.CustomViewHolder> {

    private final ANPersonMissingDataActivity.RequiredData mList;
    private final LayoutInflater mLayoutInflater;

    public ANPersonMissingDataAdapter(Context context, ANPersonMissingDataActivity.RequiredData list) {
        this.mList = list;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.antecipado_activity_personmissingdata_item, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // Position 0 maps to the first declared constant; the label is its toString(), which is
        // the constant name unless the enum overrides it.
        String itemName = ANPersonMissingDataActivity.RequiredDataType.values()[position].toString();
        // True marks the item as missing, so it gets the cross icon; false gets the check icon.
        boolean missing = mList.get(position);

        holder.textViewPersonMissingDataItemName.setText(itemName);

        // Both branches set an image, so a recycled row never keeps a stale icon.
        if (missing)
            holder.imageViewPersonMissingDataItemCheck.setImageResource(R.drawable.icon_circle_cross);
        else
            holder.imageViewPersonMissingDataItemCheck.setImageResource(R.drawable.icon_circle_check);
    }

    @Override
    public int getItemCount() {
        // The row count comes from RequiredData, not from the enum, which is why the two must
        // agree in length.
        return mList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        final TextView textViewPersonMissingDataItemName;
        final ImageView imageViewPersonMissingDataItemCheck;

        CustomViewHolder(View view) {
            super(view);

            textViewPersonMissingDataItemName = view.findViewById(R.id.textview_personmissingdata_itemname);
            imageViewPersonMissingDataItemCheck = view.findViewById(R.id.imageview_personmissingdata_itemcheck);
        }
    }

}
