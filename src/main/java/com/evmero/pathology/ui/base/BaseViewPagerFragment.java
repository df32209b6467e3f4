/*
 * Builds a tabbed page once the view exists. It finds the tab strip and the pager, lets the
 * subclass add tabs to a fresh ViewPageFragmentAdapter, then sets the adapter and the offscreen
 * limit, and finally ties the strip to the pager. The adapter uses the child fragment manager, so
 * the pages belong to this fragment rather than to the activity.
 */
package com.evmero.pathology.ui.base;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmero.pathology.R;
import com.evmero.pathology.ui.adapter.ViewPageFragmentAdapter;
import com.evmero.pathology.ui.widget.PagerSlidingTabStrip;

/**
 * A tab strip over a ViewPager whose pages the subclass adds in onSetupTabAdapter.
 */
public abstract class BaseViewPagerFragment extends BaseFragment {

    protected PagerSlidingTabStrip mTabStrip;
    protected ViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.base_viewpage_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tabstrip);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        ViewPageFragmentAdapter tabsAdapter = new ViewPageFragmentAdapter(getChildFragmentManager());
        // Tabs are added before setAdapter so the pager starts with the full count, and the strip,
        // set up last, sees every title.
        onSetupTabAdapter(tabsAdapter);
        mViewPager.setAdapter(tabsAdapter);
        setScreenPageLimit();
        mTabStrip.setViewPager(mViewPager);
    }

    protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);

    /**
     * How many pages beside the current one stay alive; one unless a subclass keeps more.
     */
    protected void setScreenPageLimit() {
        mViewPager.setOffscreenPageLimit(1);
    }
}
