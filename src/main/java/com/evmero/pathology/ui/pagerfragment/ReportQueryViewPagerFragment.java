/*
 * Hosts three report-query tabs (by barcode, by time, by name) and tracks the page being shown in
 * currentPage. Each time that page changes, the child fragment at that index is told through
 * OnTabReselectListener. Activity results are forwarded to the same child. isOnClickTab links the
 * two strip listeners: a click sets it, and the next onChanged call clears it without acting.
 */
package com.evmero.pathology.ui.pagerfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evmero.pathology.R;
import com.evmero.pathology.ui.adapter.ViewPageFragmentAdapter;
import com.evmero.pathology.ui.base.BaseViewPagerFragment;
import com.evmero.pathology.ui.fragment.ReportQueryWithBarcodeFragment;
import com.evmero.pathology.ui.fragment.ReportQueryWithNameFragment;
import com.evmero.pathology.ui.fragment.ReportQueryWithTimeFragment;
import com.evmero.pathology.ui.interf.OnTabReselectListener;
import com.evmero.pathology.ui.widget.PagerSlidingTabStrip;

public class ReportQueryViewPagerFragment extends BaseViewPagerFragment {

    /**
     * Set only in onClickTab and cleared only in onChanged.
     */
    private boolean isOnClickTab = false;
    /**
     * Index of the page whose child was last notified, starting at 0. onActivityResult also uses
     * it to choose which child receives results.
     */
    private int currentPage = 0;
    public static ReportQueryViewPagerFragment newInstance() {
        return new ReportQueryViewPagerFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        String[] title = this.getResources().getStringArray(R.array.report_querys);
        adapter.addTab(title[0], "report_with_barcode", ReportQueryWithBarcodeFragment.class, getBundle(0));
        adapter.addTab(title[1], "report_with_time", ReportQueryWithTimeFragment.class, getBundle(1));
        adapter.addTab(title[2], "report_with_name", ReportQueryWithNameFragment.class, getBundle(2));
    }

    private Bundle getBundle(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_CATALOG", type);
        return bundle;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView(View view) {
        mTabStrip.setOnClickTabListener(new PagerSlidingTabStrip.OnClickTabListener() {
            @Override
            public void onClickTab(View view, int position) {
                // position is the tapped tab. A click on currentPage does nothing.
                if (position != currentPage) {
                    isOnClickTab = true;
                    currentPage = position;
                    onTabReselect();
                }
            }
        });
        mTabStrip.setOnPagerChange(new PagerSlidingTabStrip.OnPagerChangeLis() {
            @Override
            public void onChanged(int page) {
                // a page change caused by a tab click was already handled in onClickTab
                if(isOnClickTab){isOnClickTab=false;return;}
                currentPage = page;
                onTabReselect();
            }
        });
    }

    private void onTabReselect() {
        try {
            // The child is chosen by its position in the child FragmentManager's fragment list. A
            // NullPointerException, such as one from a null list, is swallowed, so no child is
            // notified.
            Fragment fragment = getChildFragmentManager().getFragments().get(currentPage);
            if (fragment != null) {
                // Children that do not implement OnTabReselectListener are passed over silently.
                if (fragment instanceof OnTabReselectListener) {
                    OnTabReselectListener reselect = (OnTabReselectListener) fragment;
                    reselect.onTabReselect();
                }
            }
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void setScreenPageLimit() {
        // With three tabs, a limit of 2 keeps every page alive from any position. For example,
        // from page 0 both pages 1 and 2 stay within range, so all three children remain created.
        mViewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result goes to the child at currentPage, so the tab showing when the result arrives
        // is the one that handles it.
        Fragment f = getChildFragmentManager().getFragments().get(currentPage);
        f.onActivityResult(requestCode, resultCode, data);
    }


}
