/*
 * Drives a paged list. The first page is requested when the view is made, a pull on the
 * SwipeRefreshLayout asks for page 0 again, and scrolling to the footer asks for the next page.
 * The subclass sends the request in sendRequestData, and onResult takes the server's answer for
 * the current page, caches it, then appends it or reports the error. mState is STATE_REFRESH or
 * STATE_LOADMORE while a request is out and returns to STATE_NONE in executeOnLoadFinish. Offline,
 * requestData reads the page from the cache instead.
 */
package com.evmero.pathology.ui.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evmero.pathology.AppContext;
import com.evmero.pathology.R;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.cache.CacheManager;
import com.evmero.pathology.ui.widget.EmptyLayout;
import com.evmero.pathology.uitls.TDevice;
import com.evmero.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list with pull to refresh, load more at the end and a cache of each page under
 * getCacheKeyPrefix() + page. The catalog overlay (frameLayout) holds R.id.container for a picker.
 */
public abstract class BaseListFragment<T> extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    public static final String BUNDLE_KEY_CATALOG = "BUNDLE_KEY_CATALOG";
    public static final int PAGE_SIZE = 20;

    public static final int STATE_NONE = 0;
    public static final int STATE_REFRESH = 1;
    public static final int STATE_LOADMORE = 2;

    protected int mCatalog = 0;
    /**
     * Zero-based page being loaded or last loaded. It is reset to 0 on refresh, raised before a
     * load more and lowered again if that load fails.
     */
    protected int mCurrentPage = 0;
    /**
     * Scroll loading starts only from STATE_NONE. onRefresh refuses only while a refresh is out,
     * so a pull during a load more still goes ahead.
     */
    protected int mState = STATE_NONE;

    protected ListBaseAdapter<T> mAdapter;
    protected ListView mListView;
    protected EmptyLayout mErrorLayout;
    protected FrameLayout frameLayout;
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pull_refresh_listview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mCatalog = args.getInt(BUNDLE_KEY_CATALOG, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void initView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        mListView = (ListView) view.findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        frameLayout = (FrameLayout) view.findViewById(R.id.extended_layout);
        mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the error layout restarts from page 0, because requestData resets
                // mCurrentPage when mState is STATE_REFRESH.
                mState = STATE_REFRESH;
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData(true);
            }
        });

        if (mAdapter != null) {
            // the view is made again (e.g. a tab came back): keep the loaded rows
            mListView.setAdapter(mAdapter);
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mAdapter = getListAdapter();
            mListView.setAdapter(mAdapter);
            if (requestDataIfViewCreated()) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // STATE_NONE rather than STATE_REFRESH keeps mCurrentPage as it is, which is 0 for
                // a new fragment.
                mState = STATE_NONE;
                requestData(false);
            } else {
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }
        }
    }

    protected abstract ListBaseAdapter<T> getListAdapter();

    protected abstract String getCacheKeyPrefix();

    protected abstract void sendRequestData();

    /**
     * Whether the first page is requested as soon as the view exists.
     */
    protected boolean requestDataIfViewCreated() {
        return true;
    }

    /**
     * For page 2 the key is the prefix followed by "2", so each page has its own cache entry.
     */
    private String getCacheKey() {
        return getCacheKeyPrefix() + mCurrentPage;
    }

    @Override
    public void onRefresh() {
        // A second pull while a refresh is out is ignored; the spinner is already showing.
        if (mState == STATE_REFRESH) {
            return;
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        mState = STATE_REFRESH;
        requestData(true);
    }

    /**
     * Loads page mCurrentPage (page 0 when refreshing): from the server while online (each page it
     * answers is cached), else from the cache.
     */
    protected void requestData(boolean refresh) {
        // Both the pull and the error-layout tap set STATE_REFRESH first, so they always start
        // from page 0.
        if (mState == STATE_REFRESH) {
            mCurrentPage = 0;
        }
        if (TDevice.hasInternet()) {
            // Online, the request is only sent here. Finishing the load and resetting the state
            // are left to onResult.
            sendRequestData();
            return;
        }
        @SuppressWarnings("unchecked")
        ArrayList<T> data = (ArrayList<T>) CacheManager.readObject(getActivity(), getCacheKey());
        if (data != null) {
            executeOnLoadDataSuccess(data);
        } else {
            executeOnLoadDataError(getString(R.string.tip_no_internet));
        }
        executeOnLoadFinish();
    }

    protected void onResult(Result<ArrayList<T>> result) {
        // An answer that arrives when the fragment has no activity, or before any adapter exists,
        // is dropped.
        if (mAdapter == null || getActivity() == null) {
            return;
        }
        if (result != null && result.OK()) {
            // A successful answer with no data is treated and cached as an empty page. It
            // therefore ends the list instead of counting as an error.
            ArrayList<T> data = result.getData() != null ? result.getData() : new ArrayList<T>();
            CacheManager.saveObject(getActivity(), data, getCacheKey());
            executeOnLoadDataSuccess(data);
        } else {
            executeOnLoadDataError(result != null ? result.getErrorMessage() : null);
        }
        executeOnLoadFinish();
    }

    protected void executeOnLoadDataSuccess(List<T> data) {
        if (mErrorLayout != null) {
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        // Page 0 replaces the rows; later pages append to them.
        if (mCurrentPage == 0) {
            mAdapter.clear();
        }
        mAdapter.addData(data);
        // Footer choice with PAGE_SIZE 20: no rows at all gives STATE_NO_DATA, and page 0 with 7
        // items gives STATE_LESS_ONE_PAGE, an empty footer. Page 3 with 7 items gives
        // STATE_NO_MORE, and exactly 20 items gives STATE_LOAD_MORE. A last full page therefore
        // leads to one more request, which returns empty and switches the footer to STATE_NO_MORE.
        if (mAdapter.getDataSize() == 0) {
            mAdapter.setState(ListBaseAdapter.STATE_NO_DATA);
        } else if (data.size() < PAGE_SIZE) {
            mAdapter.setState(mCurrentPage == 0 ? ListBaseAdapter.STATE_LESS_ONE_PAGE : ListBaseAdapter.STATE_NO_MORE);
        } else {
            mAdapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void executeOnLoadDataError(String message) {
        if (mState == STATE_LOADMORE) {
            // the same page is asked again on the next load more
            mCurrentPage--;
        }
        // With no rows, the full-screen error layout shows. With rows kept, the error moves to the
        // footer, and reaching the end again retries.
        if (mAdapter.getDataSize() == 0 && mErrorLayout != null) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        } else {
            mAdapter.setState(ListBaseAdapter.STATE_NETWORK_ERROR);
            mAdapter.notifyDataSetChanged();
        }
        if (StringUtils.isNotEmpty(message)) {
            AppContext.showToastShort(message);
        }
    }

    private void executeOnLoadFinish() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Back to STATE_NONE so that scrolling can load again.
        mState = STATE_NONE;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // No load more starts on an empty list or while any load is out.
        if (mAdapter == null || mAdapter.getDataSize() == 0 || mState != STATE_NONE) {
            return;
        }
        int adapterState = mAdapter.getState();
        // At the end means the last row, the footer, is visible. For example, 40 rows plus the
        // footer give a count of 41, so the last visible position is 40.
        boolean atEnd = view.getLastVisiblePosition() == view.getCount() - 1;
        // A footer showing a network error also retries, from the page that failed, because
        // executeOnLoadDataError lowered mCurrentPage.
        if (atEnd && (adapterState == ListBaseAdapter.STATE_LOAD_MORE
                || adapterState == ListBaseAdapter.STATE_NETWORK_ERROR)) {
            mCurrentPage++;
            mState = STATE_LOADMORE;
            mAdapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
            mAdapter.notifyDataSetChanged();
            requestData(true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
