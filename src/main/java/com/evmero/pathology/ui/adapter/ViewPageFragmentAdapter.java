/*
 * Supplies ViewPager pages from a list of tab descriptions: addTab appends a title, tag, fragment
 * class and arguments, and getItem builds a new fragment from that class. As a
 * FragmentStatePagerAdapter, it lets pages outside the kept range be destroyed with their state
 * saved, so getItem can run more than once for one position.
 */
package com.evmero.pathology.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a BaseViewPagerFragment: one fragment per tab added with addTab, titled for the tab strip.
 */
public class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * The order of addTab calls is the page order; a position is an index into this list.
     */
    private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

    public ViewPageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addTab(String title, String tag, Class<?> clss, Bundle args) {
        mTabs.add(new TabInfo(title, tag, clss, args));
        // A pager already using this adapter needs this call to accept the new count.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = mTabs.get(position);
        try {
            // The class needs an accessible no-argument constructor and must be a Fragment. Any
            // failure, including a failed cast, is rethrown with the tab's tag in the message.
            Fragment fragment = (Fragment) info.clss.newInstance();
            fragment.setArguments(info.args);
            return fragment;
        } catch (Exception e) {
            throw new RuntimeException("can't create tab " + info.tag, e);
        }
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).title;
    }

    private static class TabInfo {
        final String title;
        final String tag;
        final Class<?> clss;
        final Bundle args;

        TabInfo(String title, String tag, Class<?> clss, Bundle args) {
            this.title = title;
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }
}
