/*
 * Builds Retrofit clients for the campaign endpoints and a Picasso loader, and all of them share
 * one OkHttpClient. Each getCampaignApi or getCampaignAntecipadoApi call builds a fresh Retrofit
 * on the configured API address. That Retrofit uses a Gson converter with the caller's date
 * pattern and a callback executor that posts to the main looper. getDocumentImageUri builds image
 * addresses under the same base. getPicassoAuthenticated keeps one cached Picasso and rebuilds it
 * when the application context differs.
 */
package com.ixvalio.antecipadosdk.Services;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.ixvalio.antecipadosdk.AntecipadoConfig;
import com.ixvalio.antecipadosdk.Model.API.BenefitPrint;
import com.ixvalio.antecipadosdk.Model.API.BenefitsSummary;
import com.ixvalio.antecipadosdk.Model.API.Campaign;
import com.ixvalio.antecipadosdk.Model.API.CampaignAPI.CampaignCouponResponse;
import com.ixvalio.antecipadosdk.Model.API.CampaignAPI.PersonAvailableBenefitsResponse;
import com.ixvalio.antecipadosdk.Model.API.PrizeGiving;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Clientes da API de campanha, no endereço configurado em AntecipadoConfig. As respostas chegam
 * na thread principal.
 */
public class CampaignService {

    /**
     * Paths have no leading slash, so Retrofit resolves them under the base address's own path.
     */
    public interface CampaignApi {
        @GET("campaigns/benefits/summary")
        Call<BenefitsSummary> getBenefitsSummary(@QueryMap Map<String, String> filter);

        @GET("campaigns/coupons")
        Call<CampaignCouponResponse> getCoupons(@QueryMap Map<String, String> filter);

        @GET("campaigns/lotterynumbers")
        Call<List<Campaign>> getLotteryNumbers(@QueryMap Map<String, String> filter);

        @GET("campaigns/prizegivings")
        Call<List<PrizeGiving>> getPrizeGivings(@QueryMap Map<String, String> filter);

        @GET("campaigns/{campaignId}/benefits/{benefitId}/print")
        Call<BenefitPrint> getBenefitPrint(@Path("campaignId") int campaignId, @Path("benefitId") long benefitId);
    }

    public interface CampaignAntecipadoApi {
        @GET("antecipado/campaigns/{campaignId}/benefits/available")
        Call<List<PersonAvailableBenefitsResponse>> getAvailableBenefits(@Path("campaignId") int campaignId, @Query("owner") String owner);
    }

    /**
     * Retrofit runs enqueue callbacks through this executor, and posting to the main looper's
     * Handler lets those callbacks update views. Synchronous execute() calls return on the calling
     * thread instead.
     */
    private static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    /**
     * One client is used by every Retrofit instance and by Picasso, so they share its connection
     * pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * The cached Picasso and the application context it was built for. Within this class they are
     * read and written only inside the synchronized getPicassoAuthenticated.
     */
    private static Picasso sPicasso;
    private static Context sPicassoContext;

    public static CampaignApi getCampaignApi(Context context, String datePattern) {
        return getRetrofit(context, datePattern).create(CampaignApi.class);
    }

    public static CampaignAntecipadoApi getCampaignAntecipadoApi(Context context, String datePattern) {
        return getRetrofit(context, datePattern).create(CampaignAntecipadoApi.class);
    }

    /**
     * The address of a document's image; a thumbnail asks for the small version.
     */
    public static Uri getDocumentImageUri(Context context, String filename, boolean thumbnail) {
        // The API address is joined by plain concatenation, so it has to end with a slash.
        // appendPath encodes the filename as a single segment, so "a b.png" becomes a%20b.png.
        Uri.Builder builder = Uri.parse(AntecipadoConfig.getApiUrl(context) + "documents/images/").buildUpon()
                .appendPath(filename);
        if (thumbnail) {
            builder.appendQueryParameter("thumbnail", "true");
        }
        return builder.build();
    }

    /**
     * A Picasso on the API calls' HTTP client.
     */
    public static synchronized Picasso getPicassoAuthenticated(Context context) {
        // One instance per application, as Picasso keeps its threads.
        if (sPicasso == null || sPicassoContext != context.getApplicationContext()) {
            // Keeps the application context rather than the passed one, so the long-lived Picasso
            // does not hold on to an Activity.
            sPicassoContext = context.getApplicationContext();
            sPicasso = new Picasso.Builder(sPicassoContext)
                    .downloader(new OkHttp3Downloader(CLIENT))
                    .build();
        }
        return sPicasso;
    }

    /**
     * A new Retrofit is built for each client, so a changed API address or date pattern applies to
     * the next client requested. Retrofit requires the base URL to end in "/", otherwise build
     * throws.
     */
    private static Retrofit getRetrofit(Context context, String datePattern) {
        return new Retrofit.Builder()
                .baseUrl(AntecipadoConfig.getApiUrl(context))
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setDateFormat(datePattern).create()))
                .callbackExecutor(MAIN_THREAD)
                .build();
    }
}
