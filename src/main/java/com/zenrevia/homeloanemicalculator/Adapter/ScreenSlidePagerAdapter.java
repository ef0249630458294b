/*
 * Serves a fixed list of fragments to a ViewPager by position, and the page count is the size of
 * that list.
 */
package com.zenrevia.homeloanemicalculator.Adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ScreenSlidePagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;

    public ScreenSlidePagerAdapter(ArrayList<Fragment> fragments, FragmentManager fm) {
        // With this behaviour only the page on screen reaches the resumed state; the pages kept
        // beside it stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
