/*
 * Shows a document's web page with pull-to-refresh, a progress bar and a favorite toggle.
 * onViewCreated calls initData, which reads the Document from the intent's args and sets the URL
 * and title, and only then calls initView, which configures and loads the WebView; without a
 * Document, DEFAULT_URL loads. Favorite state lives in the "favorites_document_list.pref" list
 * keyed by document id. favorite stores the server's returned id there, and unfavorite reads it
 * back and removes the entry. The WebView's pause, resume and destroy follow the fragment's
 * lifecycle.
 */
package com.evmero.pathology.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;

import com.evmero.log.LogManager;
import com.evmero.pathology.AppContext;
import com.evmero.pathology.R;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Document;
import com.evmero.pathology.bean.Favorites;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.ui.base.BaseActivity;
import com.evmero.pathology.ui.base.BaseFragment;
import com.evmero.utils.StringUtils;

import java.io.Serializable;

public class DocumentDetailFragment extends BaseFragment {

	public static final String BROWSER_TITLE = "browser_title";
	public static final String BROWSER_URL = "browser_url";
	/**
	 * Loaded when the args carry no Document.
	 */
	public static final String DEFAULT_URL = "http://www.lab-portal.example/";
	@Bind(R.id.swipe_container)
	SwipeRefreshLayout swipeLayout;
	@Bind(R.id.load_pb)
	ProgressBar mProgressBar;
	@Bind(R.id.web_container)
	WebView mWebView;

	private String mCurrentUrl = DEFAULT_URL;
	private String mCurrentTitle;
	private View rootView;
	/**
	 * Application context taken in onCreate, used for the web cache path and for toasts from page
	 * scripts.
	 */
	private Context mContext;

	/**
	 * Stays null without args, which leaves the favorite action doing nothing and the item
	 * unchecked.
	 */
	private Document mDocument = null;

	//-------------------------------------------- Fragment 生命周期 --------------------------------------------//

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_simple_browser;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity().getApplicationContext();
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.favorite_menu, menu);
		if (mDocument != null) {
			// An entry for this document id means it is already a favorite, so the item starts
			// checked with the unfavorite icon.
			if (AppContext.isInList("favorites_document_list.pref", String.valueOf(mDocument.getId()))) {
				MenuItem menuItem = menu.findItem(R.id.public_menu_favorite);
				if (menuItem != null) {
					menuItem.setChecked(true);
					menuItem.setIcon(R.drawable.icon_menu_unfavorite);
					menuItem.setTitle("取消收藏");
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.public_menu_favorite:
				if (!promptLoginDialog()) {
					if (mDocument != null) {
						final Favorites params = new Favorites();
						params.setUid(AppContext.getInstance().getUid());
						// Reads the id that an earlier successful favorite stored for this
						// document; unfavorite sends it with the request.
						params.setId(AppContext.getList("favorites_document_list.pref", String.valueOf(mDocument.getId()),0));
						//“资料”收藏的类型为2
						params.setCategory(2);
						params.setTid(mDocument.getId());
						params.setTitle(mDocument.getTitle());
						params.setUrl(mDocument.getUrl());
						// The checked state chooses the call: checked removes the favorite and
						// unchecked adds it. The item flips only on success, and the server
						// message is shown either way.
						if (item.isChecked()) {
							ApiClient.unfavorite(params, new ApiClient.ResultListener<Result<Serializable>>() {
								@Override
								public void onResult(Result<Serializable> result) {
									if (result.OK()) {
										item.setChecked(!item.isChecked());
										item.setIcon(R.drawable.icon_menu_favorite);
										item.setTitle("收藏");
										AppContext.removeList("favorites_document_list.pref", String.valueOf(mDocument.getId()));
									}
									AppContext.showToast(result.getErrorMessage());
								}
							});
						} else {
							ApiClient.favorite(params, new ApiClient.ResultListener<Result<Integer>>() {
								@Override
								public void onResult(Result<Integer> result) {
									if (result.OK()) {
										item.setChecked(!item.isChecked());
										item.setIcon(R.drawable.icon_menu_unfavorite);
										item.setTitle("取消收藏");
										// Keeps the new favorite's id under the document id, for
										// the menu state and for a later unfavorite.
										AppContext.putList("favorites_document_list.pref", String.valueOf(mDocument.getId()), result.getData());
									}
									AppContext.showToast(result.getErrorMessage());
								}
							});
						}
					}
				}
				break;
		}
		return true;
	}

	@Override
	public void initData() {
		Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
		if (bundle != null) {
			// Read under the simple class name, the key DocumentFragment uses when it opens this
			// page.
			mDocument = (Document) bundle.getSerializable(Document.class.getSimpleName());
			if (mDocument != null) {
				mCurrentTitle = mDocument.getTitle();
				mCurrentUrl = mDocument.getUrl();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Same layout as getLayoutId; the root is kept for initView.
		rootView =  inflater.inflate(R.layout.fragment_simple_browser, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		swipeLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeLayout.setRefreshing(true);
				// Reloads the page; onPageStarted then stops the refresh spinner.
				mWebView.reload();
			}
		});
		// initData runs here, not in onCreate, so the title and URL are set just before initView
		// loads them.
		initData();
		initView(rootView);
	}

	@Override
	public void initView(View view) {
		if (StringUtils.isNotEmpty(mCurrentTitle)) {
			((BaseActivity) getActivity()).setActionBarTitle(mCurrentTitle);
		}
		initWebView();
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				LogManager.d(url);
				super.onPageStarted(view, url, favicon);
				// Shows the bar only if it is INVISIBLE; once onPageFinished sets it to GONE, this
				// check no longer shows it, and onProgressChanged does that instead.
				if (mProgressBar != null
						&& mProgressBar.getVisibility() == View.INVISIBLE)
					mProgressBar.setVisibility(View.VISIBLE);
				swipeLayout.setRefreshing(false);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (mProgressBar != null
						&& mProgressBar.getVisibility() == View.VISIBLE)
					mProgressBar.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (mProgressBar != null
						&& mProgressBar.getVisibility() == View.VISIBLE)
					mProgressBar.setVisibility(View.GONE);
			}
		});
		// Page scripts can call Android.showToast(...); only methods marked @JavascriptInterface
		// are reachable from them, which holds from 4.2 on, so older systems get no bridge.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(new WebAppInterface(mContext), "Android");
		}
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				mProgressBar.setProgress(newProgress);
				// Example: progress 40 shows the bar at 40; progress 100 hides it.
				if (newProgress < 100) {
					if (mProgressBar.getVisibility() != View.VISIBLE) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
				} else {
					mProgressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		// Loads the Document's URL, or DEFAULT_URL when initData found none.
		mWebView.loadUrl(mCurrentUrl);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		// A wide viewport plus overview mode fits the page to the screen width at first load.
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setDomStorageEnabled(true);

		// 设置数据库缓存路径
		mWebView.getSettings().setDatabaseEnabled(true);
		// The app cache goes to a "webcache" folder under the app's internal files directory.
		String cacheDirPath = mContext.getFilesDir().getAbsolutePath()
				+ "/webcache";
		mWebView.getSettings().setAppCachePath(cacheDirPath);
		mWebView.getSettings().setAppCacheEnabled(true);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Forwarded so that the WebView pauses and resumes along with the fragment.
		mWebView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView can't be used after destroy, so this runs last in the lifecycle.
		mWebView.destroy();
	}

	/**
	 * 绑定 Javascript
	 */
	public class WebAppInterface {
		/**
		 * Holds the application context passed in from initView.
		 */
		Context mContext;

		WebAppInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void showToast(String toast) {
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}
	}
}
