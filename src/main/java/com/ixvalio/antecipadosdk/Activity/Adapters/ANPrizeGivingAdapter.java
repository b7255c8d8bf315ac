/*
 * Renders each PrizeGiving as a card coloured by delivery state, with its image, identifiers,
 * creation and delivery dates and a cancelled ribbon. The deliver button requests a benefit print
 * from the campaign API for this campaign and the item's benefit id. The hosting
 * ANPrizeGivingsActivity supplies resources, the loader and toasts. A click shows the loader,
 * enqueues getBenefitPrint, and each callback path calls hideLoader, either opening the print
 * through ANViewImage or showing a failure toast.
 */
package com.ixvalio.antecipadosdk.Activity.Adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvalio.androidcommon.helpers.DateHelper;
import com.ixvalio.antecipadosdk.Activity.ANViewImage;
import com.ixvalio.antecipadosdk.Activity.Benefits.ANPrizeGivingsActivity;
import com.ixvalio.antecipadosdk.Model.API.BenefitPrint;
import com.ixvalio.antecipadosdk.Model.API.PrizeGiving;
import com.ixvalio.antecipadosdk.R;
import com.ixvalio.antecipadosdk.Services.CampaignService;
import com.ixvalio.antecipadosdk.Utils.ANLog;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ANPrizeGivingAdapter extends RecyclerView.Adapter<ANPrizeGivingAdapter.CustomViewHolder> {

    protected static final String TAG = "antecipadosdk." + ANPrizeGivingAdapter.class.getName();

    /**
     * Typed as the activity rather than a plain Context because the click handler calls its
     * showLoader, hideLoader and showToast.
     */
    private ANPrizeGivingsActivity context;
    /**
     * Sent as the campaign argument of every getBenefitPrint request made from this adapter.
     */
    private int campaignId;
    private String ownerId;
    private final List<PrizeGiving> mList;
    private final LayoutInflater mLayoutInflater;
    private View.OnClickListener onDeliverClickListener;

    public ANPrizeGivingAdapter(ANPrizeGivingsActivity context, int campaignId, String ownerId, List<PrizeGiving> list) {
        this.context = context;
        this.campaignId = campaignId;
        this.ownerId = ownerId;
        this.mList = list;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.antecipado_fragment_prize_giving, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {

        // Null entries are allowed in the list and are counted by getItemCount.
        final PrizeGiving prizeGiving = mList.get(position);

        // A null entry hides the card border and the cancelled ribbon, and skips all other
        // binding; any other entry shows the border again.
        if (prizeGiving == null) {
            holder.borderLayout.setVisibility(View.GONE);
            holder.cancelledRibbon.setVisibility(View.GONE);
            return;
        }
        // The border is shown again because a holder last bound to a null entry would still have
        // it GONE.
        holder.borderLayout.setVisibility(View.VISIBLE);

        //
        // status
        //

        Boolean isDelivered = false;
        Boolean canDeliver = false;

        if (prizeGiving.getDeliveryDateTime() != null)
            isDelivered = true;

        // Delivery is possible only when nothing has been delivered yet and a generated layout id
        // exists.
        if (prizeGiving.getDeliveryDateTime() == null &&
                prizeGiving.getProcessLayoutGeneratedId() != null)
            canDeliver = true;

        // There are three states. With a delivery date the card is green, shows the delivered
        // section and hides the button. With no delivery date but a layout id it is yellow with
        // the button shown. Otherwise it is gray, and the button shown here is hidden again
        // further down because the layout id is null.
        if (isDelivered) {
            holder.borderLayout.setBackground(context.getResources().getDrawable(R.drawable.antecipado_border_green));
            holder.headerLayout.setBackgroundColor(context.getResources().getColor(R.color.status_box_green));

            holder.deliveredLayout.setVisibility(View.VISIBLE);
            holder.deliverButton.setVisibility(View.GONE);
        } else if (canDeliver) {
            holder.borderLayout.setBackground(context.getResources().getDrawable(R.drawable.antecipado_border_yellow));
            holder.headerLayout.setBackgroundColor(context.getResources().getColor(R.color.status_box_yellow));

            holder.deliveredLayout.setVisibility(View.GONE);
            holder.deliverButton.setVisibility(View.VISIBLE);
        } else {
            holder.borderLayout.setBackground(context.getResources().getDrawable(R.drawable.antecipado_border_gray));
            holder.headerLayout.setBackgroundColor(context.getResources().getColor(R.color.status_box_gray));

            holder.deliveredLayout.setVisibility(View.GONE);
            holder.deliverButton.setVisibility(View.VISIBLE);
        }

        //
        // imagem
        //

        if (prizeGiving.hasImage()) {
            // Only items reporting hasImage are loaded from their URL; all others get the local
            // gift drawable.
            Uri uri = Uri.parse(prizeGiving.getImageUrl());
            loadPicture(holder.imageView, uri);
        } else {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_gift));
        }

        //
        // Dados do brinde
        //

        holder.identifierTextView.setText(String.valueOf(prizeGiving.getBenefitId()));
        holder.nameTextView.setText(prizeGiving.getPrizeName());
        // Both ids are numeric and turned into text with String.valueOf, so no resource-id
        // overload of setText is hit.
        holder.processTextView.setText(String.valueOf(prizeGiving.getProcessBenefitDeliveryId()));

        //
        // Data de criação
        //

        try {
            // The dash is set first, so a null date or a conversion that throws leaves "---"; the
            // exception is swallowed.
            holder.createdAtTextView.setText("---");
            if (prizeGiving.getCreatedDateTime() != null) {
                holder.createdAtTextView.setText(DateHelper.convertStringFromDate(prizeGiving.getCreatedDateTime(), "dd/MM/yyyy HH:mm"));
            }
        } catch (Exception e) {
        }

        //
        // Dados de retirada do brinde
        //

        holder.cancelledRibbon.setVisibility((prizeGiving.getCancellationDateTime() == null) ? View.GONE : View.VISIBLE);

        // The cancelled ribbon is already set, so it stays correct on this early return. Without a
        // layout id, the delivery date row and the button are hidden and no click listener is
        // attached during this bind.
        if (prizeGiving.getProcessLayoutGeneratedId() == null) {
            holder.deliveredAtTextView.setVisibility(View.GONE);
            holder.deliverButton.setVisibility(View.GONE);
            return;
        }

        // Made visible again because a recycled holder may have been hidden by the early return
        // above.
        holder.deliveredAtTextView.setVisibility(View.VISIBLE);
        try {
            // Same dash fallback as the creation date: a missing or unconvertible delivery date
            // shows "---".
            holder.deliveredAtTextView.setText("---");
            if (prizeGiving.getDeliveryDateTime() != null) {
                holder.deliveredAtTextView.setText(DateHelper.convertStringFromDate(prizeGiving.getDeliveryDateTime(), "dd/MM/yyyy HH:mm"));
            }
        } catch (Exception e) {
        }

        //
        // Comprovante de retirada
        //

        holder.deliverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader stays up until one of the callbacks below hides it.
                context.showLoader("Por favor, aguarde...", "Gerando código");

                // The benefit id comes from the final prizeGiving captured at bind time, so each
                // listener requests the print of the item it was bound with, even after the holder
                // is reused.
                Call<BenefitPrint> call = CampaignService.getCampaignApi(context, "yyyy-MM-dd HH:mm").getBenefitPrint(campaignId, prizeGiving.getBenefitId());
                call.enqueue(new Callback<BenefitPrint>() {
                    @Override
                    public void onResponse(Call<BenefitPrint> call, Response<BenefitPrint> response) {
                        // A non-2xx reply hides the loader, logs and shows a toast without reading
                        // the body.
                        if (!response.isSuccessful()) {
                            context.hideLoader();
                            ANLog.createLog(ANLog.LogType.ERROR, TAG, "getBenefitPrint");
                            context.showToast("Falha ao gerar código para retirada");
                            return;
                        }

                        // The print body is handed to ANViewImage together with the prize name,
                        // and only then is the loader hidden.
                        ANViewImage.showBenefitPrint(context, response.body(), prizeGiving.getPrizeName());

                        context.hideLoader();
                    }

                    @Override
                    public void onFailure(Call<BenefitPrint> call, Throwable t) {
                        // Network or conversion failures get the same log entry and message as an
                        // unsuccessful HTTP reply.
                        context.hideLoader();
                        ANLog.createLog(ANLog.LogType.ERROR, TAG, "getBenefitPrint");
                        context.showToast("Falha ao gerar código para retirada");
                    }
                });
            }
        });
    }

    /**
     * Picasso shows the gift icon while loading and on error, matching the look of items without
     * an image.
     */
    private void loadPicture(ImageView imageView, Uri uri) {
        Picasso.get()
                .load(uri)
                .placeholder(R.drawable.ic_gift)
                .error(R.drawable.ic_gift)
                .into(imageView);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnDeliverClickListener(View.OnClickListener onDeliverClickListener) {
        this.onDeliverClickListener = onDeliverClickListener;
    }

    /**
     * Looks up every child view once per inflated card, so binding only sets values.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        final LinearLayout borderLayout;
        final LinearLayout headerLayout;

        final TextView identifierTextView;
        final ImageView imageView;
        final TextView nameTextView;
        final TextView processTextView;
        final TextView createdAtTextView;

        final TextView deliveredAtTextView;
        final LinearLayout deliveredLayout;
        final Button deliverButton;

        final TextView cancelledRibbon;

        CustomViewHolder(View view) {
            super(view);

            this.borderLayout = view.findViewById(R.id.fragment_prize_giving_border);
            this.headerLayout = view.findViewById(R.id.fragment_prize_giving_header);

            this.identifierTextView = view.findViewById(R.id.fragment_prize_giving_identifier);
            this.imageView = view.findViewById(R.id.fragment_prize_giving_image);
            this.nameTextView = view.findViewById(R.id.fragment_prize_giving_name);
            this.processTextView = view.findViewById(R.id.fragment_prize_giving_process);
            this.createdAtTextView = view.findViewById(R.id.fragment_prize_giving_created_at);

            this.deliveredAtTextView = view.findViewById(R.id.fragment_prize_giving_delivered_at);
            this.deliveredLayout = view.findViewById(R.id.fragment_prize_giving_delivered);
            this.deliverButton = view.findViewById(R.id.fragment_prize_giving_deliver);

            this.cancelledRibbon = view.findViewById(R.id.fragment_prize_giving_cancelled_ribbon);
        }
    }

}
