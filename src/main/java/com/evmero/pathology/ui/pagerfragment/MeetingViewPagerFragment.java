/*
 * Shows two MeetingFragment tabs titled from R.array.meetings. Catalog 0 goes to the first and 1
 * to the second, under "BUNDLE_KEY_CATALOG". The click and init hooks do nothing.
 */
package com.evmero.pathology.ui.pagerfragment;

import android.os.Bundle;
import android.view.View;

import com.evmero.pathology.R;
import com.evmero.pathology.ui.adapter.ViewPageFragmentAdapter;
import com.evmero.pathology.ui.base.BaseViewPagerFragment;
import com.evmero.pathology.ui.fragment.MeetingFragment;

public class MeetingViewPagerFragment extends BaseViewPagerFragment {

    public static MeetingViewPagerFragment newInstance() {
        return new MeetingViewPagerFragment();
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        // R.array.meetings must hold at least two titles, or title[1] throws.
        String[] title = this.getResources().getStringArray(R.array.meetings);
        adapter.addTab(title[0], "meeting_inland", MeetingFragment.class, getBundle(0));
        adapter.addTab(title[1], "meeting_foreign", MeetingFragment.class, getBundle(1));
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

    }

    @Override
    public void initData() {

    }
}
