/*
 * Robolectric tests for two helper screens. The first builds a RequiredData with one flag per
 * RequiredDataType, sends it inside an Intent through a Parcel, launches
 * ANPersonMissingDataActivity and checks each row's name and icon. The second shows a one-layout
 * ANTutorialPagerAdapter in a ViewPager and checks that an end page follows the given layouts.
 */
package com.ixvalio.antecipadosdk.Activity;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvalio.antecipadosdk.Activity.ANPersonMissingDataActivity.RequiredData;
import com.ixvalio.antecipadosdk.Activity.ANPersonMissingDataActivity.RequiredDataType;
import com.ixvalio.antecipadosdk.Activity.Adapters.ANTutorialPagerAdapter;
import com.ixvalio.antecipadosdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ANHelperScreensTest {

    @Test
    public void missingDataScreenMarksEachRequiredData() {
        RequiredData data = new RequiredData();
        for (RequiredDataType type : RequiredDataType.values()) {
            // Only DOCUMENT is flagged true, so its row should show the cross and every other row
            // the check.
            data.add(type == RequiredDataType.DOCUMENT);
        }
        // as on a device, the started Intent's extras go through a Parcel
        Parcel parcel = Parcel.obtain();
        // Writing the whole Intent to a Parcel and reading it back makes RequiredData go through
        // its own Parcel code, instead of reaching the activity as the same object.
        new Intent(RuntimeEnvironment.getApplication(), ANPersonMissingDataActivity.class)
          .putExtra(ANPersonMissingDataActivity.EXTRA_REQUIRED_DATA, data).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        ANPersonMissingDataActivity activity = Robolectric.buildActivity(ANPersonMissingDataActivity.class, intent).setup().get();
        // Runs main-looper work queued during setup so the list has bound its rows.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.recyclerview_personmissingdata);
        // Counts laid-out children, so every type's row is expected on screen at once.
        assertEquals(data.size(), list.getChildCount());
        for (int i = 0; i < data.size(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.textview_personmissingdata_itemname);
            ImageView check = list.getChildAt(i).findViewById(R.id.imageview_personmissingdata_itemcheck);
            // Row i is expected to follow the enum's declaration order and show its toString.
            assertEquals(RequiredDataType.values()[i].toString(), name.getText().toString());
            assertEquals(data.get(i) ? R.drawable.icon_circle_cross : R.drawable.icon_circle_check,
              shadowOf(check.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tutorialPagesShowTheirLayoutsAndEndWithTheEndPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        // A single page that reuses the missing-data row layout; the test later looks up a view
        // from that layout in the first page.
        List<Integer> pages = new ArrayList<>(Collections.singletonList(R.layout.antecipado_activity_personmissingdata_item));

        ANTutorialPagerAdapter adapter = new ANTutorialPagerAdapter(activity.getSupportFragmentManager(), pages);
        pager.setAdapter(adapter);
        // Moving to page 1 makes the pager create both fragments, so instantiateItem below can
        // return them with their views.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        // One given layout plus the end page.
        assertEquals(2, adapter.getCount());
        View first = ((Fragment) adapter.instantiateItem(pager, 0)).requireView();
        TextView end = (TextView) ((Fragment) adapter.instantiateItem(pager, 1)).requireView();
        assertNotNull(first.findViewById(R.id.textview_personmissingdata_itemname));
        assertEquals(activity.getString(R.string.antecipado_tutorial_end), end.getText().toString());
    }
}
