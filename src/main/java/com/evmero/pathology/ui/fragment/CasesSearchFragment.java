/*
 * Searches cases page by page through BaseListFragment. A query submitted in the menu's SearchView
 * goes to search, which starts a refresh request if the list view exists and otherwise sets a flag
 * so the base class loads once the view is made. sendRequestData sends the page and the query to
 * ApiClient.searchCases and returns the result to the base class's onResult. The cache key changes
 * with both catalog and query.
 */
package com.evmero.pathology.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.evmero.pathology.R;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Cases;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.bean.SearchParams;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.ui.adapter.CasesListAdapter;
import com.evmero.pathology.ui.base.BaseListFragment;
import com.evmero.pathology.ui.widget.EmptyLayout;
import com.evmero.pathology.uitls.TDevice;
import com.evmero.pathology.uitls.UIHelper;

import java.util.ArrayList;

/**
 * 病例搜索列表
 */
public class CasesSearchFragment extends BaseListFragment<Cases> {

    private static final String CACHE_KEY_PREFIX = "cases_search_list_";

    private SearchView mSearchView;
    /**
     * Null until the first search.
     */
    private String mSearch;
    /**
     * Set when search runs before the view exists; the base class reads it through
     * requestDataIfViewCreated.
     */
    private boolean mRequestDataIfCreated = false;

    @Override
    protected CasesListAdapter getListAdapter() {
        return new CasesListAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry, and pans the window instead of resizing it when the
        // keyboard shows.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        mSearchView = (SearchView) menu.findItem(R.id.search_content).getActionView();
        // Shows the query box expanded at once rather than as an icon.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setQueryHint("搜索");
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                TDevice.hideSoftKeyboard(mSearchView);
                search(query);
                // Returning false keeps the SearchView's default submit handling after this one.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        mSearchView.requestFocus();
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void search(String search) {
        mSearch = search;
        // A non-null mErrorLayout shows that the view has been created.
        if (mErrorLayout != null) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            // Sets the list to refresh state and shows loading before the new query is requested.
            mState = STATE_REFRESH;
            requestData(true);
        } else {
            mRequestDataIfCreated = true;
        }
    }

    @Override
    protected boolean requestDataIfViewCreated() {
        return mRequestDataIfCreated;
    }

    @Override
    protected String getCacheKeyPrefix() {
        // For example, with mCatalog 3 and mSearch "abc" the key is "cases_search_list_3abc", so
        // each query caches its pages apart from the others.
        return CACHE_KEY_PREFIX + mCatalog + mSearch;
    }

    @Override
    protected void sendRequestData() {
        SearchParams params = new SearchParams();
        // mCurrentPage is the base class's page counter.
        params.setPage(mCurrentPage);
        params.setKey(mSearch);
        ApiClient.searchCases(params, new ApiClient.ResultListener<Result<ArrayList<Cases>>>() {
            @Override
            public void onResult(Result<ArrayList<Cases>> result) {
                // Passes the result to the enclosing fragment's onResult, which the base class
                // provides.
                CasesSearchFragment.this.onResult(result);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem can give null, and a tap on such a row does nothing.
        Cases cases = mAdapter.getItem(position);
        if (cases != null) {
            Bundle bundle = new Bundle();
            // The Cases goes in as a Serializable under its simple class name.
            bundle.putSerializable(Cases.class.getSimpleName(), cases);
            UIHelper.showSimpleBack(getActivity(), SimpleBackPage.CASES_DETAIL, bundle);
        }
    }
}
