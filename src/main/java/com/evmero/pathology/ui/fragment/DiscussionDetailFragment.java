/*
 * Shows one discussion as a list header, with author, title, text, date, view and like counts and
 * an image carousel, above a paged list of its comments. requestDetailData loads the discussion
 * from the network or the cache; a success goes through executeOnLoadDetailSuccess to fillUI,
 * which fills the header. Comment pages come from sendRequestData and arrive in
 * executeOnLoadDataSuccess, which refreshes the comment count label. mDetailId is set in
 * initHeaderView from the launching intent and keys every request and both cache keys, so that
 * method must run before any of them. The like and send-comment handlers change mDetail in place
 * to keep the shown counts current without a reload.
 */
package com.evmero.pathology.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvavex.infiniteindicator.InfiniteIndicatorLayout;
import cn.dalvavex.infiniteindicator.indicator.PageIndicator;
import cn.dalvavex.infiniteindicator.slideview.BaseSliderView;
import cn.dalvavex.infiniteindicator.slideview.DefaultSliderView;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.evmero.log.LogManager;
import com.evmero.pathology.AppContext;
import com.evmero.pathology.R;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Discussion;
import com.evmero.pathology.bean.DiscussionComment;
import com.evmero.pathology.bean.LikeDiscussionParams;
import com.evmero.pathology.bean.QueryCommentParams;
import com.evmero.pathology.bean.QueryDetailParams;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.bean.User;
import com.evmero.pathology.cache.CacheManager;
import com.evmero.pathology.ui.DetailActivity;
import com.evmero.pathology.ui.adapter.DiscussionCommentAdapter;
import com.evmero.pathology.ui.base.BeseHaveHeaderListFragment;
import com.evmero.pathology.ui.base.ListBaseAdapter;
import com.evmero.pathology.ui.emoji.OnSendClickListener;
import com.evmero.pathology.ui.widget.EmptyLayout;
import com.evmero.pathology.uitls.BitmapHelper;
import com.evmero.pathology.uitls.NewsShareContentCustomize;
import com.evmero.pathology.uitls.TDevice;
import com.evmero.pathology.uitls.UIHelper;
import com.evmero.utils.DateUtils;
import com.evmero.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:讨论详情
 */
public class DiscussionDetailFragment extends BeseHaveHeaderListFragment<DiscussionComment, Discussion> implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnSendClickListener, BaseSliderView.OnSliderClickListener {

    /**
     * The two prefixes keep detail and comment caches apart: for id 42 the keys are
     * "discussion_42" and "discussion_comment_42".
     */
    private static final String CACHE_KEY_PREFIX = "discussion_";
    private static final String CACHE_KEY_COMMENT = "discussion_comment_";

    /**
     * Stays 0 when the intent carries no Discussion, so requests and cache keys then use id 0.
     */
    private int mDetailId;
    private DetailActivity outAty;

    // 绑定
    private HeaderHolder headerHolder;

    /**
     * Static, so the metrics read by the first instance are reused by every later instance of this
     * fragment.
     */
    private static DisplayMetrics dm;

    // 讨论详情
    private Discussion mDetail;

    /**
     * Called by the base class to get the comment adapter; a fresh one is returned on each call.
     */
    @Override
    protected DiscussionCommentAdapter getListAdapter() {
        return new DiscussionCommentAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen metrics are read only once; initHeaderView needs dm.widthPixels to size the
        // image carousel.
        if (dm == null) {
            dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.shared_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled by returning true, and only the share item does
        // anything.
        switch (item.getItemId()) {
            case R.id.public_menu_shared:
                showShare(false, null, false);
                break;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs the host activity to be a DetailActivity; its emojiFragment is used for
        // the comment input and the flag button.
        outAty = (DetailActivity) getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected String getCacheKeyPrefix() {
        // Used as the comment list's cache key, so each discussion caches its comments apart from
        // the others.
        return CACHE_KEY_COMMENT + mDetailId;
    }

    @Override
    protected void sendRequestData() {
        QueryCommentParams params = new QueryCommentParams();
        params.setTid(mDetailId);
        params.setPage(mCurrentPage);
        ApiClient.getDiscussionComments(params, new ApiClient.ResultListener<Result<ArrayList<DiscussionComment>>>() {
            @Override
            public void onResult(Result<ArrayList<DiscussionComment>> result) {
                DiscussionDetailFragment.this.onResult(result);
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
        headerHolder.discussionImagesLayout.startAutoScroll();
        // Comments have no flag action here, so the emoji panel's flag button is hidden each time
        // the fragment resumes.
        outAty.emojiFragment.hideFlagButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll started in onResume or showDiscussionImages is stopped here, so the carousel
        // does not keep paging while the fragment is paused.
        headerHolder.discussionImagesLayout.stopAutoScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void fillUI() {
        // Fills the header from mDetail, so mDetail must not be null when this runs.
        BitmapHelper.getPortraitBitmapUtils().display(headerHolder.portrait, mDetail.getPortrait());
        headerHolder.name.setText(mDetail.getName());
        headerHolder.profession.setText(mDetail.getProfession());
        headerHolder.mTitle.setText(mDetail.getTitle());
        // The date is held as seconds in a string: "100" becomes 100 * 1000 = 100000 ms before
        // formatting. A string that is not a number makes Long.valueOf throw.
        if (StringUtils.isNotEmpty(mDetail.getDate())) {
            headerHolder.mDate.setText(StringUtils.friendlyTime(DateUtils.format(Long.valueOf(mDetail.getDate()) * 1000)));
        }
        headerHolder.mViews.setText(String.valueOf(mDetail.getViews()));
        headerHolder.mSummary.setText(mDetail.getContent());

        showLikeCount(headerHolder.like, mDetail.getLikeCount());
        mDetail.setLikeUsers(getActivity(), headerHolder.likeUsers, false);

        showDiscussionImages(mDetail.getThumbs());
    }

    private void showCommentCount(TextView view, int count) {
        // The label becomes "评论(N)". The span runs from index 2 to the end, which colours the
        // "(N)" part: for 12 the text is 6 chars and indices 2–6 cover "(12)". With
        // EXCLUSIVE_INCLUSIVE, text added at the end also takes the colour.
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(view.getResources().getColor(R.color.main_blue));
        SpannableStringBuilder builder = new SpannableStringBuilder("评论(" + count + ")");
        builder.setSpan(blueSpan, 2, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(builder);
    }

    private void showLikeCount(TextView view, int count) {
        // Same layout as showCommentCount with a different two-char prefix, so index 2 again
        // starts the "(N)" part that is coloured blue.
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(view.getResources().getColor(R.color.main_blue));
        SpannableStringBuilder builder = new SpannableStringBuilder("点赞(" + count + ")");
        builder.setSpan(blueSpan, 2, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(builder);
    }

    private void showDiscussionImages(List<String> images) {
        // Each URL becomes one slide, and the URL is kept in the slide's bundle under "image" so
        // onSliderClick can find its preview index. A null or empty list hides the carousel.
        if (images != null && images.size() > 0) {
            for (String image : images) {
                DefaultSliderView sliderView = new DefaultSliderView(getActivity());
                sliderView.image(image)
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);
                sliderView.getBundle()
                        .putString("image", image);
                headerHolder.discussionImagesLayout.addSlider(sliderView);
            }
        } else {
            headerHolder.discussionImagesLayout.setVisibility(View.GONE);
        }
        // The indicator setup and auto-scroll below run even when the carousel was just hidden.
        headerHolder.discussionImagesLayout.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
        PageIndicator pagerIndicator = headerHolder.discussionImagesLayout.getPagerIndicator();
        if (pagerIndicator != null) {
            // Only page selection is handled, and only by logging the position.
            pagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    LogManager.d("onPageSelected.position=" + position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        headerHolder.discussionImagesLayout.startAutoScroll();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one higher than adapter positions: list position 1 reads adapter item
        // 0.
        DiscussionComment comment = mAdapter.getItem(position - 1);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 maps to -1 and is skipped. A long press on a comment that exists returns
        // true, which consumes the event; any other press returns false.
        if (position - 1 != -1) {
            DiscussionComment item = mAdapter.getItem(position - 1);
            if (item != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void requestDetailData(boolean isRefresh) {
        // The network is used only when a connection exists and either no cache entry exists or
        // isRefresh is true. Otherwise the cache is read, including when there is no connection
        // and no cache.
        String key = getDetailCacheKey();
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        if (TDevice.hasInternet()
                && (!CacheManager.isExistDataCache(getActivity(), key) || isRefresh)) {
            QueryDetailParams params = new QueryDetailParams();
            params.setId(mDetailId);
            ApiClient.getDiscussionDetail(params, new ApiClient.ResultListener<Result<Discussion>>() {
                @Override
                public void onResult(Result<Discussion> result) {
                    onDetailResult(result);
                }
            });
        } else {
            readDetailCacheData(key);
        }
    }

    @Override
    protected boolean isRefresh() {
        return true;
    }

    @Override
    protected View initHeaderView() {
        Intent args = getActivity().getIntent();
        // The passed Discussion is found under its simple class name ("Discussion"). It gives the
        // id used for every request, and it is replaced once the full detail loads.
        mDetail = (Discussion) args.getSerializableExtra(Discussion.class.getSimpleName());
        if (mDetail != null) {
            mDetailId = mDetail.getId();
        }
        mListView.setOnItemLongClickListener(this);

        View header = LayoutInflater.from(getActivity()).inflate(
                R.layout.list_header_discussion_detail, null);
        headerHolder = new HeaderHolder(header);

        // The carousel is given a 3:2 shape from the screen width: 1080 px wide gives (int)(1080 /
        // 1.5) = 720 px high.
        headerHolder.discussionImagesLayout.getLayoutParams().height = (int) (dm.widthPixels / 1.5);
        // 点击分享
        headerHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(false, null, false);
            }
        });
        // 点赞
        headerHolder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like request is sent only when promptLoginDialog returns false.
                if (!promptLoginDialog()) {
                    LikeDiscussionParams params = new LikeDiscussionParams();
                    params.setTid(mDetailId);
                    params.setRealname(AppContext.getInstance().getLoginUser().getRealname());
                    showWaitDialog(R.string.progress_submit);
                    ApiClient.likeDiscussion(params, new ApiClient.ResultListener<Result<Serializable>>() {
                        @Override
                        public void onResult(Result<Serializable> result) {
                            hideWaitDialog();
                            // The server's message is shown whatever the outcome.
                            AppContext.showToast(result.getErrorMessage());
                            if (result.OK()) {
                                // On success the count and like-user list are updated locally
                                // instead of reloading: a count of 4 shows "点赞(5)", and a User
                                // with the current uid, real name and creation time in seconds is
                                // appended. The list is created first if it is null.
                                mDetail.setLikeCount(mDetail.getLikeCount() + 1);
                                showLikeCount(headerHolder.like, mDetail.getLikeCount());
                                User likeUser = new User();
                                likeUser.setUid(AppContext.getInstance().getUid());
                                likeUser.setRealname(AppContext.getInstance().getLoginUser().getRealname());
                                likeUser.setCreateTime(String.valueOf(System.currentTimeMillis()/1000));
                                if (mDetail.getLikeUsers() == null) {
                                    mDetail.setLikeUsers(new ArrayList<User>());
                                }
                                mDetail.getLikeUsers().add(likeUser);
                                // The like-user view needs an activity, so it is redrawn only
                                // while the fragment is still attached.
                                if (getActivity() != null) {
                                    mDetail.setLikeUsers(getActivity(), headerHolder.likeUsers, false);
                                }
                            }
                        }
                    });
                }
            }
        });
        return header;
    }

    @Override
    protected String getDetailCacheKey() {
        return CACHE_KEY_PREFIX + mDetailId;
    }

    @Override
    protected void executeOnLoadDetailSuccess(Discussion detailBean) {
        // Replaces the intent's Discussion with the loaded one. fillUI runs only while attached,
        // but the empty-list text is set either way.
        mDetail = detailBean;
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        if (getActivity() != null)
            fillUI();
        mAdapter.setNoDataText(R.string.comment_empty);
    }

    @Override
    protected void executeOnLoadDataSuccess(List<DiscussionComment> data) {
        super.executeOnLoadDataSuccess(data);
        // The shown comment count is only raised, never lowered: the adapter count minus one is
        // taken as the loaded comments. A stored count of 3 with an adapter count of 6 becomes 5,
        // while a stored 10 stays 10.
        if (mDetail.getCommentCount() < mAdapter.getCount() - 1) {
            mDetail.setCommentCount(mAdapter.getCount() - 1);
        }
        showCommentCount(headerHolder.comment, mDetail.getCommentCount());
    }

    @Override
    public void onClickSendButton(Editable text) {
        // The checks run in this order: login, then network, then empty text; each failure shows
        // its own toast and sends nothing.
        if (!promptLoginDialog()) {
            if (!TDevice.hasInternet()) {
                AppContext.showToastShort(R.string.tip_network_error);
            } else if (TextUtils.isEmpty(text)) {
                AppContext.showToastShort(R.string.tip_comment_content_empty);
            } else {
                showWaitDialog(R.string.progress_submit);
                // Any exception while building or sending the request closes the wait dialog, so
                // it is not left on screen.
                try {
                    // Reads the input's tag; the value is not used.
                    outAty.emojiFragment.getEditText().getTag();
                    final DiscussionComment params = new DiscussionComment();
                    params.setUid(AppContext.getInstance().getUid());
                    params.setRealname(AppContext.getInstance().getLoginUser().getRealname());
                    params.setTid(mDetailId);
                    params.setContent(text.toString());

                    ApiClient.addDiscussionComment(params, new ApiClient.ResultListener<Result<Serializable>>() {
                        @Override
                        public void onResult(Result<Serializable> result) {
                            hideWaitDialog();
                            if (result.OK()) {
                                AppContext.showToastShort(R.string.comment_publish_success);
                                // On success the new comment is put at the top with a date of the
                                // current time in seconds, the count rises by one, and the adapter
                                // is set to STATE_NO_MORE.
                                mAdapter.setState(ListBaseAdapter.STATE_NO_MORE);
                                params.setDate(String.valueOf(System.currentTimeMillis() / 1000));
                                mAdapter.addItem(0, params);
                                mDetail.setCommentCount(mDetail.getCommentCount() + 1);
                                showCommentCount(headerHolder.comment, mDetail.getCommentCount());
                            } else {
                                AppContext.showToastShort(result.getErrorMessage());
                            }
                            // The input is cleared after both success and failure.
                            outAty.emojiFragment.clean();
                        }
                    });
                } catch (Exception e) {
                    hideWaitDialog();
                }
            }
        }
    }

    @Override
    public void onClickFlagButton() {
    }

    /**
     * Every call here passes false, null, false: no silent share, no preset platform, and the
     * images are sent as URLs rather than a view capture.
     */
    private void showShare(boolean silent, String platform, boolean captureView) {

        OnekeyShare oks = new OnekeyShare();
        // title标题
        oks.setTitle(mDetail.getTitle());
        // titleUrl是标题的网络链接
        if (StringUtils.isNotEmpty(mDetail.getUrl())) {
            oks.setTitleUrl(mDetail.getUrl());
        } else {
            oks.setTitleUrl("http://www.pathology.example/");
        }
        // text是分享文本
        oks.setText(mDetail.getContent());
        if (captureView) {
            oks.setViewToShare(headerHolder.portrait);
        } else {
            // Only when there are thumbnails: the first one becomes the main image URL and all of
            // them form the image array.
            if (mDetail.getThumbs() != null && mDetail.getThumbs().size() > 0) {
                oks.setImageUrl(mDetail.getThumbs().get(0));
                oks.setImageArray(mDetail.getThumbs().toArray(new String[mDetail.getThumbs().size()]));
            }
        }
        // url
        if (StringUtils.isNotEmpty(mDetail.getUrl())) {
            oks.setUrl(mDetail.getUrl());
        } else {
            oks.setUrl("http://www.pathology.example/");
        }
        oks.setFilePath(null);
        // comment是我对这条分享的评论
        oks.setComment("分享");
        // site是分享此内容的网站名称
        oks.setSite(getResources().getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.pathology.example/");

        oks.setVenueName("示例病理");
        oks.setVenueDescription("从检验到临床，从临床到检验！");

        // 是否直接分享
        oks.setSilent(silent);

        oks.setShareFromQQAuthSupport(false);

        /*************************************初始化主题样式   ************************************************************/
        String theme = "classic";
        if (OnekeyShareTheme.SKYBLUE.toString().toLowerCase().equals(theme)) {
            oks.setTheme(OnekeyShareTheme.SKYBLUE);
        } else
            oks.setTheme(OnekeyShareTheme.CLASSIC);

        /***************************************设置分享列表点击的平台  *********************************************************/
        if (platform != null) {
            oks.setPlatform(platform);
        }

        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();

		// The callback can change content per platform just before sending, and the edit page
		// draws over this fragment's root view.
		oks.setShareContentCustomizeCallback(new NewsShareContentCustomize());
        oks.setEditPageBackground(getView());
        oks.setInstallUrl("http://www.pathology.example/");
        oks.setExecuteUrl("kakaoTalkTest://starActivity");

        // 启动分享GUI
        oks.show(getActivity());
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // A preview opens only when promptLoginDialog returns false. The index is the URL's first
        // position in the thumbnail list, so with duplicate URLs the earlier copy is shown first.
        if (!promptLoginDialog()) {
            String image = slider.getBundle().getString("image");
            if (StringUtils.isNotEmpty(image)) {
                UIHelper.showImagePreview(getActivity(), mDetail.getThumbs().indexOf(image), mDetail.getThumbs().toArray(new String[mDetail.getThumbs().size()]));
            }
        }
    }


    static class HeaderHolder {
        @Bind(R.id.comment)
        TextView comment;
        @Bind(R.id.summary)
        TextView mSummary;
        @Bind(R.id.date)
        TextView mDate;
        @Bind(R.id.images_layout)
        LinearLayout imagesLayout;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.profession)
        TextView profession;
        @Bind(R.id.share)
        TextView share;
        @Bind(R.id.like_users)
        TextView likeUsers;
        @Bind(R.id.views)
        TextView mViews;
        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.images)
        InfiniteIndicatorLayout discussionImagesLayout;
        @Bind(R.id.portrait)
        ImageView portrait;
        @Bind(R.id.like)
        TextView like;

        public HeaderHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
