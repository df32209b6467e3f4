/*
 * Lists the pathology cases of one category page by page and opens the detail page for a tapped
 * case. The category id and title come from a Service object in the launching intent. The
 * inherited list logic calls sendRequestData with mCurrentPage, and the response goes back to the
 * inherited onResult.
 */
package com.evmero.pathology.ui.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.evmero.pathology.R;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Cases;
import com.evmero.pathology.bean.QueryCasesParams;
import com.evmero.pathology.bean.Service;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.ui.adapter.CasesListAdapter;
import com.evmero.pathology.ui.base.BaseActivity;
import com.evmero.pathology.ui.base.BaseListFragment;
import com.evmero.pathology.uitls.UIHelper;

import java.util.ArrayList;

public class CasesListFragment extends BaseListFragment<Cases> {

	protected static final String TAG = CasesListFragment.class.getSimpleName();

	private static final String CACHE_KEY_PREFIX = "cases_";

	private String title;

	@Override
	protected CasesListAdapter getListAdapter() {
		return new CasesListAdapter();
	}

	@Override
	protected String getCacheKeyPrefix() {
		// Each category gets its own cache key; catalog 3 gives "cases_3".
		return CACHE_KEY_PREFIX + mCatalog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// initData runs here so that mCatalog is known before the options menu is built.
		initData();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Catalog 0 gets the menu with the category entry; any other catalog gets only a search
		// icon.
		if (mCatalog == 0) {
			inflater.inflate(R.menu.cases_menu, menu);
		} else {
			inflater.inflate(R.menu.search_icon_menu, menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.search:
				UIHelper.showSimpleBack(getActivity(), SimpleBackPage.CASES_SEARCH,
					getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS"));
				break;

			case R.id.cases_category:
				UIHelper.showSimpleBack(getActivity(), SimpleBackPage.CASES_CATEGORY);
				break;
		}

		return true;
	}

	@Override
	public void initData() {
		Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
		if (bundle != null) {
			Service service = bundle.getParcelable(Service.class.getSimpleName());
			if (service != null) {
				// The service id must be a decimal integer string; otherwise Integer.parseInt
				// throws NumberFormatException.
				mCatalog = Integer.parseInt(service.getId());
				title = service.getName();

				((BaseActivity)getActivity()).setActionBarTitle(title);
			}
		}
	}

	@Override
	protected void sendRequestData() {
		QueryCasesParams params = new QueryCasesParams();
		params.setCategory(mCatalog);
		params.setPage(mCurrentPage);

		ApiClient.getCases(params, new ApiClient.ResultListener<com.evmero.pathology.bean.Result<ArrayList<Cases>>>() {
			@Override
			public void onResult(com.evmero.pathology.bean.Result<ArrayList<Cases>> result) {
				// The response is passed to the inherited onResult rather than handled here.
				CasesListFragment.this.onResult(result);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cases cases = mAdapter.getItem(position);
		if (cases != null) {
			Bundle bundle = new Bundle();
			// The case is stored under its simple class name, the key that
			// CasesDetailFragment.initData reads.
			bundle.putSerializable(Cases.class.getSimpleName(), cases);
			UIHelper.showSimpleBack(getActivity(), SimpleBackPage.CASES_DETAIL, bundle);
		}
	}
}
