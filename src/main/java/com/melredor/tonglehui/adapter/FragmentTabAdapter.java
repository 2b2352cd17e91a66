/*
 * Serves a fixed list of Fragment pages, with optional tab titles, to a FragmentPagerAdapter.
 */
package com.melredor.tonglehui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Fragment切换加载
 */

public class FragmentTabAdapter extends FragmentPagerAdapter {
    /**
     * Typed as List<?>; getItem casts each element, so every element must be a Fragment or a
     * ClassCastException follows.
     */
    private List<?> fragments;
    private List<String> titles;

    public FragmentTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        // Without a list the adapter reports zero pages.
        this.fragments = Collections.emptyList();
    }

    public FragmentTabAdapter(FragmentManager fragmentManager, List<?> fragments, List<String> titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    public FragmentTabAdapter(FragmentManager fragmentManager, List<?> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no title list each tab gets an empty title.
        return titles != null ? titles.get(position) : "";
    }
}
