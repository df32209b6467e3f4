/*
 * Shows one news item in a WebView header above a paged list of its comments, and lets the user
 * post a comment, favorite or unfavorite the item, and share it. The News object arrives through
 * the host activity's intent in initHeaderView. requestDetailData wraps it in a locally built
 * Result instead of fetching it, and executeOnLoadDetailSuccess loads its URL into the WebView.
 * Comment pages are requested by sendRequestData and handed to the base class;
 * executeOnLoadDataSuccess and onClickSendButton keep commentCount and its label in step. Favorite
 * state is mirrored in a preference list that maps the news id to the server's favorite id, so
 * unfavorite can send that id back.
 */
package com.evmero.pathology.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.evmero.pathology.AppContext;
import com.evmero.pathology.R;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Comment;
import com.evmero.pathology.bean.Favorites;
import com.evmero.pathology.bean.News;
import com.evmero.pathology.bean.QueryCommentParams;
import com.evmero.pathology.ui.DetailActivity;
import com.evmero.pathology.ui.adapter.CommentAdapter;
import com.evmero.pathology.ui.base.BeseHaveHeaderListFragment;
import com.evmero.pathology.ui.base.ListBaseAdapter;
import com.evmero.pathology.ui.emoji.OnSendClickListener;
import com.evmero.pathology.ui.widget.EmptyLayout;
import com.evmero.pathology.uitls.NewsShareContentCustomize;
import com.evmero.pathology.uitls.TDevice;
import com.evmero.pathology.uitls.UIHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsDetailFragment extends
		BeseHaveHeaderListFragment<Comment, News> implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		OnSendClickListener {

	/**
	 * Host activity, cast in onCreateView; its emojiFragment supplies the comment input used by
	 * onResume and onClickSendButton.
	 */
	private DetailActivity outAty;

	/**
	 * Detail and comment cache keys append the news id, e.g. id 42 gives "news_42" and
	 * "news_comment_42".
	 */
	private static final String CACHE_KEY_PREFIX = "news_";
	private static final String CACHE_KEY_COMMENT = "news_comment_";

	/**
	 * mNews is read from the intent in initHeaderView; mNewsId stays 0 when no News was passed.
	 */
	private News mNews;
	private int mNewsId;
	private WebView mContent;
	/**
	 * Displayed comment total; it only grows, from loaded pages or from a comment posted here.
	 */
	private int commentCount;
	private TextView mTvCommentCount;

	@Override
	protected CommentAdapter getListAdapter() {
		return new CommentAdapter();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.shared_favorite_menu, menu);

		// Presence of this news id in the favorites preference list means it is already favorited,
		// so the item starts checked with the unfavorite icon and title.
		if (AppContext.isInList("favorites_news_list.pref",
				String.valueOf(mNewsId))) {
			MenuItem item = menu.findItem(R.id.public_menu_favorite);
			if (item != null) {
				item.setChecked(true);
				item.setIcon(R.drawable.icon_menu_unfavorite);
				item.setTitle("取消收藏");
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.public_menu_shared:
			showShare(false, null, false);
			break;

		case R.id.public_menu_favorite:
			// When promptLoginDialog returns true nothing more happens; a request is sent only
			// when it returns false and a News is loaded.
			if (promptLoginDialog()) {

			} else if (mNews != null) {
				final Favorites params = new Favorites();
				params.setUid(AppContext.getInstance().getUid());
				// Favorite id saved by an earlier favorite call, or 0 when this news is not in the
				// list, so an unfavorite request carries that saved id.
				params.setId(AppContext.getList(
						"favorites_news_list.pref", String.valueOf(mNewsId), 0));
				params.setCategory(3);
				params.setTid(mNews.getId());
				params.setTitle(mNews.getTitle());
				params.setUrl(mNews.getUrl());
				// The checked state picks the direction and is flipped only inside the success
				// callbacks, so a failed request leaves the menu unchanged.
				if (item.isChecked()) {

					ApiClient.unfavorite(
							params,
							new ApiClient.ResultListener<com.evmero.pathology.bean.Result<Serializable>>() {

								@Override
								public void onResult(
										com.evmero.pathology.bean.Result<Serializable> result) {
									if (result.OK()) {
										item.setChecked(!item.isChecked());
										item.setIcon(R.drawable.icon_menu_favorite);
										item.setTitle("收藏");
										AppContext
												.removeList(
														"favorites_news_list.pref",
														String.valueOf(mNewsId));
									}
									// The server message is toasted whether the request succeeded
									// or failed.
									AppContext.showToast(result
											.getErrorMessage());
								}
							});
				} else {

					ApiClient
							.favorite(
									params,
									new ApiClient.ResultListener<com.evmero.pathology.bean.Result<Integer>>() {

										@Override
										public void onResult(
												com.evmero.pathology.bean.Result<Integer> result) {
											if (result.OK()) {
												item.setChecked(!item
														.isChecked());
												item.setIcon(R.drawable.icon_menu_unfavorite);
												item.setTitle("取消收藏");
												// result.getData() is the new favorite id, stored so
												// a later unfavorite can send it.
												AppContext
														.putList(
																"favorites_news_list.pref",
																String.valueOf(mNewsId),
																result.getData());
											}
											AppContext.showToast(result
													.getErrorMessage());
										}
									});
				}
			}
			break;
		}
		// Every item is reported as handled, including ids not matched above.
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast throws ClassCastException if the host activity is not a DetailActivity.
		outAty = (DetailActivity) getActivity();
		return super
				.onCreateView(inflater, container, savedInstanceState);

	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_COMMENT + mNewsId;
	}

	@Override
	protected void sendRequestData() {

		QueryCommentParams params = new QueryCommentParams();
		params.setTid(mNewsId);
		// Category 0 asks for comments on this news id, for the page index kept in mCurrentPage.
		params.setCategory(0);
		params.setPage(mCurrentPage);

		ApiClient
				.getComments(
						params,
						new ApiClient.ResultListener<com.evmero.pathology.bean.Result<ArrayList<Comment>>>() {

							@Override
							public void onResult(
									com.evmero.pathology.bean.Result<ArrayList<Comment>> result) {
								NewsDetailFragment.this.onResult(result);
							}
						});
	}

	@Override
	protected boolean requestDataIfViewCreated() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hides the flag button of the shared emoji input each time this fragment resumes;
		// onClickFlagButton has no action.
		outAty.emojiFragment.hideFlagButton();
	}

	private void fillUI() {
		fillWebViewBody();
	}

	private void fillWebViewBody() {
		// The article body is loaded from the News URL, not rendered locally; mNews must be
		// non-null here.
		mContent.loadUrl(mNews.getUrl());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		// The header occupies list position 0, so list position p maps to adapter index p - 1.
		final Comment comment = mAdapter.getItem(position - 1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A long press on the header is not consumed; on a comment the method returns true,
		// consuming it.
		if (position - 1 == -1)
			return false;
		Comment comment = mAdapter.getItem(position - 1);
		if (comment == null)
			return false;
		return true;
	}

	@Override
	protected void requestDetailData(boolean isRefresh) {
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		// 新闻数据已由列表页传入，无需联网加载
		com.evmero.pathology.bean.Result<News> result = new com.evmero.pathology.bean.Result<News>();
		// The Result is built here from mNews with error code 0 and passed straight to
		// onDetailResult, so no request is made.
		result.setErrorCode(0);
		result.setData(mNews);
		onDetailResult(result);
	}

	@Override
	protected boolean isRefresh() {
		return true;
	}

	@Override
	protected View initHeaderView() {
		Intent args = getActivity().getIntent();
		// The intent key is the class's simple name, "News"; if it is absent, mNews stays null and
		// both cache keys use id 0.
		mNews = (News) args.getSerializableExtra(News.class.getSimpleName());
		if (mNews != null)
			mNewsId = mNews.getId();

		mListView.setOnItemLongClickListener(this);
		// Inflated with a null parent because the view is returned for use as the list header.
		View header = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_header_news_detail, null);
		mTvCommentCount = (TextView) header.findViewById(R.id.comment_count);
		mContent = (WebView) header.findViewById(R.id.webview);
		UIHelper.initWebView(mContent);
		return header;
	}

	@Override
	protected String getDetailCacheKey() {
		return CACHE_KEY_PREFIX + mNewsId;
	}

	@Override
	protected void executeOnLoadDetailSuccess(News detailBean) {
		// detailBean is not read; fillUI works from mNews.
		mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		fillUI();
		mAdapter.setNoDataText(R.string.comment_empty);

	}

	@Override
	protected void executeOnLoadDataSuccess(List<Comment> data) {
		super.executeOnLoadDataSuccess(data);
		// The count is raised to match the adapter but is never lowered: 11 adapter items and a
		// count of 7 give 10, while a count already at 10 or more is kept.
		if (commentCount < mAdapter.getCount() - 1)
			commentCount = mAdapter.getCount() - 1;
		mTvCommentCount.setText("(" + commentCount + ")");
	}

	@Override
	public void onClickSendButton(Editable text) {
		final Comment params = new Comment();
		// Checks run in order (login, network, empty text); the first one that fails stops the
		// post, and a true promptLoginDialog stops it without a toast.
		if (promptLoginDialog()) {

		} else if (!TDevice.hasInternet()) {
			AppContext.showToastShort(R.string.tip_network_error);

		} else if (TextUtils.isEmpty(text)) {
			AppContext.showToastShort(R.string.tip_comment_content_empty);

		} else {
			showWaitDialog(R.string.progress_submit);
			try {

				outAty.emojiFragment.getEditText().getTag();
				// The request carries type 0, the user's id and real name, the news id and the
				// text.
				params.setType(0);
				params.setUid(AppContext.getInstance().getUid());
				params.setRealname(AppContext.getInstance().getLoginUser()
						.getRealname());
				params.setTid(mNewsId);
				params.setContent(text.toString());
				ApiClient
						.addComment(
								params,
								new ApiClient.ResultListener<com.evmero.pathology.bean.Result<Serializable>>() {

									@Override
									public void onResult(
											com.evmero.pathology.bean.Result<Serializable> result) {
										hideWaitDialog();
										if (result.OK()) {
											AppContext
													.showToastShort(R.string.comment_publish_success);
											// On success the new comment goes to index 0 with the
											// current time in whole seconds, e.g. 12345678 ms
											// gives "12345", and the count label is incremented.
											mAdapter.setState(ListBaseAdapter.STATE_NO_MORE);
											params.setDate(String
													.valueOf(System
															.currentTimeMillis() / 1000));
											mAdapter.addItem(0, params);
											mTvCommentCount
													.setText("(" + (++commentCount) + ")");
										} else {
											AppContext
													.showToastShort(result
															.getErrorMessage());
										}
										// The input is cleared whether or not the post succeeded.
										outAty.emojiFragment.clean();
									}
								});
			} catch (Exception e) {
				// Any exception while building or sending the request only dismisses the wait
				// dialog; no message is shown.
				hideWaitDialog();
			}

		}
	}

	@Override
	public void onClickFlagButton() {

	}

	/**
	 * Builds a ShareSDK one-key share from mNews; the only caller passes silent false, no platform
	 * and captureView false, so the thumbnail is shared and the edit page is shown.
	 */
	private void showShare(boolean silent, String platform,
			boolean captureView) {
		final OnekeyShare oks = new OnekeyShare();

		oks.setTitle(mNews.getTitle());
		oks.setTitleUrl(mNews.getUrl());
		oks.setText(mNews.getDescription());
		// 截取网页视图分享，否则分享缩略图
		if (captureView)
			oks.setViewToShare(mContent);
		else 
			oks.setImageUrl(mNews.getThumb());
		
		oks.setUrl(mNews.getUrl());
		oks.setFilePath(null);
		oks.setComment("分享");
		oks.setSite(this.getResources().getString(R.string.app_name));
		oks.setSiteUrl("http://www.medlab.example/");
		oks.setVenueName("示例检验");
		oks.setVenueDescription("从检验到临床，从临床到检验！");

		// silent为true时直接分享，不进入编辑页面
		oks.setSilent(silent);
		oks.setShareFromQQAuthSupport(false);

		// With theme fixed to "classic", the SKYBLUE comparison fails and CLASSIC is used.
		String theme = "classic";
		if (OnekeyShareTheme.SKYBLUE.toString().toLowerCase().equals(theme)) {
			oks.setTheme(OnekeyShareTheme.SKYBLUE);
		} else {
			oks.setTheme(OnekeyShareTheme.CLASSIC);

		}
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// 令编辑页面显示为Dialog模式
		oks.setDialogMode();
		oks.setShareContentCustomizeCallback(new NewsShareContentCustomize());

		// 为EditPage设置一个背景的View
		oks.setEditPageBackground(mContent);
		oks.setInstallUrl("http://www.medlab.example/");
		oks.setExecuteUrl("kakaoTalkTest://starActivity");

		oks.show(getActivity());
	}

}
