/*
 * Feeds a RecyclerView with one card per Coupon, showing its number, creation date and a ribbon
 * for cancelled coupons. The adapter keeps the caller's list itself rather than a copy, so item
 * count and binding follow whatever that list holds when RecyclerView asks.
 */
package com.ixvalio.antecipadosdk.Activity.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvalio.antecipadosdk.Model.API.Coupon;
import com.ixvalio.antecipadosdk.R;
import com.ixvalio.antecipadosdk.Utils.ANDateHelper;
import com.ixvalio.antecipadosdk.Utils.ANLog;

import java.text.ParseException;
import java.util.List;

public class ANCouponsAdapter extends RecyclerView.Adapter<ANCouponsAdapter.CustomViewHolder> {

    /**
     * Read directly by getItemCount and onBindViewHolder, so the caller should notify the adapter
     * after changing this list.
     */
    private final List<Coupon> mList;
    private final LayoutInflater mLayoutInflater;

    public ANCouponsAdapter(Context context, List<Coupon> list) {
        this.mList = list;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the layout's params resolve against it.
        View view = mLayoutInflater.inflate(R.layout.antecipado_fragment_coupon, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // A coupon id above zero is shown as its number (id 57 shows "57"); an id of 0 or below
        // shows the generic benefit title resource instead.
        final Coupon coupon = mList.get(position);

        // Adiciona o número do cupom
        if (coupon.getCouponId() > 0)
            holder.textViewListCouponsNumber.setText(String.valueOf(coupon.getCouponId()));
        else
            holder.textViewListCouponsNumber.setText(R.string.benefit_available_title);

        // Adiciona a data de criação
        try {
            // The stored text is parsed with the "yyyy-MM-dd HH:mm:ss" pattern and shown as
            // "dd/MM/yyyy HH:mm", so seconds are dropped and the day comes first; a null date
            // hides the row.
            if (coupon.getCreatedDateTime() != null) {
                holder.textViewListCouponsDate.setText(ANDateHelper.format("yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm", coupon.getCreatedDateTime()));
                holder.textViewListCouponsDate.setVisibility(View.VISIBLE);
            } else {
                holder.textViewListCouponsDate.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            // Text that does not match the input pattern hides the date row instead of showing raw
            // text, and the parse error is logged.
            holder.textViewListCouponsDate.setVisibility(View.GONE);
            ANLog.createLog(ANLog.LogType.ERROR, getClass().getSimpleName(), e.getMessage(), e);
        }

        // Exibe a fita apenas para cupons cancelados
        holder.textViewCouponRibbon.setVisibility(View.GONE);
        // The ribbon is reset to GONE on every bind because holders are recycled; without the
        // reset, a row reused from a cancelled coupon would keep showing the ribbon.
        if (coupon.isCanceled())
            holder.textViewCouponRibbon.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        final TextView textViewListCouponsNumber;
        final TextView textViewListCouponsDate;
        final TextView textViewCouponRibbon;

        CustomViewHolder(View view) {
            super(view);

            this.textViewListCouponsNumber = view.findViewById(R.id.textview_listcoupons_number);
            this.textViewListCouponsDate = view.findViewById(R.id.textview_listcoupons_date);
            this.textViewCouponRibbon = view.findViewById(R.id.textview_coupon_ribbon);
        }
    }

}
