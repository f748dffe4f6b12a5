/*
 * Feeds a FragmentPagerAdapter from a list copied once in the constructor. Later changes to the
 * caller's list do not change the pages. Each position indexes that copy for both the page
 * fragment and its title.
 */
package ru.fenrivex.physical.ui.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.ui.base.BaseFragment;

/**
 * Pages over a fixed list of fragments; each page title is its fragment's title.
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fragmentManager, List<? extends BaseFragment> fragments) {
        super(fragmentManager);
        // The copy keeps the count fixed even if the caller's list changes.
        this.fragments = new ArrayList<>(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0..size-1 throw from the list.
        return fragments.get(position).getTitle();
    }
}
