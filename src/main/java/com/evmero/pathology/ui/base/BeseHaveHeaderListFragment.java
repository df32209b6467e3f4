/*
 * Adds a header to BaseListFragment's list and orders the loads. The list's own first request is
 * turned off and the detail is requested when the view is made. requestData loads the list only
 * after onDetailResult (server) or readDetailCacheData (cache) has run. A failed or empty detail
 * answer falls back to the cache, and the list is loaded whether or not a detail was found.
 */
package com.evmero.pathology.ui.base;

import android.view.View;
import android.view.ViewGroup;

import com.evmero.pathology.bean.Result;
import com.evmero.pathology.cache.CacheManager;

import java.io.Serializable;

/**
 * A list under a header view that shows a detail bean D. The detail is asked for when the view is
 * made; once it is there (from the server or the cache) the list's first page is loaded.
 */
public abstract class BeseHaveHeaderListFragment<T, D extends Serializable> extends BaseListFragment<T> {

    @Override
    public void initView(View view) {
        // The list must exist before a header can be added, so the header is attached only after
        // super.initView.
        super.initView(view);
        View header = initHeaderView();
        if (header.getParent() instanceof ViewGroup) {
            // a header kept from an earlier view leaves its old list first
            ((ViewGroup) header.getParent()).removeViewInLayout(header);
        }
        mListView.addHeaderView(header);
        requestDetailData(isRefresh());
    }

    @Override
    protected boolean requestDataIfViewCreated() {
        return false;
    }

    protected abstract View initHeaderView();

    protected abstract void requestDetailData(boolean isRefresh);

    protected abstract String getDetailCacheKey();

    protected abstract void executeOnLoadDetailSuccess(D detailBean);

    /**
     * Whether the detail and the first page are fetched again even when cached.
     */
    protected boolean isRefresh() {
        return false;
    }

    protected void onDetailResult(Result<D> result) {
        if (getActivity() == null) {
            return;
        }
        if (result != null && result.OK() && result.getData() != null) {
            // Only a successful answer with data is cached, so the cache keeps the last good
            // detail.
            CacheManager.saveObject(getActivity(), result.getData(), getDetailCacheKey());
            executeOnLoadDetailSuccess(result.getData());
            requestData(isRefresh());
        } else {
            readDetailCacheData(getDetailCacheKey());
        }
    }

    /**
     * Shows the cached detail when there is one, then loads the list either way.
     */
    @SuppressWarnings("unchecked")
    protected void readDetailCacheData(String key) {
        D detail = (D) CacheManager.readObject(getActivity(), key);
        if (detail != null) {
            executeOnLoadDetailSuccess(detail);
        }
        requestData(isRefresh());
    }
}
