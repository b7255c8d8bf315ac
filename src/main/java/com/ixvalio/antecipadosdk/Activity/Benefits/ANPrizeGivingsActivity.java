/*
 * Fills the benefits screen with prize givings: it builds the list adapter, supplies null
 * placeholders for pending items and loads the user's prizes from the campaign API. The request
 * uses the filter built by the base class, and the result goes back through addBenefitsGenerated.
 * The matching key is campaign type 2.
 */
package com.ixvalio.antecipadosdk.Activity.Benefits;

import com.ixvalio.antecipadosdk.Activity.Adapters.ANPrizeGivingAdapter;
import com.ixvalio.antecipadosdk.Model.API.CampaignAPI.FilterUserToCampaignBalanceUserRequest;
import com.ixvalio.antecipadosdk.Model.API.PrizeGiving;
import com.ixvalio.antecipadosdk.R;
import com.ixvalio.antecipadosdk.Services.CampaignService;
import com.ixvalio.antecipadosdk.Utils.ANLog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Prizes screen. Pending placeholders are null, which the adapter hides.
 */
public class ANPrizeGivingsActivity extends ANBenefitsActivity<PrizeGiving, ANPrizeGivingAdapter> {

    @Override
    protected ANPrizeGivingAdapter getAdapter(List<PrizeGiving> benefits) {
        // mCampaignId and mOwnerId come from the base class and must be set before the adapter is
        // created.
        return new ANPrizeGivingAdapter(this, mCampaignId, mOwnerId, benefits);
    }

    @Override
    protected PrizeGiving createPendingBenefit() {
        return null;
    }

    @Override
    protected Boolean isBenefitCanceled(PrizeGiving prizeGiving) {
        // A placeholder is not canceled, so it counts in the amount like its siblings'.
        return prizeGiving != null && prizeGiving.isCanceled();
    }

    @Override
    protected void loadBenefitsGenerated() {
        FilterUserToCampaignBalanceUserRequest filterRequest;
        Call<List<PrizeGiving>> callResponse;

        filterRequest = buildFilterUserToCampaignBalanceUserRequest();

        // The request is sent as a map of string parameters made from the filter, and the call
        // runs asynchronously through enqueue.
        callResponse = CampaignService.getCampaignApi(this, "yyyy-MM-dd HH:mm").getPrizeGivings(filterRequest.toMapString());
        callResponse.enqueue(new Callback<List<PrizeGiving>>() {
            @Override
            public void onResponse(Call<List<PrizeGiving>> call, Response<List<PrizeGiving>> response) {
                // An HTTP error status gets here, not onFailure: it is logged, a toast is shown
                // and null is passed on in place of a list.
                if (!response.isSuccessful()) {
                    ANLog.createLog(ANLog.LogType.ERROR, TAG, "getPrizeGivings");
                    showToast("Falha ao carregar os brindes");
                    addBenefitsGenerated(null);
                    return;
                }

                // The body may itself be null; it is passed on as it is.
                addBenefitsGenerated(response.body());
            }

            @Override
            public void onFailure(Call<List<PrizeGiving>> call, Throwable t) {
                // A network failure or a failure to read the response shows two toasts: the prizes
                // message and then the longer server error.
                ANLog.createLog(ANLog.LogType.ERROR, TAG, "getPrizeGivings", t);
                showToast("Falha ao carregar os brindes");
                addBenefitsGenerated(null);

                showErrorService();
            }
        });
    }

    @Override
    protected int getCampaignType() {
        // This value is matched against getType of each available-benefits entry.
        return 2;
    }

    @Override
    protected String getDefaultMessage() {
        return getString(R.string.antecipado_you_dont_have_prizes);
    }
}
