/*
 * Shows four UserFavoritesFragment tabs titled from R.array.user_favorites. They carry catalogs 0
 * to 3 under "BUNDLE_KEY_CATALOG", in the same order UserFavoritesFragment switches on: cases,
 * lecture, document, news. The click and init hooks do nothing.
 */
package com.evmero.pathology.ui.pagerfragment;

import android.os.Bundle;
import android.view.View;

import com.evmero.pathology.R;
import com.evmero.pathology.ui.adapter.ViewPageFragmentAdapter;
import com.evmero.pathology.ui.base.BaseViewPagerFragment;
import com.evmero.pathology.ui.fragment.UserFavoritesFragment;

public class UserFavoritesViewPagerFragment extends BaseViewPagerFragment {

    public static UserFavoritesViewPagerFragment newInstance() {
        return new UserFavoritesViewPagerFragment();
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        // R.array.user_favorites needs four titles, listed in the same order as the catalogs 0 to
        // 3 below.
        String[] title = this.getResources().getStringArray(R.array.user_favorites);
        adapter.addTab(title[0], "favorites_cases", UserFavoritesFragment.class, getBundle(0));
        adapter.addTab(title[1], "favorites_lecture", UserFavoritesFragment.class, getBundle(1));
        adapter.addTab(title[2], "favorites_document", UserFavoritesFragment.class, getBundle(2));
        adapter.addTab(title[3], "favorite_news", UserFavoritesFragment.class, getBundle(3));
    }

    private Bundle getBundle(int favoriteType) {
        Bundle bundle = new Bundle();
        // The tab's value is stored under the shared catalog key, so reordering these tabs would
        // change which favorites category each tab requests.
        bundle.putInt("BUNDLE_KEY_CATALOG", favoriteType);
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
