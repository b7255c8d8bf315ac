/*
 * Drives a tutorial pager: each integer in the list is a layout resource shown by one
 * ANTutorialPageFragment, and the constructor appends the end-of-tutorial layout after the
 * caller's pages.
 */
package com.ixvalio.antecipadosdk.Activity.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixvalio.antecipadosdk.Activity.Tutorial.ANTutorialPageFragment;
import com.ixvalio.antecipadosdk.R;

import java.util.List;

public class ANTutorialPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * This is the caller's own list, and the constructor adds to it, so it must be modifiable.
     * Building two adapters from one list appends the end page twice.
     */
    private final List<Integer> listViews;

    public ANTutorialPagerAdapter(FragmentManager fragmentManager, List<Integer> listViews) {
        super(fragmentManager);
        this.listViews = listViews;

        // Adiciona a última página (final do tutorial)
        setupLastView();
    }

    private void setupLastView() {
        listViews.add(R.layout.antecipado_tutorial_end);
    }

    @Override
    public Fragment getItem(int i) {
        // A new fragment is built for each requested position; FragmentStatePagerAdapter handles
        // saving and destroying fragments that leave the screen.
        return new ANTutorialPageFragment(listViews.get(i));
    }

    @Override
    public int getCount() {
        return listViews.size();
    }

}
