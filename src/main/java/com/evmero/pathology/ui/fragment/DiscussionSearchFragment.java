/*
 * Shows discussion search results in the shared paged list. A query submitted from the action-bar
 * SearchView goes into mSearch. It is requested at once when mErrorLayout exists. Otherwise
 * mRequestDataIfCreated is set, and requestDataIfViewCreated reports it so the base class can load
 * later. Each request sends only the page and the key, and the response goes to the inherited
 * onResult.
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
import com.evmero.pathology.bean.Discussion;
import com.evmero.pathology.bean.SearchParams;
import com.evmero.pathology.ui.adapter.DiscussionAdapter;
import com.evmero.pathology.ui.base.BaseListFragment;
import com.evmero.pathology.ui.widget.EmptyLayout;
import com.evmero.pathology.uitls.TDevice;
import com.evmero.pathology.uitls.UIHelper;

import java.util.ArrayList;

/**
 * 职场交流动弹搜索列表
 */
public class DiscussionSearchFragment extends BaseListFragment<Discussion> {

	protected static final String TAG = DiscussionSearchFragment.class.getSimpleName();
	private static final String CACHE_KEY_PREFIX = "discussion_search_list_";

	private SearchView mSearchView;
	private String mSearch;
	/**
	 * Set by search when a query arrives before mErrorLayout exists; returned by
	 * requestDataIfViewCreated.
	 */
	private boolean mRequestDataIfCreated = false;

	@Override
	protected DiscussionAdapter getListAdapter() {
		return new DiscussionAdapter();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pan mode plus a hidden start keeps the keyboard from resizing the list when the search
		// field takes focus.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initData();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.search_menu, menu);
		MenuItem item = menu.findItem(R.id.search_content);
		mSearchView = (SearchView) item.getActionView();
		// Keeps the field expanded instead of collapsing it to an icon.
		mSearchView.setIconifiedByDefault(false);
		setSearch();
		super.onCreateOptionsMenu(menu, inflater);
	}

	private void setSearch() {
		mSearchView.setQueryHint("搜索");
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Hides the keyboard before the request so the results are not covered.
				TDevice.hideSoftKeyboard(mSearchView);
				search(query);
				// Returning false leaves the SearchView's default submit handling in place.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
		// Focus goes to the field at once, so the user can type without tapping it.
		mSearchView.requestFocus();
	}

	@Override
	public void initData() {
		getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
	}

	public void search(String search) {
		mSearch = search;
		// A null mErrorLayout is taken to mean the list isn't set up yet, so the query is kept and
		// flagged instead of sent.
		if (mErrorLayout != null) {
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
			// Shows the loading state, then requests in refresh state with true passed to
			// requestData.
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
		// The search text is part of the key: catalog 0 and query "lung" give
		// "discussion_search_list_0lung", while a null mSearch appends "null".
		return CACHE_KEY_PREFIX + mCatalog + mSearch;
	}

	@Override
	protected void sendRequestData() {
		SearchParams params = new SearchParams();
		// No category is sent, so the search spans all categories.
		params.setPage(mCurrentPage);
		params.setKey(mSearch);
		ApiClient.searchDiscussions(params, new ApiClient.ResultListener<com.evmero.pathology.bean.Result<ArrayList<Discussion>>>() {
			@Override
			public void onResult(com.evmero.pathology.bean.Result<ArrayList<Discussion>> result) {
				DiscussionSearchFragment.this.onResult(result);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Discussion discussion = mAdapter.getItem(position);
		if (discussion != null) {
			UIHelper.showDiscussionDetail(getActivity(), discussion);
		}
	}

}
