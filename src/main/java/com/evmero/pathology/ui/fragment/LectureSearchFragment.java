/*
 * Runs a keyword search over lectures and lists the paged results. A SearchView in the options
 * menu passes the submitted text to search, which stores the keyword. If the view exists, search
 * starts a refresh at once; otherwise it sets a flag that requestDataIfViewCreated reports to the
 * base class. sendRequestData sends the stored keyword and the current page through
 * ApiClient.searchLectures, and the cache key includes the keyword so each query caches apart.
 */
package com.evmero.pathology.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.evmero.pathology.R;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Lecture;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.bean.SearchParams;
import com.evmero.pathology.ui.adapter.LectureAdapter;
import com.evmero.pathology.ui.base.BaseListFragment;
import com.evmero.pathology.ui.widget.EmptyLayout;
import com.evmero.pathology.uitls.TDevice;
import com.evmero.pathology.uitls.UIHelper;

import java.util.ArrayList;

public class LectureSearchFragment extends BaseListFragment<Lecture> {

    protected static final String TAG = LectureSearchFragment.class.getSimpleName();

    private final static String CACHE_KEY_PREFIX = "lecture_search_list_";

    private boolean mRequestDataIfCreated = false;

    private SearchView mSearchView;
    private String mSearch;

    @Override
    protected LectureAdapter getListAdapter() {
        return new LectureAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens and pans the window instead of resizing
        // it when the keyboard appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 告知FragmentManager需要处理Option Manual菜单事件
        setHasOptionsMenu(true);

        initData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // 加入menu布局
        inflater.inflate(R.menu.search_menu, menu);
        MenuItem item = menu.findItem(R.id.search_content);
        // The action view is cast to the support SearchView, so the search_content item in the
        // menu must declare that class.
        mSearchView = (SearchView) item.getActionView();
        // 可以输入关键字
        mSearchView.setIconifiedByDefault(false);
        // 设置搜索
        setSearch();

        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setSearch() {
        mSearchView.setQueryHint("搜索");
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                TDevice.hideSoftKeyboard(mSearchView);
                search(query);
                // Returning false leaves the SearchView's own submit handling to run as well,
                // after the keyboard is hidden and the search has started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // 默认获取焦点
        mSearchView.requestFocus();
    }

    @Override
    public void initData() {
        getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
    }

    public void search(String search) {
        mSearch = search;
        // mErrorLayout exists only once the view is built. Before that, the request is deferred
        // through mRequestDataIfCreated.
        if (mErrorLayout != null) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            // Marks the load as a refresh before requesting with true, so results from an earlier
            // keyword are not mixed in.
            mState = STATE_REFRESH;
            requestData(true);
        } else {
            // Remembered until the view exists; requestDataIfViewCreated then returns true.
            mRequestDataIfCreated = true;
        }
    }

    @Override
    protected boolean requestDataIfViewCreated() {
        return mRequestDataIfCreated;
    }

    @Override
    protected String getCacheKeyPrefix() {
        // e.g. catalog 0 with keyword "liver" gives "lecture_search_list_0liver"; before any
        // search mSearch is null, and string concatenation yields "lecture_search_list_0null".
        return CACHE_KEY_PREFIX + mCatalog + mSearch;
    }

    @Override
    protected void sendRequestData() {
        SearchParams params = new SearchParams();
        params.setPage(mCurrentPage);
        // Only the page and the keyword are sent; mCatalog takes part in the cache key but not in
        // the request.
        params.setKey(mSearch);

        ApiClient.searchLectures(params, new ApiClient.ResultListener<Result<ArrayList<Lecture>>>() {
            @Override
            public void onResult(Result<ArrayList<Lecture>> result) {
                LectureSearchFragment.this.onResult(result);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Lecture lecture = mAdapter.getItem(position);
        if (lecture != null) UIHelper.showLectureDetail(getActivity(), lecture);
    }
}
