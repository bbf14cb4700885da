/*
 * Inflates the last intro page and wires its button to the host activity's entryApp.
 */
package com.belvevia.formaintenance.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.GuideActivity;

/**
 * Last page of the intro: its button leaves the intro for the login screen.
 */
public class EntryFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entry, container, false);
        view.findViewById(R.id.btnEntryApp).setOnClickListener(v -> {
            // The host is checked on each click. A detached fragment, whose activity is null, or
            // one hosted by another activity does nothing instead of failing the cast.
            if (getActivity() instanceof GuideActivity) {
                ((GuideActivity) getActivity()).entryApp();
            }
        });
        return view;
    }
}
