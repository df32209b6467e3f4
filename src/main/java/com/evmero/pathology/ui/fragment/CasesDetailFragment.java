/*
 * Shows one pathology case: a slider of the case images above a web view that renders its HTML
 * content, plus a favorite toggle in the options menu and a link to a correction page. initData
 * takes a summary Cases object from the launching intent. initView sets up the web view and
 * requests the full case by id, and the response replaces the summary and fills both views.
 * Favorite state is read from and written to a preference list keyed by case id. The lifecycle
 * methods pause, resume and destroy the web view and the slider auto-scroll along with the
 * fragment.
 */
package com.evmero.pathology.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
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
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import butterknife.Bind;
import butterknife.OnClick;

import cn.dalvavex.infiniteindicator.InfiniteIndicatorLayout;
import cn.dalvavex.infiniteindicator.indicator.PageIndicator;
import cn.dalvavex.infiniteindicator.slideview.BaseSliderView;
import cn.dalvavex.infiniteindicator.slideview.DefaultSliderView;

import com.evmero.log.LogManager;
import com.evmero.pathology.AppContext;
import com.evmero.pathology.R;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Cases;
import com.evmero.pathology.bean.Favorites;
import com.evmero.pathology.bean.QueryDetailParams;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.ui.base.BaseActivity;
import com.evmero.pathology.ui.base.BaseFragment;
import com.evmero.pathology.uitls.UIHelper;
import com.evmero.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class CasesDetailFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener {

	public static final String DEFAULT_URL = "http://www.sample-host.example/";
	public static final String BROWSER_URL = "browser_url";
	public static final String BROWSER_TITLE = "browser_title";

	@Bind(R.id.cases_images) InfiniteIndicatorLayout casesImagesLayout;
	@Bind(R.id.webview) WebView mWebView;

	/**
	 * Because it is static, one metrics object is shared by all instances and refilled in each
	 * onCreate; its width sets the slider height.
	 */
	private static DisplayMetrics dm;
	private View rootView;
	private String mCurrentTitle;
	private Context mContext;

	/**
	 * Starts as the summary passed in the intent and is replaced by the full case when the detail
	 * request succeeds. It stays null if no case was passed; then nothing is loaded, and the
	 * favorite and correction actions do nothing.
	 */
	private Cases cases = null;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_cases_detail;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(dm == null) {
			dm = new DisplayMetrics();
		}
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mContext = getActivity().getApplicationContext();

		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.favorite_menu, menu);

		// If the case id is in the favorites preference list, the item shows checked, with the
		// unfavorite icon and title. Without a case, the item keeps its menu defaults.
		if(cases != null) {
			if (AppContext.isInList("favorites_cases_list.pref", String.valueOf(cases.getId()))) {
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
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.public_menu_favorite:
				// The action runs only when promptLoginDialog returns false. The item's checked
				// flag decides between removing and adding the favorite.
				if (!promptLoginDialog() && cases != null) {
					Favorites params = new Favorites();
					params.setUid(AppContext.getInstance().getUid());
					// The record id sent with the request is the value stored for this case id by
					// an earlier favorite call, with 0 passed as the default.
					params.setId(AppContext.getList("favorites_cases_list.pref", String.valueOf(cases.getId()), 0));
					params.setCategory(0);
					params.setTid(cases.getId());
					params.setTitle(cases.getTitle());

					if (item.isChecked()) {
						ApiClient.unfavorite(params, new ApiClient.ResultListener<Result<Serializable>>() {
							@Override
							public void onResult(Result<Serializable> result) {
								if (result.OK()) {
									item.setChecked(!item.isChecked());
									item.setIcon(R.drawable.icon_menu_favorite);
									item.setTitle("收藏");
									// The item state and the preference list change only on
									// success, while the toast shows the server message either
									// way.
									AppContext.removeList("favorites_cases_list.pref", String.valueOf(cases.getId()));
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
									// The returned integer is stored under the case id, so a later
									// unfavorite can send it as the record id.
									AppContext.putList("favorites_cases_list.pref", String.valueOf(cases.getId()), result.getData());
								}
								AppContext.showToast(result.getErrorMessage());
							}
						});
					}
				}
				break;
		}
		// Every item is reported as handled, including ids the switch does not match.
		return true;
	}

	@Override
	public void initData() {
		Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
		if (bundle != null) {
			cases = (Cases) bundle.getSerializable(Cases.class.getSimpleName());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_cases_detail, container, false);
		return rootView;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// initData runs before initView because both the detail request and the title come from
		// cases.
		initData();
		initView(view);
	}

	@Override
	public void initView(View view) {
		initWebView();

		// Each callback only calls the default behaviour, so page loads and errors are handled as
		// by a plain WebViewClient.
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				return super.shouldOverrideUrlLoading(webView, url);
			}

			@Override
			public void onPageStarted(WebView webView, String url, Bitmap favicon) {
				super.onPageStarted(webView, url, favicon);
			}

			@Override
			public void onPageFinished(WebView webView, String url) {
				super.onPageFinished(webView, url);
			}

			@Override
			public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
				super.onReceivedError(webView, errorCode, description, failingUrl);
			}
		});

		// Expose a Java object to the page's scripts as "Android", from 4.2 on, where only
		// @JavascriptInterface methods are reachable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(new WebAppInterface(mContext), "Android");
		}
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView webView, int newProgress) {
				super.onProgressChanged(webView, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView webView, String title) {
				super.onReceivedTitle(webView, title);
			}
		});

		// The slider height is two thirds of the screen width; a screen 1080 px wide gives 720 px.
		casesImagesLayout.getLayoutParams().height = (int) (dm.widthPixels / 1.5);

		if (cases != null) {
			// The title comes from the summary and is set below, before the detail response
			// arrives.
			mCurrentTitle = cases.getTitle();

			QueryDetailParams params = new QueryDetailParams();
			params.setId(cases.getId());

			ApiClient.getCasesDetail(params, new ApiClient.ResultListener<Result<Cases>>() {
				@Override
				public void onResult(Result<Cases> result) {
					// getActivity() is null once the fragment is detached, so a late response
					// changes nothing. On success the full case replaces cases, which
					// onSliderClick reads later.
					if (result.OK() && getActivity() != null) {
						cases = result.getData();

						showCasesImages(cases.getImage());
						mWebView.loadDataWithBaseURL(null, cases.getContent(), "text/html", "utf-8", null);
					} else {
						AppContext.showToast(result.getErrorMessage());
					}
				}
			});
		}

		if (StringUtils.isNotEmpty(mCurrentTitle)) {
			((BaseActivity)getActivity()).setActionBarTitle(mCurrentTitle);
		}
	}

	private void showCasesImages(List<String> images) {
		// Each image URL also goes into its slider's bundle under "image", so onSliderClick can
		// find its position. With no images the whole layout is hidden.
		if (images != null && images.size() > 0) {
			for (String image : images) {
				DefaultSliderView sliderView = new DefaultSliderView(getActivity());

				sliderView
					.image(image)
					.setScaleType(BaseSliderView.ScaleType.Fit)
					.setOnSliderClickListener(this);

				sliderView.getBundle().putString("image", image);
				casesImagesLayout.addSlider(sliderView);
			}
		} else {
			casesImagesLayout.setVisibility(View.GONE);
		}

		// Indicator setup and auto-scroll run even when there are no images and the layout is
		// gone.
		casesImagesLayout.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
		PageIndicator pagerIndicator = casesImagesLayout.getPagerIndicator();
		if (pagerIndicator != null) {
			// The page listener only logs the selected position.
			pagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					LogManager.d("onPageSelected.position="+position);
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		}

		casesImagesLayout.startAutoScroll();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {

		// Enable javascript
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);

		// Zoom by gesture stays on, but the on-screen buttons are hidden: directly from Honeycomb
		// on, and through ZoomButtonsController before it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mWebView.getSettings().setDisplayZoomControls(false);
		} else {
			ZoomButtonsController zbc = new ZoomButtonsController(mWebView);
			zbc.getZoomControls().setVisibility(View.GONE);
		}

		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setLoadWithOverviewMode(true);

		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);

		// App cache files go in a webcache folder under the app's private files directory.
		String cacheDirPath = mContext.getFilesDir().getAbsolutePath() + "/webcache";
		mWebView.getSettings().setAppCachePath(cacheDirPath);
		mWebView.getSettings().setAppCacheEnabled(true);
	}

	/**
	 * Page scripts call its showToast as Android.showToast(text), which shows a short toast using
	 * the application context set in onCreate.
	 */
	public class WebAppInterface {
		Context mContext;

		WebAppInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void showToast(String toast) {
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}
	}

	@OnClick(R.id.correction)
	public void onClickCorrection(View v) {
		// The correction page receives whichever case cases holds at click time, summary or full,
		// under the key initData reads.
		if (!promptLoginDialog() && cases != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable(Cases.class.getSimpleName(), cases);
			UIHelper.showSimpleBack(getActivity(), SimpleBackPage.CASES_CORRECTION, bundle);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Auto-scroll starts here as well as in showCasesImages and stops in onPause, so the
		// slider moves only while the fragment is resumed.
		casesImagesLayout.startAutoScroll();
		mWebView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

		casesImagesLayout.stopAutoScroll();
		mWebView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// destroy releases the web view, so nothing may use mWebView after this.
		mWebView.destroy();
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		if (!promptLoginDialog()) {
			// The preview opens at this image's index in the case's image list and pages through
			// the whole list; the second of three images opens at index 1.
			String image = slider.getBundle().getString("image");

			if (StringUtils.isNotEmpty(image)) {
				UIHelper.showImagePreview(getActivity(), cases.image.indexOf(image), cases.image.toArray(new String[cases.image.size()]));
			}
		}
	}
}
