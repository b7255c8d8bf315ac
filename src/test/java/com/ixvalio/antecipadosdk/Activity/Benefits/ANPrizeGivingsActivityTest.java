/*
 * Robolectric tests of the prize givings screen, started through BenefitsScreens against the test
 * API server. They read the fields and header colors of the bound prize cards, check a card's
 * views after rebinding, and tap the deliver buttons, polling the main looper until a receipt
 * activity starts or a failure toast shows. Row positions are fixed by the server's data: 0 is the
 * pending placeholder, 1 is delivered, 2 is deliverable, 3 is canceled and 4 is deliverable
 * without a receipt.
 */
package com.ixvalio.antecipadosdk.Activity.Benefits;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvalio.antecipadosdk.Activity.ANViewImage;
import com.ixvalio.antecipadosdk.Model.API.BenefitPrint;
import com.ixvalio.antecipadosdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ixvalio.antecipadosdk.Activity.Benefits.BenefitsScreens.OWNER;
import static com.ixvalio.antecipadosdk.Activity.Benefits.BenefitsScreens.row;
import static com.ixvalio.antecipadosdk.Activity.Benefits.BenefitsScreens.start;
import static com.ixvalio.antecipadosdk.Activity.Benefits.BenefitsScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ANPrizeGivingsActivityTest {

    /**
     * Reads the text of one TextView inside a row.
     */
    private static String field(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int header(View row) {
        // The cast assumes the header's background is a plain ColorDrawable; any other drawable
        // makes this throw ClassCastException.
        return ((android.graphics.drawable.ColorDrawable) row.findViewById(R.id.fragment_prize_giving_header).getBackground()).getColor();
    }

    @Test
    public void showsPrizesByStatusWithThePrizeTypeBalance() {
        ANPrizeGivingsActivity activity = start(ANPrizeGivingsActivity.class, OWNER, null);

        // the pending placeholder is null, its card hidden
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.fragment_prize_giving_border).getVisibility());
        View delivered = row(activity, 1), deliverable = row(activity, 2), canceled = row(activity, 3);
        assertEquals("2001", field(delivered, R.id.fragment_prize_giving_identifier));
        assertEquals("Caneca", field(delivered, R.id.fragment_prize_giving_name));
        assertEquals("501", field(delivered, R.id.fragment_prize_giving_process));
        assertEquals("01/03/2024 10:00", field(delivered, R.id.fragment_prize_giving_created_at));
        assertEquals("02/03/2024 11:30", field(delivered, R.id.fragment_prize_giving_delivered_at));
        // Each status is told apart by the header color: green for delivered, yellow for
        // deliverable and gray for canceled.
        assertEquals(ContextCompat.getColor(activity, R.color.status_box_green), header(delivered));
        assertEquals(View.GONE, delivered.findViewById(R.id.fragment_prize_giving_deliver).getVisibility());

        assertEquals(ContextCompat.getColor(activity, R.color.status_box_yellow), header(deliverable));
        assertEquals(View.VISIBLE, deliverable.findViewById(R.id.fragment_prize_giving_deliver).getVisibility());
        assertEquals(View.GONE, deliverable.findViewById(R.id.fragment_prize_giving_delivered).getVisibility());

        assertEquals(ContextCompat.getColor(activity, R.color.status_box_gray), header(canceled));
        assertEquals(View.VISIBLE, canceled.findViewById(R.id.fragment_prize_giving_cancelled_ribbon).getVisibility());

        // the placeholder counts, the canceled prize doesn't; the balance is the prize type's (2) default one
        assertEquals("4", text(activity, R.id.textview_amount));
        // The expected balance is formatted with the JVM's default locale, in the same way as in
        // the coupons test.
        assertEquals(String.format("R$ %.2f", 7.5f), text(activity, R.id.textview_balance));
    }

    @Test
    public void aRecycledCardShowsItsBorderAndDeliveryDateAgain() {
        ANPrizeGivingsActivity activity = start(ANPrizeGivingsActivity.class, OWNER, null);
        RecyclerView list = activity.findViewById(R.id.rv_benefits);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A holder created by hand and bound again to other positions acts like a recycled view,
        // so leftover visibility from one bind can be seen in the next.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);

        // one card bound to the placeholder, then to the canceled prize without a receipt, then to the delivered one
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 3);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.fragment_prize_giving_border).getVisibility());
        adapter.bindViewHolder(holder, 1);
        // The delivered date has to be visible and filled again after the canceled bind.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.fragment_prize_giving_delivered_at).getVisibility());
        assertEquals("02/03/2024 11:30", field(holder.itemView, R.id.fragment_prize_giving_delivered_at));
    }

    @Test
    public void deliverOpensTheReceiptOrShowsTheFailure() throws InterruptedException {
        ANPrizeGivingsActivity activity = start(ANPrizeGivingsActivity.class, OWNER, null);

        row(activity, 2).findViewById(R.id.fragment_prize_giving_deliver).performClick();
        Intent intent = null;
        // Polls for up to 200 × 25 ms, about 5 seconds, running the main looper each time, until
        // the click's background request starts an activity.
        for (int i = 0; i < 200 && intent == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // If no activity was started, intent is still null here and the test fails with a
        // NullPointerException.
        assertEquals(ANViewImage.class.getName(), intent.getComponent().getClassName());
        assertEquals("Camiseta", intent.getStringExtra("ANViewImage.BenefitTitle"));
        // The receipt travels in the intent as a Serializable BenefitPrint with one page.
        assertEquals(1, ((BenefitPrint) intent.getSerializableExtra("ANViewImage.BenefitPrint")).getPages().size());

        // prize 2004 has no receipt on the server
        row(activity, 4).findViewById(R.id.fragment_prize_giving_deliver).performClick();
        // Polls the same way until the failure toast appears.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Falha ao gerar código para retirada", ShadowToast.getTextOfLatestToast());
        // A failed receipt starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
