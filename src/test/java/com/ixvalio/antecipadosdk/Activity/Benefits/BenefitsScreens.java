/*
 * Test helpers shared by the benefits screen tests. launch starts the local test API server and
 * builds the activity from an Intent carrying the campaign, owner and message extras; start adds
 * await, which idles the main looper until the amount and balance are filled and the progress bar
 * is gone. idleUntil is the polling loop behind await and is also used directly for custom
 * conditions. row forces a layout so that list rows can be read by position.
 */
package com.ixvalio.antecipadosdk.Activity.Benefits;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvalio.antecipadosdk.R;
import com.ixvalio.antecipadosdk.TestApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a benefits screen by its Intent against the API stand-in and waits for its loads.
 */
class BenefitsScreens {

    /**
     * Default owner sent in EXTRA_OWNER by most tests.
     */
    static final String OWNER = "12345678909";

    /**
     * Uses campaign 1.
     */
    static <T extends Activity> T start(Class<T> screen, String owner, String message) {
        return start(screen, 1, owner, message);
    }

    static <T extends Activity> T start(Class<T> screen, int campaign, String owner, String message) {
        T activity = launch(screen, campaign, owner, message);
        await(activity);
        return activity;
    }

    /**
     * Starts the screen without waiting for its loads.
     */
    static <T extends Activity> T launch(Class<T> screen, int campaign, String owner, String message) {
        // Started on each launch, before the activity can send requests.
        TestApiServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(ANBenefitsActivity.EXTRA_CAMPAIGN, campaign)
                .putExtra(ANBenefitsActivity.EXTRA_OWNER, owner)
                .putExtra(ANBenefitsActivity.EXTRA_MESSAGE, message);
        // setup() runs the activity through create, start and resume, so its first loads are
        // already sent when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Idles the main looper until the amount and the balance are shown.
     */
    static void await(Activity activity) {
        // The progress bar check keeps this from passing on partly filled text while a load is
        // still running.
        idleUntil(() -> text(activity, R.id.textview_amount).length() > 0 && text(activity, R.id.textview_balance).length() > 0
                && activity.findViewById(R.id.progressbar_numbers).getVisibility() == View.GONE);
    }

    static void idleUntil(BooleanSupplier loaded) {
        // 400 rounds of 25 ms give a load about 10 seconds before the screen is declared not
        // loaded.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (loaded.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt becomes an assertion failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("screen did not load");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The row at the position, laid out.
     */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_benefits);
        // Measures and lays out the list at a fixed 1000 × 10000 size so the layout manager
        // creates views for positions on that tall screen; findViewByPosition returns null for
        // positions that were not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 10000);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
