/*
 * Shows one owner's benefits for a campaign in a grid, with a count and a balance. Subclasses
 * supply the benefit type, the adapter, the campaign type and the fetch of generated benefits.
 * loadData resets the shared state and starts two independent requests: pending benefits here and
 * generated benefits in the subclass. Each callback adds to mBenefits and marks its half loaded.
 * updateLayout runs after every step and derives the count, balance text, spinners and messages
 * from the two loaded flags, the two balance fields and the list. A balance of -1 means it could
 * not be determined.
 */
package com.ixvalio.antecipadosdk.Activity.Benefits;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvalio.antecipadosdk.Activity.ANMasterActivity;
import com.ixvalio.antecipadosdk.Model.API.BenefitsSummary;
import com.ixvalio.antecipadosdk.Model.API.CampaignAPI.FilterUserToCampaignBalanceUserRequest;
import com.ixvalio.antecipadosdk.Model.API.CampaignAPI.PersonAvailableBenefitsResponse;
import com.ixvalio.antecipadosdk.Model.API.CampaignAPI.PersonBenefitLoyaltyPoint;
import com.ixvalio.antecipadosdk.Model.API.CampaignAPI.PersonBenefitRuleExtra;
import com.ixvalio.antecipadosdk.Model.API.CampaignAPI.PersonBenefitRuleQuantity;
import com.ixvalio.antecipadosdk.Model.API.CampaignAPI.PersonCampaignRuleBalance;
import com.ixvalio.antecipadosdk.R;
import com.ixvalio.antecipadosdk.Services.CampaignService;
import com.ixvalio.antecipadosdk.Utils.ANAutoResizeTextView;
import com.ixvalio.antecipadosdk.Utils.ANGridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ANBenefitsActivity<TBenefit, TAdapter extends RecyclerView.Adapter> extends ANMasterActivity {
    /**
     * Intent extra keys: the campaign id (an int, 0 when absent), the owner key (a string) and an
     * optional message that replaces the default empty-list text.
     */
    public static final String EXTRA_CAMPAIGN = "antecipado_benefits_campaign";
    public static final String EXTRA_OWNER = "antecipado_benefits_owner";
    public static final String EXTRA_MESSAGE = "antecipado_benefits_message";

    private static final int REFRESH_BUTTON_ID = 485845835;

    private static final int GRID_MARGIN_PIXELS = 32;

    protected int mCampaignId;
    protected String mOwnerId;
    /**
     * The single list handed to the adapter in setupRecyclerView. It is cleared and refilled in
     * place rather than replaced, so the adapter always reads the current content.
     */
    private final List<TBenefit> mBenefits = new ArrayList<>();
    /**
     * null means the balance is still unknown and -1 means it is unavailable. The pending balance
     * wins over the generated one when both are set.
     */
    private Float mBalancePending;
    private Float mBalanceGenerated;
    private TAdapter mAdapter;
    /**
     * Set true when each half of the load finishes, whether or not it succeeded; both must be true
     * before the count shows and the loader hides. They stay null until loadData runs, and
     * setupMessages unboxes them, so loadData must run before any layout update.
     */
    private Boolean mBenefitsPendingLoaded;
    private Boolean mBenefitsGeneratedLoaded;
    private TextView amountTextView, balanceTextView, noNumbersTextView;
    private ProgressBar amountProgressBar, balanceProgressBar, benefitsProgressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ANAutoResizeTextView messageTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The campaign and owner ids are read first because the requests started by loadData use
        // them.
        getExtras();

        // This uses the swipe layout bound in bindComponents, so setupView must have bound the
        // views before this point.
        setupRecyclerView();

        loadData();
    }

    /**
     * Also drives the spacing decoration, so an override changes both the column count and the
     * spacing.
     */
    protected int getNumberOfColumns() {
        return 2;
    }

    @Override
    public void hideLoader() {
        // Besides the base loader, this stops the swipe animation and hides the list spinner. The
        // null checks allow a call before the views are bound.
        super.hideLoader();

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        if (benefitsProgressBar != null) {
            benefitsProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupView() {
        setContentView(R.layout.antecipado_activity_benefits);

        bindComponents();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item gets a fixed id that onOptionsItemSelected matches to start a reload.
        menu.add(Menu.NONE, REFRESH_BUTTON_ID, Menu.NONE, "Atualizar")
                .setIcon(R.drawable.ic_refresh)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case REFRESH_BUTTON_ID:
                // As with a swipe, no reload starts while a load is still running.
                if (amountProgressBar.getVisibility() == View.GONE) {
                    loadData();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void bindComponents() {
        amountProgressBar = findViewById(R.id.progressbar_amount);
        balanceProgressBar = findViewById(R.id.progressbar_balance);
        benefitsProgressBar = findViewById(R.id.progressbar_numbers);

        amountTextView = findViewById(R.id.textview_amount);
        balanceTextView = findViewById(R.id.textview_balance);

        noNumbersTextView = findViewById(R.id.textview_no_numbers);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout_refresh);
        messageTextView = findViewById(R.id.textview_message);
    }

    private void getExtras() {
        mCampaignId = getIntent().getIntExtra(EXTRA_CAMPAIGN, 0);
        mOwnerId = getIntent().getStringExtra(EXTRA_OWNER);
    }

    /**
     * Builds the campaign and owner filter used here for the balance summary and by subclasses for
     * their generated-benefit requests.
     */
    FilterUserToCampaignBalanceUserRequest buildFilterUserToCampaignBalanceUserRequest() {
        FilterUserToCampaignBalanceUserRequest filter;

        filter = new FilterUserToCampaignBalanceUserRequest();
        filter.setIdCampaign(mCampaignId);
        filter.setOwnerKey(mOwnerId);

        return filter;
    }

    /**
     * Called once with the shared list; the adapter must read from that list because it is mutated
     * in place.
     */
    protected abstract TAdapter getAdapter(List<TBenefit> benefits);

    /**
     * Supplies the placeholder shown for each benefit that is available but not yet generated.
     */
    protected abstract TBenefit createPendingBenefit();

    /**
     * Canceled benefits stay in the grid but are left out of the count.
     */
    protected abstract Boolean isBenefitCanceled(TBenefit benefit);

    protected abstract String getDefaultMessage();

    /**
     * Matched against each entry's type in the available-benefits response to pick this screen's
     * entry.
     */
    protected abstract int getCampaignType();

    private void setupRecyclerView() {
        RecyclerView recyclerView;

        recyclerView = findViewById(R.id.rv_benefits);

        recyclerView.addItemDecoration(new ANGridSpacingItemDecoration(getNumberOfColumns(), GRID_MARGIN_PIXELS, true));
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, getNumberOfColumns(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        mAdapter = getAdapter(mBenefits);
        recyclerView.setAdapter(mAdapter);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                                                   android.R.color.holo_green_light,
                                                   android.R.color.holo_orange_light,
                                                   android.R.color.white,
                                                   android.R.color.holo_red_dark);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe while the list spinner is visible starts no second load; hideLoader then
                // only stops the swipe animation.
                if (benefitsProgressBar.getVisibility() == View.GONE) {
                    loadData();
                }
                else {
                    hideLoader();
                }
            }
        });
    }

    private void setupMessages() {
        String message;
        boolean isMessage, isLoaded = false, hasBenefits = false;

        message = getIntent().getStringExtra(EXTRA_MESSAGE);
        // A non-empty message extra replaces the default empty text and is also shown above the
        // grid.
        isMessage = message != null && !TextUtils.isEmpty(message);
        if (isMessage) {
            noNumbersTextView.setText(message);
            messageTextView.setText(message);
        }
        else {
            noNumbersTextView.setText(getDefaultMessage());
        }

        if (mBenefitsPendingLoaded && mBenefitsGeneratedLoaded) {
            isLoaded = true;
        }

        // hasBenefits is true here when the list is empty, so the empty text appears only once
        // both halves have finished with nothing.
        if (mBenefits == null || mBenefits.isEmpty()) {
            hasBenefits = true;
        }

        noNumbersTextView.setVisibility((isLoaded && hasBenefits) ? View.VISIBLE : View.GONE);
        // The extra message and the empty text are never shown together.
        messageTextView.setVisibility(isMessage && noNumbersTextView.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    protected void loadData() {
        mBalancePending = null;
        mBalanceGenerated = null;
        // Resetting the flags and balances before updateLayout puts every spinner back on and
        // clears the count and balance text.
        mBenefitsGeneratedLoaded = mBenefitsPendingLoaded = false;

        mBenefits.clear();
        updateLayout();

        // When offline, the updateLayout above has already shown the offline text, so no request
        // is sent.
        if (!isNetworkValid()) {
            return;
        }

        // The two requests run concurrently. The order in which their callbacks arrive does not
        // matter, because pending items are inserted at the front and generated ones at the end.
        loadBenefitsPending();
        loadBenefitsGenerated();
    }

    private void loadBenefitsPending() {
        Call<List<PersonAvailableBenefitsResponse>> call;

        call = CampaignService.getCampaignAntecipadoApi(this, "yyyy-MM-dd HH:mm").getAvailableBenefits(mCampaignId, mOwnerId);
        call.enqueue(new Callback<List<PersonAvailableBenefitsResponse>>() {
            @Override
            public void onResponse(Call<List<PersonAvailableBenefitsResponse>> call, Response<List<PersonAvailableBenefitsResponse>> response) {
                int typeNumbers;
                PersonCampaignRuleBalance balance;
                PersonAvailableBenefitsResponse benefits;

                // A failed call still marks the pending half loaded and falls back to the
                // generated balance, so the balance field can leave its spinner.
                if (!response.isSuccessful()) {
                    addBenefitsPending(null);
                    loadBalanceGenerated();
                    updateLayout();
                    return;
                }

                // Marks the pending half loaded before any items are added.
                addBenefitsPending(null);

                benefits = null;
                // Only the first entry whose type matches is used; with no match there are no
                // pending items.
                for (PersonAvailableBenefitsResponse item : response.body()) {
                    if (item.getType() == getCampaignType()) {
                        benefits = item;
                        break;
                    }
                }

                if (benefits == null) {
                    loadBalanceGenerated();
                    updateLayout();
                    return;
                }

                balance = null;
                // The first rule balance flagged as default supplies the pending balance.
                for (PersonCampaignRuleBalance item : benefits.getCampaignRuleBalance()) {
                    if (item.isDefault()) {
                        balance = item;
                        break;
                    }
                }

                // Each rule adds availableQuantity copies of one placeholder, so quantities 2 and
                // 3 add five items and give typeNumbers 5. nCopies repeats the same instance, so
                // the copies share one object.
                typeNumbers = 0;
                for (PersonBenefitRuleQuantity item : benefits.getBenefitRuleQuantity()) {
                    addBenefitsPending(Collections.nCopies(item.getAvailableQuantity(), createPendingBenefit()));
                    typeNumbers += item.getAvailableQuantity();
                }
                for (PersonBenefitRuleExtra item : benefits.getBenefitRuleExtra()) {
                    addBenefitsPending(Collections.nCopies(item.availableQuantity(), createPendingBenefit()));
                    typeNumbers += item.availableQuantity();
                }
                for (PersonBenefitLoyaltyPoint item : benefits.getBenefitLoyaltyPoint()) {
                    addBenefitsPending(Collections.nCopies(item.getAvailableQuantity(), createPendingBenefit()));
                    typeNumbers += item.getAvailableQuantity();
                }

                // If a default rule balance exists, it is shown. With none and nothing available,
                // the generated balance is fetched instead. With none but items available, -1
                // makes the balance show as ---.
                if (balance != null) {
                    mBalancePending = balance.getBalance();
                }
                else {
                    if (typeNumbers == 0) {
                        loadBalanceGenerated();
                    }
                    else {
                        mBalancePending = -1f;
                    }
                }

                updateLayout();
            }

            @Override
            public void onFailure(Call<List<PersonAvailableBenefitsResponse>> call, Throwable t) {
                addBenefitsPending(null);
                loadBalanceGenerated();
                updateLayout();
            }
        });
    }

    private void loadBalanceGenerated() {
        FilterUserToCampaignBalanceUserRequest filterRequest;
        Call<BenefitsSummary> callResponse;

        // The balance spinner shows while this request runs; updateLayout hides it once either
        // balance field is set.
        balanceProgressBar.setVisibility(View.VISIBLE);

        filterRequest = buildFilterUserToCampaignBalanceUserRequest();

        callResponse = CampaignService.getCampaignApi(this, "yyyy-MM-dd HH:mm").getBenefitsSummary(filterRequest.toMapString());
        callResponse.enqueue(new Callback<BenefitsSummary>() {
            @Override
            public void onResponse(Call<BenefitsSummary> call, Response<BenefitsSummary> response) {
                Float generated;

                // Anything other than a successful body with exactly one campaign summary leaves
                // -1, which shows as ---. For example, two summaries give ---.
                generated = -1f;
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getCampaignsSummary() != null && response.body().getCampaignsSummary().size() == 1) {
                        generated = response.body().getCampaignsSummary().get(0).getCurrentBalance();
                    }
                }

                mBalanceGenerated = generated;
                updateLayout();
            }

            @Override
            public void onFailure(Call<BenefitsSummary> call, Throwable t) {
                mBalanceGenerated = -1f;
                updateLayout();
            }
        });
    }

    /**
     * Inserts at index 0, so placeholders come before generated benefits whichever request
     * finishes first. A null argument only marks the half loaded, and the caller runs
     * updateLayout.
     */
    private void addBenefitsPending(List<TBenefit> benefits) {
        mBenefitsPendingLoaded = true;

        if (benefits == null) {
            return;
        }

        mBenefits.addAll(0, benefits);
    }

    /**
     * Appends at the end and refreshes the layout itself. A null argument just marks the generated
     * half finished, as on a failed request.
     */
    void addBenefitsGenerated(List<TBenefit> benefits) {
        mBenefitsGeneratedLoaded = true;

        if (benefits == null) {
            updateLayout();
            return;
        }

        mBenefits.addAll(benefits);
        updateLayout();
    }

    private void updateLayout() {
        int amount = 0;
        boolean hasBalance, isLoaded;

        // Messages are set first so that the offline branch below can override them.
        setupMessages();

        // When offline, every field shows --- or the offline text and all spinners stop, whatever
        // the loaded flags say.
        if (!isNetworkValid()) {
            amountTextView.setText("---");
            balanceTextView.setText("---");
            amountProgressBar.setVisibility(View.GONE);
            balanceProgressBar.setVisibility(View.GONE);

            benefitsProgressBar.setVisibility(View.GONE);

            messageTextView.setVisibility(View.GONE);
            noNumbersTextView.setVisibility(View.VISIBLE);
            noNumbersTextView.setText("Sem conexão com a internet");

            hideLoader();

            return;
        }

        // The balance spinner stops as soon as either balance is known, independent of the benefit
        // loads.
        hasBalance = mBalancePending != null || mBalanceGenerated != null;
        isLoaded = mBenefitsPendingLoaded && mBenefitsGeneratedLoaded;
        // The count excludes canceled benefits. For example, 5 placeholders plus 3 generated
        // benefits, of which 1 is canceled, give 7.
        for (TBenefit benefit : mBenefits) {
            if (!isBenefitCanceled(benefit)) {
                amount++;
            }
        }

        amountTextView.setText(isLoaded ? String.valueOf(amount) : "");

        if (hasBalance) {
            // -1 marks a balance that could not be determined
            if (mBalancePending != null && mBalancePending == -1f) {
                balanceTextView.setText("---");
            }
            else if (mBalanceGenerated != null && mBalanceGenerated == -1f) {
                balanceTextView.setText("---");
            }
            else {
                // The pending balance is preferred. For example, a null pending balance and a
                // generated balance of 12.5 give R$ 12.50, using the default locale's decimal
                // separator.
                balanceTextView.setText(mBalancePending != null ? String.format("R$ %.2f", mBalancePending) : String.format("R$ %.2f", mBalanceGenerated));
            }
        }
        else {
            balanceTextView.setText("");
        }

        // The adapter's list is mutated in place, so a full refresh on every update keeps the grid
        // in step.
        mAdapter.notifyDataSetChanged();

        amountProgressBar.setVisibility(isLoaded ? View.GONE : View.VISIBLE);
        balanceProgressBar.setVisibility(hasBalance ? View.GONE : View.VISIBLE);

        // The list spinner stays hidden during a swipe because the swipe indicator already shows
        // progress.
        benefitsProgressBar.setVisibility((isLoaded || swipeRefreshLayout.isRefreshing()) ? View.GONE : View.VISIBLE);
        if (isLoaded) {
            hideLoader();
        }
    }

    /**
     * Subclasses fetch their generated benefits and must end by calling addBenefitsGenerated, with
     * null on failure, to mark that half loaded.
     */
    protected abstract void loadBenefitsGenerated();
}
