/*
 * Shows a paged news list; each page is requested with mCurrentPage and the result goes to the
 * base class's onResult. Tapping a row opens that item's detail screen, and the list selection is
 * saved in onPause and restored in onResume.
 */
package com.evmero.pathology.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.evmero.log.LogManager;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.News;
import com.evmero.pathology.bean.QueryPageParams;
import com.evmero.pathology.ui.adapter.NewsAdapter;
import com.evmero.pathology.ui.base.BaseListFragment;
import com.evmero.pathology.uitls.UIHelper;

import java.util.ArrayList;

public class NewsFragment extends BaseListFragment<News> {

	protected static final String TAG = NewsFragment.class.getSimpleName();

	private static final String CACHE_KEY_PREFIX = "news_";

	/**
	 * Selection saved in onPause and restored in onResume.
	 */
	private int position = 0;

	@Override
	protected NewsAdapter getListAdapter() {
		return new NewsAdapter();
	}

	@Override
	protected String getCacheKeyPrefix() {
		// The key varies by catalog, e.g. catalog 2 gives "news_2".
		return CACHE_KEY_PREFIX + mCatalog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}

	@Override
	protected void sendRequestData() {
		QueryPageParams params = new QueryPageParams();
		params.setPage(mCurrentPage);

		ApiClient
				.getNews(
						params,
						new ApiClient.ResultListener<com.evmero.pathology.bean.Result<ArrayList<News>>>() {

							@Override
							public void onResult(
									com.evmero.pathology.bean.Result<ArrayList<News>> result) {
								NewsFragment.this.onResult(result);
							}
						});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This list has no header offset, so the list position is used directly as the adapter
		// index.
		News news = mAdapter.getItem(position);
		if (news != null) {
			UIHelper.showNewsDetail(getActivity(), news);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// ListView returns INVALID_POSITION (-1) when no item is selected, for example in touch
		// mode.
		position = mListView.getSelectedItemPosition();
	}

	@Override
	@SuppressLint("NewApi")
	public void onResume() {
		super.onResume();
		mListView.setSelection(position);
		// The listener returns false, so hover events are only logged and not consumed; the lint
		// suppression covers setOnHoverListener, which needs API 14.
		mListView.setOnHoverListener(new View.OnHoverListener() {
			@Override
			public boolean onHover(View v, MotionEvent event) {
				LogManager.d("onHover is " + v);
				return false;
			}
		});

	}
}
