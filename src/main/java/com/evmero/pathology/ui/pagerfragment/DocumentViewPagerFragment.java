/*
 * Shows three DocumentFragment tabs titled from R.array.documents. Each tab gets a Bundle with
 * catalog 0, 1 or 2 under "BUNDLE_KEY_CATALOG", so one fragment class serves all three lists. The
 * click and init hooks do nothing.
 */
package com.evmero.pathology.ui.pagerfragment;

import android.os.Bundle;
import android.view.View;

import com.evmero.pathology.R;
import com.evmero.pathology.ui.adapter.ViewPageFragmentAdapter;
import com.evmero.pathology.ui.base.BaseViewPagerFragment;
import com.evmero.pathology.ui.fragment.DocumentFragment;

public class DocumentViewPagerFragment extends BaseViewPagerFragment {

    public static DocumentViewPagerFragment newInstance() {
        return new DocumentViewPagerFragment();
    }


    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        // R.array.documents must hold at least three titles, or title[2] throws
        // ArrayIndexOutOfBoundsException.
        String[] title = this.getResources().getStringArray(R.array.documents);
        adapter.addTab(title[0], "document_inland", DocumentFragment.class, getBundle(0));
        adapter.addTab(title[1], "document_foreign", DocumentFragment.class, getBundle(1));
        adapter.addTab(title[2], "document_who", DocumentFragment.class, getBundle(2));
    }

    private Bundle getBundle(int type) {
        Bundle bundle = new Bundle();
        // The same key is used by every pager fragment here to pass the tab's catalog to its
        // child.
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
