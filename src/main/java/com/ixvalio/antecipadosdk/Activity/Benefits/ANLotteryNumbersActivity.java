/*
 * Lucky-number screen built on the shared benefits base. Benefits are strings, each placeholder is
 * the available-benefit title text, and none counts as canceled. Generated numbers come from a
 * lottery-number request filtered by campaign and owner. The numbers of every returned campaign
 * are flattened into decimal strings, sorted ascending and appended after the placeholders.
 */
package com.ixvalio.antecipadosdk.Activity.Benefits;

import com.ixvalio.antecipadosdk.Activity.Adapters.ANLotteryNumbersAdapter;
import com.ixvalio.antecipadosdk.Model.API.Campaign;
import com.ixvalio.antecipadosdk.Model.API.CampaignAPI.FilterUserToCampaignBalanceUserRequest;
import com.ixvalio.antecipadosdk.Model.API.LotteryNumber;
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

public class ANLotteryNumbersActivity extends ANBenefitsActivity<String, ANLotteryNumbersAdapter> {

    @Override
    protected ANLotteryNumbersAdapter getAdapter(List<String> benefits) {
        return new ANLotteryNumbersAdapter(this, benefits);
    }

    @Override
    protected String createPendingBenefit() {
        return getString(R.string.benefit_available_title);
    }

    @Override
    protected Boolean isBenefitCanceled(String s) {
        return false;
    }

    @Override
    protected void loadBenefitsGenerated() {
        FilterUserToCampaignBalanceUserRequest filterRequest;
        Call<List<Campaign>> callResponse;

        filterRequest = buildFilterUserToCampaignBalanceUserRequest();

        callResponse = CampaignService.getCampaignApi(this, "yyyy-MM-dd HH:mm").getLotteryNumbers(filterRequest.toMapString());
        callResponse.enqueue(new Callback<List<Campaign>>() {
            @Override
            public void onResponse(Call<List<Campaign>> call, Response<List<Campaign>> response) {
                List<String> lotteryCoupons;

                // On an error status the generated half is still marked loaded, after a log entry
                // and a toast.
                if (!response.isSuccessful()) {
                    ANLog.createLog(ANLog.LogType.ERROR, TAG, "getNumbers");
                    showToast("Falha ao carregar os cupons eletrônicos");
                    addBenefitsGenerated(null);
                    return;
                }

                // The result is never null, so a successful response always adds a list, possibly
                // an empty one.
                lotteryCoupons = getLotteryNumbers(response.body());

                addBenefitsGenerated(lotteryCoupons);
            }

            @Override
            public void onFailure(Call<List<Campaign>> call, Throwable t) {
                ANLog.createLog(ANLog.LogType.ERROR, TAG, "getNumbers", t);
                showToast("Falha ao carregar os cupons eletrônicos");
                addBenefitsGenerated(null);

                // On a transport failure the base error handling also runs.
                showErrorService();
            }
        });
    }

    private List<String> getLotteryNumbers(List<Campaign> campaigns) {
        List<String> numbers;
        List<LotteryNumber> lotteryNumbers;

        numbers = new ArrayList<>();
        // A null or empty response gives an empty list, not null.
        if (campaigns == null || campaigns.isEmpty()) {
            return numbers;
        }

        for (Campaign item : campaigns) {
            lotteryNumbers = item.getLotteryNumbers();
            // Campaigns without numbers are skipped.
            if (lotteryNumbers == null || lotteryNumbers.isEmpty()) {
                continue;
            }

            for (LotteryNumber number : lotteryNumbers) {
                // Numbers are stored as decimal strings for the string-based adapter; the
                // comparator parses them back to long.
                numbers.add(Long.toString(number.getNumber()));
            }
        }

        Collections.sort(numbers, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                int length1, length2;
                long number1, number2;

                length1 = o1.length();
                length2 = o2.length();

                // Shorter strings come first, then the values compare in ascending order. For
                // example, 7 comes before 12 by length, and 15 before 42 by value.
                if (length1 < length2) {
                    return -1;
                }

                number1 = Long.parseLong(o1);
                number2 = Long.parseLong(o2);

                return number1 < number2 ? -1 : (number1 > number2 ? 1 : 0);
            }
        });

        return numbers;
    }

    @Override
    protected int getCampaignType() {
        return 4;
    }

    @Override
    protected String getDefaultMessage() {
        return getString(R.string.antecipado_you_dont_have_lucky_numbers);
    }
}
