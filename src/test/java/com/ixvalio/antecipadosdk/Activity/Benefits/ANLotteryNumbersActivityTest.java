/*
 * A single Robolectric test of the lottery numbers screen, started through BenefitsScreens against
 * the test API server. It checks that placeholders come first and numbers follow in ascending
 * order, that the balance shows dashes when no rule balance is the default, and where the custom
 * message goes when there are items.
 */
package com.ixvalio.antecipadosdk.Activity.Benefits;

import android.view.View;
import android.widget.TextView;

import com.ixvalio.antecipadosdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixvalio.antecipadosdk.Activity.Benefits.BenefitsScreens.OWNER;
import static com.ixvalio.antecipadosdk.Activity.Benefits.BenefitsScreens.row;
import static com.ixvalio.antecipadosdk.Activity.Benefits.BenefitsScreens.start;
import static com.ixvalio.antecipadosdk.Activity.Benefits.BenefitsScreens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ANLotteryNumbersActivityTest {

    @Test
    public void showsPlaceholdersThenNumbersAscendingWithDashesWithoutDefaultBalance() {
        ANLotteryNumbersActivity activity = start(ANLotteryNumbersActivity.class, OWNER, "Boa sorte!");

        // one rule quantity and one loyalty point give two placeholders; numbers of every campaign follow
        String[] expected = {"Disponível", "Disponível", "7", "45", "120"};
        // Checks rows 0 to 4 in order, which shows ascending order, unlike the descending coupons
        // list.
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) row(activity, i).findViewById(R.id.textview_lotterynumbers_number)).getText().toString());
        }
        assertEquals("5", text(activity, R.id.textview_amount));
        // available items but no default balance: -1, shown as ---
        assertEquals("---", text(activity, R.id.textview_balance));
        // with items, the custom message shows on its own
        assertEquals(View.GONE, activity.findViewById(R.id.textview_no_numbers).getVisibility());
        // The intent's message goes to textview_message, not to the no-numbers text, because the
        // list has items.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textview_message).getVisibility());
        assertEquals("Boa sorte!", text(activity, R.id.textview_message));
    }
}
