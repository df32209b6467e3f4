/*
 * Shows three LectureCatalogFragment tabs (all, diagnosis, technology) carrying catalogs 0, 1 and
 * 2. After the base view setup it installs a tab-click listener on the inherited mTabStrip. A
 * click on the first tab pushes a Service with id 0 through LectureFragment's static
 * onSelectedCatalog, so the reset reaches LectureFragment without holding a reference to it.
 */
package com.evmero.pathology.ui.pagerfragment;

import android.os.Bundle;
import android.view.View;

import com.evmero.pathology.R;
import com.evmero.pathology.bean.Service;
import com.evmero.pathology.ui.adapter.ViewPageFragmentAdapter;
import com.evmero.pathology.ui.base.BaseViewPagerFragment;
import com.evmero.pathology.ui.fragment.LectureCatalogFragment;
import com.evmero.pathology.ui.fragment.LectureFragment;
import com.evmero.pathology.ui.widget.PagerSlidingTabStrip;

public class LectureCatalogViewPagerFragment extends BaseViewPagerFragment {

    public static LectureCatalogViewPagerFragment newInstance() {
        return new LectureCatalogViewPagerFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs only after the super call has returned, and it reads the inherited
        // mTabStrip.
        initView(view);
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        // R.array.lecture_catalog needs three entries, and their order must match the 0 to 2
        // catalogs and the "all" tab at index 0.
        String[] title = this.getResources().getStringArray(R.array.lecture_catalog);
        adapter.addTab(title[0], "all", LectureCatalogFragment.class, getBundle(0));
        adapter.addTab(title[1], "diagnosis", LectureCatalogFragment.class, getBundle(1));
        adapter.addTab(title[2], "technology", LectureCatalogFragment.class, getBundle(2));
    }

    private Bundle getBundle(int catalog) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_CATALOG", catalog);
        return bundle;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView(View view) {
        // Only clicks are watched here; reaching the first tab by swiping does not reset the
        // selection.
        mTabStrip.setOnClickTabListener(new PagerSlidingTabStrip.OnClickTabListener() {
            @Override
            public void onClickTab(View view, int position) {
                // Only a click reported with position 0, the "all" tab, resets the lecture
                // selection to Service 0. Clicks with other positions leave it as is.
                if (position == 0) {
                    // The Service is built with id 0 and the fixed label for "all", not taken from
                    // the tab title array.
                    LectureFragment.onSelectedCatalog(new Service(0, "全部"));
                }
            }
        });
    }

    @Override
    public void initData() {

    }
}
