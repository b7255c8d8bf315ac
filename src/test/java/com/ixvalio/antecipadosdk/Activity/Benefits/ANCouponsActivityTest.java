/*
 * Robolectric tests of the coupons benefits screen, run against the local test API server or
 * against a per-test HttpServer. Most tests start the activity through BenefitsScreens with an
 * owner, a campaign and an optional message, then wait until the amount and balance are filled and
 * the progress bar is gone. They then check the rows, the counters, the balance, the toast and the
 * empty text. One test points the SDK at its own server through ShadowAntecipadoConfig and holds
 * the coupons reply on a latch, so the half-loaded screen can be checked before the failure lands.
 */
package com.ixvalio.antecipadosdk.Activity.Benefits;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvalio.antecipadosdk.AntecipadoConfig;
import com.ixvalio.antecipadosdk.R;
import com.ixvalio.antecipadosdk.TestApiServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import static com.ixvalio.antecipadosdk.Activity.Benefits.BenefitsScreens.OWNER;
import static com.ixvalio.antecipadosdk.Activity.Benefits.BenefitsScreens.await;
import static com.ixvalio.antecipadosdk.Activity.Benefits.BenefitsScreens.idleUntil;
import static com.ixvalio.antecipadosdk.Activity.Benefits.BenefitsScreens.launch;
import static com.ixvalio.antecipadosdk.Activity.Benefits.BenefitsScreens.row;
import static com.ixvalio.antecipadosdk.Activity.Benefits.BenefitsScreens.start;
import static com.ixvalio.antecipadosdk.Activity.Benefits.BenefitsScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ANCouponsActivityTest {

    /**
     * Reads the number text of one coupon row; row() lays the list out first, so the view for that
     * position exists.
     */
    private static String number(View row) {
        return ((android.widget.TextView) row.findViewById(R.id.textview_listcoupons_number)).getText().toString();
    }

    @Test
    public void showsPlaceholdersThenCouponsHighestFirstWithTheDefaultBalanceAndRefreshes() throws Exception {
        ANCouponsActivity activity = start(ANCouponsActivity.class, OWNER, null);

        // rule quantities 2 + 1 give three placeholders; coupons 7, 120 (canceled), 45 follow
        RecyclerView list = activity.findViewById(R.id.rv_benefits);
        // Six rows are three placeholders and three coupons: rows 0 to 2 are placeholders, and
        // rows 3 to 5 hold 120, 45 and 7, in descending order.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Disponível", number(row(activity, 0)));
        assertEquals("Disponível", number(row(activity, 2)));
        assertEquals("120", number(row(activity, 3)));
        assertEquals(View.VISIBLE, row(activity, 3).findViewById(R.id.textview_coupon_ribbon).getVisibility());
        // The canceled coupon's date is shown as day/month/year hour:minute.
        assertEquals("07/03/2024 09:15", ((android.widget.TextView) row(activity, 3).findViewById(R.id.textview_listcoupons_date)).getText().toString());
        assertEquals("45", number(row(activity, 4)));
        assertEquals("7", number(row(activity, 5)));
        assertEquals(View.GONE, row(activity, 5).findViewById(R.id.textview_coupon_ribbon).getVisibility());

        // the canceled coupon is not counted; the default rule balance (12.5, not 3.0) shows
        assertEquals("5", text(activity, R.id.textview_amount));
        // The expected text is built with String.format in the test JVM's default locale, so the
        // decimal separator follows that locale rather than being fixed here.
        assertEquals(String.format("R$ %.2f", 12.5f), text(activity, R.id.textview_balance));
        assertEquals(View.GONE, activity.findViewById(R.id.textview_no_numbers).getVisibility());

        // the refresh item reloads into the same list, not onto it; a second tap while it loads starts nothing
        shadowOf(activity).clickMenuItem(485845835);
        shadowOf(activity).clickMenuItem(485845835);
        // The amount clears right after the click, before any answer arrives, which shows that the
        // reload has begun.
        assertEquals("", text(activity, R.id.textview_amount));
        await(activity);
        // The extra wait and idle give a stray second load time to land; if it were appended, the
        // count would go past 6.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("5", text(activity, R.id.textview_amount));

        // so does a swipe (the layout calls this listener at the end of an animation never run here)
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipeRefreshLayout_refresh))).onRefresh();
        assertEquals("", text(activity, R.id.textview_amount));
        await(activity);
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void failedCallsShowTheToastDashesAndTheCustomMessage() {
        // the data file doesn't hold campaign 99
        ANCouponsActivity activity = start(ANCouponsActivity.class, 99, OWNER, "Participe da promoção");

        // Campaign 99 makes the coupons call fail, so the failure toast shows; the amount reads 0
        // while the balance reads dashes.
        assertEquals("Falha ao carregar os cupons", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(activity, R.id.textview_amount));
        assertEquals("---", text(activity, R.id.textview_balance));
        // The message passed in the intent replaces the no-numbers text, and textview_message
        // stays hidden when there are no items; the lottery test shows the reverse.
        assertEquals("Participe da promoção", text(activity, R.id.textview_no_numbers));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textview_no_numbers).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textview_message).getVisibility());
    }

    @Test
    public void aPersonWithNothingGetsTheEmptyTextAndTheSummaryBalance() {
        // this owner has only a benefits summary in campaign 1
        ANCouponsActivity activity = start(ANCouponsActivity.class, "11111111111", null);

        // No toast is shown here, even though one of the calls fails, unlike the campaign 99 case.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("0", text(activity, R.id.textview_amount));
        // the available benefits failed, so the summary's balance shows
        assertEquals(String.format("R$ %.2f", 45.9f), text(activity, R.id.textview_balance));
        // With no custom message, the string resource fills the empty text.
        assertEquals(activity.getString(R.string.antecipado_you_dont_have_coupons), text(activity, R.id.textview_no_numbers));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textview_no_numbers).getVisibility());
    }

    /** Points the SDK at the test's own server. */
    @Implements(AntecipadoConfig.class)
    public static class ShadowAntecipadoConfig {
        /**
         * Static and shared by every test that installs this shadow, including
         * ANCameraElectronicTest; each test sets it to its own server before it launches anything.
         */
        public static String url;

        @Implementation
        protected static String getApiUrl(Context context) {
            // Returns the test's URL for any context; until a test sets url, this is null.
            return url;
        }
    }

    /**
     * Sends the status with the body's UTF-8 byte length, not its character count, then closes the
     * exchange to end the response.
     */
    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @Test
    @Config(shadows = ShadowAntecipadoConfig.class)
    public void finishesLoadingWhenTheListFailsAfterThePendingAnswer() throws Exception {
        // Holds the coupons handler until the test has checked the state shown while coupons are
        // still pending.
        CountDownLatch pendingShown = new CountDownLatch(1);
        // Port 0 makes the system choose a free port, which is read back below; a backlog of 0
        // uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(TestApiServer.HOST, 0), 0);
        // One type-1 entry with a default balance of 12.5 and an available quantity of 2, which
        // gives two placeholder rows.
        server.createContext("/antecipado/", exchange -> reply(exchange, 200, "[{\"type\":1,"
                + "\"campaignRuleBalance\":[{\"default\":true,\"balance\":12.5}],\"benefitRuleQuantity\":[{\"availableQuantity\":2}],"
                + "\"benefitRuleExtra\":[],\"benefitLoyaltyPoint\":[]}]"));
        // the coupons call fails once the pending answer is on the screen
        server.createContext("/campaigns/coupons", exchange -> {
            try {
                pendingShown.await();
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the handler still falls through to the 500
                // reply.
                Thread.currentThread().interrupt();
            }
            reply(exchange, 500, "{}");
        });
        // A cached pool runs each exchange on its own thread, so the coupons handler, blocked on
        // the latch, does not hold back the /antecipado/ reply.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // Builds the base URL from the port the server actually bound.
        ShadowAntecipadoConfig.url = "http://" + TestApiServer.HOST + ":" + server.getAddress().getPort() + "/";
        try {
            // launch, not start: start's await needs the amount filled, which happens only after
            // the coupons call ends, so it would time out while the latch is closed.
            ANCouponsActivity activity = launch(ANCouponsActivity.class, 1, OWNER, null);
            RecyclerView list = activity.findViewById(R.id.rv_benefits);
            // Two rows means the placeholders from the quantity of 2 are shown while the coupons
            // call is still blocked.
            idleUntil(() -> list.getAdapter().getItemCount() == 2);
            assertEquals("", text(activity, R.id.textview_amount));

            pendingShown.countDown();
            await(activity);
            assertEquals("Falha ao carregar os cupons", ShadowToast.getTextOfLatestToast());
            // After the coupons failure, the amount counts only the two placeholders, and the
            // balance comes from the default rule.
            assertEquals("2", text(activity, R.id.textview_amount));
            assertEquals(String.format("R$ %.2f", 12.5f), text(activity, R.id.textview_balance));
        } finally {
            // Counting down again lets the handler thread go if an assertion failed before the
            // first release; a second countDown on a latch already at zero does nothing.
            pendingShown.countDown();
            server.stop(0);
        }
    }

    @Test
    public void offlineShowsDashesAndNoConnection() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the activity starts.
        shadowOf(manager).setActiveNetworkInfo(null);

        ANCouponsActivity activity = start(ANCouponsActivity.class, OWNER, null);

        assertEquals("---", text(activity, R.id.textview_amount));
        assertEquals("---", text(activity, R.id.textview_balance));
        assertEquals("Sem conexão com a internet", text(activity, R.id.textview_no_numbers));
        // Offline, no request is answered, so the list has no rows at all, not even placeholders.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_benefits)).getAdapter().getItemCount());
    }
}
