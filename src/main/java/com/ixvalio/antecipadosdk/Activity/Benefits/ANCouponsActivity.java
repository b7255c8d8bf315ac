/*
 * Coupon screen built on the shared benefits base. Placeholders are blank Coupon objects, canceled
 * coupons are left out of the count, and generated coupons come from a coupon request filtered by
 * campaign and owner. Each coupon arrives wrapped in a response item; they are unwrapped, sorted
 * by id and appended after the placeholders.
 */
package com.ixvalio.antecipadosdk.Activity.Benefits;

import com.ixvalio.antecipadosdk.Activity.Adapters.ANCouponsAdapter;
import com.ixvalio.antecipadosdk.Model.API.CampaignAPI.CampaignCouponResponse;
import com.ixvalio.antecipadosdk.Model.API.CampaignAPI.CouponsResponse;
import com.ixvalio.antecipadosdk.Model.API.CampaignAPI.FilterUserToCampaignBalanceUserRequest;
import com.ixvalio.antecipadosdk.Model.API.Coupon;
import com.ixvalio.antecipadosdk.R;
import com.ixvalio.antecipadosdk.Services.CampaignService;
import com.ixvalio.antecipadosdk.Utils.ANLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ANCouponsActivity extends ANBenefitsActivity<Coupon, ANCouponsAdapter> {

    @Override
    protected ANCouponsAdapter getAdapter(List<Coupon> benefits) {
        return new ANCouponsAdapter(this, benefits);
    }

    @Override
    protected Coupon createPendingBenefit() {
        return new Coupon();
    }

    @Override
    protected Boolean isBenefitCanceled(Coupon coupon) {
        return coupon.isCanceled();
    }

    @Override
    protected void loadBenefitsGenerated() {
        FilterUserToCampaignBalanceUserRequest filterRequest;
        Call<CampaignCouponResponse> callResponse;

        filterRequest = buildFilterUserToCampaignBalanceUserRequest();

        callResponse = CampaignService.getCampaignApi(this, "yyyy-MM-dd HH:mm").getCoupons(filterRequest.toMapString());
        callResponse.enqueue(new Callback<CampaignCouponResponse>() {
            @Override
            public void onResponse(Call<CampaignCouponResponse> call, Response<CampaignCouponResponse> response) {
                List<Coupon> coupons;

                // On an error status the generated half is still marked loaded, after a log entry
                // and a toast, so the screen can finish.
                if (!response.isSuccessful()) {
                    ANLog.createLog(ANLog.LogType.ERROR, TAG, "getCoupons");
                    showToast("Falha ao carregar os cupons");
                    addBenefitsGenerated(null);
                    return;
                }

                // A null coupon list becomes null here and is handled like an empty result.
                coupons = sortCoupons(response.body().getCoupons());

                addBenefitsGenerated(coupons);
            }

            @Override
            public void onFailure(Call<CampaignCouponResponse> call, Throwable t) {
                ANLog.createLog(ANLog.LogType.ERROR, TAG, "getCoupons", t);
                showToast("Falha ao carregar os cupons");
                addBenefitsGenerated(null);

                // On a transport failure the base error handling also runs, unlike on an error
                // status.
                showErrorService();
            }
        });
    }

    /**
     * Returns null for a null input; otherwise it returns each response's Coupon, ordered by id
     * from largest to smallest.
     */
    private List<Coupon> sortCoupons(List<CouponsResponse> coupons) {
        List<Coupon> couponsResult;

        if (coupons == null) {
            return null;
        }

        couponsResult = new ArrayList<>();
        for (CouponsResponse item : coupons) {
            couponsResult.add(item.getCoupon());
        }

        Collections.sort(couponsResult, new Comparator<Coupon>() {
            @Override
            public int compare(Coupon o1, Coupon o2) {
                String number1, number2;
                int length1, length2;
                long number1Value, number2Value;

                number1 = String.valueOf(o1.getCouponId());
                number2 = String.valueOf(o2.getCouponId());

                length1 = number1.length();
                length2 = number2.length();

                // An id with more digits than the other is placed first; otherwise the ids compare
                // numerically in descending order. For example, 100 comes before 99, and 75 before
                // 40.
                if (length1 > length2) {
                    return -1;
                }

                number1Value = o1.getCouponId();
                number2Value = o2.getCouponId();

                return number1Value > number2Value ? -1 : (number1Value < number2Value ? 1 : 0);
            }
        });

        return couponsResult;
    }

    @Override
    protected int getCampaignType() {
        return 1;
    }

    @Override
    protected String getDefaultMessage() {
        return getString(R.string.antecipado_you_dont_have_coupons);
    }
}
