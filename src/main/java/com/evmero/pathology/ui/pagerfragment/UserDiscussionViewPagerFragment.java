/*
 * Shows two UserDiscussionFragment tabs, for created and reviewed discussions, titled from
 * R.array.user_discussion. They carry catalogs 0 and 1 under "BUNDLE_KEY_CATALOG", so one fragment
 * class serves both lists. The click and init hooks do nothing.
 */
package com.evmero.pathology.ui.pagerfragment;

import android.os.Bundle;
import android.view.View;

import com.evmero.pathology.R;
import com.evmero.pathology.ui.adapter.ViewPageFragmentAdapter;
import com.evmero.pathology.ui.base.BaseViewPagerFragment;
import com.evmero.pathology.ui.fragment.UserDiscussionFragment;

public class UserDiscussionViewPagerFragment extends BaseViewPagerFragment {

    public static UserDiscussionViewPagerFragment newInstance() {
        return new UserDiscussionViewPagerFragment();
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        // R.array.user_discussion must hold at least two titles, or title[1] throws.
        String[] title = this.getResources().getStringArray(R.array.user_discussion);
        adapter.addTab(title[0], "discussion_created", UserDiscussionFragment.class, getBundle(0));
        adapter.addTab(title[1], "discussion_reviewed", UserDiscussionFragment.class, getBundle(1));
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
