/*
 * Holds the pages as two lists that addFragment grows in step, so page i always has title i.
 * FragmentPagerAdapter calls getItem only for a position whose fragment it has not already stored
 * under its tag.
 */
package com.belritra.Utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The category pages, in the order they were added; each title is its tab's title.
 */
public class ViewPagerAdapterVT extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final List<String> titles = new ArrayList<String>();

    public ViewPagerAdapterVT(FragmentManager manager) {
        super(manager);
    }

    /**
     * Once the pager holds this adapter, a page added later needs notifyDataSetChanged, because
     * ViewPager throws when getCount changes without it.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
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
        return titles.get(position);
    }
}
