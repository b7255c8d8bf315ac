/*
 * Shows each string of the given list as one lottery-number row in a RecyclerView, setting the
 * text exactly as stored with no formatting. The list is kept rather than copied, so the row count
 * follows its current size.
 */
package com.ixvalio.antecipadosdk.Activity.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvalio.antecipadosdk.R;

import java.util.List;

public class ANLotteryNumbersAdapter extends RecyclerView.Adapter<ANLotteryNumbersAdapter.CustomViewHolder> {

    /**
     * Each entry is displayed verbatim; an empty list yields no rows.
     */
    private final List<String> mList;
    private final LayoutInflater mLayoutInflater;

    public ANLotteryNumbersAdapter(Context context, List<String> list) {
        this.mList = list;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.antecipado_fragment_lottery_number, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {

        // Adiciona o número da sorte
        final String lotteryNumber = mList.get(position);
        // The text is overwritten on every bind, so a recycled row never shows the previous
        // number.
        holder.textViewLotteryNumbersNumber.setText(lotteryNumber);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        final TextView textViewLotteryNumbersNumber;

        CustomViewHolder(View view) {
            super(view);

            this.textViewLotteryNumbersNumber = view.findViewById(R.id.textview_lotterynumbers_number);
        }
    }

}
