/*
 * Inflates the home layout and turns three of its views into launchers, so that each tap starts
 * the matching screen (GST calculator, required documents, pro version) from the hosting activity.
 */
package com.zenrevia.homeloanemicalculator.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenrevia.homeloanemicalculator.Activity.GSTCalculatorActivity;
import com.zenrevia.homeloanemicalculator.Activity.ProVersionActivity;
import com.zenrevia.homeloanemicalculator.Activity.RequiredDocumentsActivity;
import com.zenrevia.homeloanemicalculator.R;

public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Listeners are attached here because the inflated view is passed in. Each id must exist
        // in fragment_home, or findViewById returns nothing and setting the listener fails.
        super.onViewCreated(view, savedInstanceState);
        openOnClick(view, R.id.fragment_home_tv_gst_calculator, GSTCalculatorActivity.class);
        openOnClick(view, R.id.fragment_home_tv_required_documents, RequiredDocumentsActivity.class);
        openOnClick(view, R.id.fragment_home_tv_go_premium, ProVersionActivity.class);
    }

    /**
     * The class parameter is final so the anonymous listener can capture it. getActivity() is read
     * on each click, so the Intent is built from whatever host the fragment has when it is tapped.
     */
    private void openOnClick(View root, int id, final Class<?> activity) {
        root.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), activity));
            }
        });
    }
}
