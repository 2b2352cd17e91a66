/*
 * Gives a FragmentPagerAdapter its pages from a list the caller supplies, one page per list entry
 * in list order, so the page count always equals the list's size.
 */
package com.melredor.tonglehui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melredor.tonglehui.base.BaseFragment;

import java.util.List;

/**
 * The tab pages of the main screen, one fragment per page.
 */
public class FragmentListAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference, not copied, and read directly by getItem and getCount.
     */
    private List<BaseFragment> fragments;

    public FragmentListAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be below getCount(), or List.get throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
