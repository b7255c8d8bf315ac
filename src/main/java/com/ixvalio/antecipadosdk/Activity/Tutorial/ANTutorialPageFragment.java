package com.ixvalio.antecipadosdk.Activity.Tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Página do tutorial: mostra o layout recebido.
 */
public class ANTutorialPageFragment extends Fragment {

    private static final String LAYOUT_ID = "ANTutorialPageFragment.LayoutId";

    /**
     * Used by the system when it recreates the page; the layout comes back with the arguments.
     */
    public ANTutorialPageFragment() {
    }

    public ANTutorialPageFragment(int layoutId) {
        Bundle arguments = new Bundle();
        arguments.putInt(LAYOUT_ID, layoutId);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(requireArguments().getInt(LAYOUT_ID), container, false);
    }
}
