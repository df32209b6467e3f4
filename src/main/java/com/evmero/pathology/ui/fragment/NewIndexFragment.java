/*
 * Builds the home screen: a list of news items under a header that shows an ad carousel, shortcut
 * entries (cases, document, meeting) and one recommended lecture. The header is inflated once in
 * initHeaderView and its views are held in a HeaderHolder. requestDetailData runs its body at most
 * once per fragment instance: it loads the recommended lecture from cache or network and also
 * requests the ads. sendRequestData pages the news through ApiClient.getNews. Because the header
 * takes list position 0, row clicks subtract one to reach the adapter's news item.
 */
package com.evmero.pathology.ui.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvavex.infiniteindicator.InfiniteIndicatorLayout;
import cn.dalvavex.infiniteindicator.slideview.BaseSliderView;
import cn.dalvavex.infiniteindicator.slideview.DefaultSliderView;

import com.evmero.pathology.AppContext;
import com.evmero.pathology.R;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Ad;
import com.evmero.pathology.bean.HttpRequestDataBase;
import com.evmero.pathology.bean.Lecture;
import com.evmero.pathology.bean.News;
import com.evmero.pathology.bean.QueryPageParams;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.cache.CacheManager;
import com.evmero.pathology.ui.adapter.NewsAdapter;
import com.evmero.pathology.ui.base.BeseHaveHeaderListFragment;
import com.evmero.pathology.ui.interf.OnTabReselectListener;
import com.evmero.pathology.ui.widget.EmptyLayout;
import com.evmero.pathology.uitls.BitmapHelper;
import com.evmero.pathology.uitls.TDevice;
import com.evmero.pathology.uitls.UIHelper;
import com.evmero.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NewIndexFragment extends BeseHaveHeaderListFragment<News, Lecture> implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, BaseSliderView.OnSliderClickListener, OnTabReselectListener {

    /**
     * Fixed key, so the recommended lecture has a single cache entry shared by every load.
     */
    private static final String CACHE_KEY_PREFIX = "index_lecture";
    private static final String CACHE_KEY_NEWS = "news_";

    private View header;

    /**
     * Static, so it is measured in the first onCreate and reused by later instances;
     * initHeaderView uses its width to size the ad carousel.
     */
    private static DisplayMetrics dm;

    /**
     * Set on the first requestDetailData call and never cleared here, so later calls, refreshes
     * included, skip the lecture and ad requests.
     */
    private boolean isRequestedDetail;

    private Lecture lecture;

    static class HeaderHolder {

        @Bind(R.id.join_lecture)
        View join;
        @Bind(R.id.lecture_title)
        TextView lectureTitle;
        @Bind(R.id.lecturer)
        TextView lecturer;
        @Bind(R.id.lecturer_dep)
        TextView lecturerDep;
        @Bind(R.id.lecturer_portrait)
        ImageView lecturerPortrait;
        @Bind(R.id.lecture_layout)
        View lectureLayout;
        @Bind(R.id.cases)
        View cases;
        @Bind(R.id.meeting)
        View meeting;
        @Bind(R.id.ad_layout)
        InfiniteIndicatorLayout adLayout;
        @Bind(R.id.document)
        View document;

        public HeaderHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    private HeaderHolder headerHolder;


    @Override
    protected NewsAdapter getListAdapter() {
        return new NewsAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 告知FragmentManager不需要处理Option Manual菜单事件
        setHasOptionsMenu(false);
        if (null == dm) {
            dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel while the fragment is paused; onResume starts it again.
        headerHolder.adLayout.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        headerHolder.adLayout.startAutoScroll();
    }

    @Override
    protected String getCacheKeyPrefix() {
        // e.g. catalog 0 gives "news_0".
        return CACHE_KEY_NEWS + mCatalog;
    }

    @Override
    protected void sendRequestData() {
        QueryPageParams params = new QueryPageParams();
        params.setPage(mCurrentPage);

        ApiClient.getNews(params, new ApiClient.ResultListener<Result<ArrayList<News>>>() {
            @Override
            public void onResult(Result<ArrayList<News>> result) {
                NewIndexFragment.this.onResult(result);
            }
        });
    }

    @Override
    protected boolean requestDataIfViewCreated() {
        return false;
    }

    @Override
    protected void executeOnLoadDataSuccess(List<News> data) {
        super.executeOnLoadDataSuccess(data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header sits at position 0, so list position 1 maps to adapter item 0.
        News news = mAdapter.getItem(position - 1);
        if (news != null) {
            UIHelper.showNewsDetail(getActivity(), news);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header and returns false, leaving the long press unconsumed; a news
        // row returns true, marking it handled.
        if (position - 1 != -1) {
            News news = mAdapter.getItem(position - 1);
            if (news != null) {

                return true;
            }
        }
        return false;
    }

    @Override
    protected void requestDetailData(boolean isRefresh) {
        if (!isRequestedDetail) {
            isRequestedDetail = true;
            String key = getDetailCacheKey();
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            // Offline reads the cache; online with no cached lecture, or with isRefresh true, asks
            // the network; any other case reads the cache.
            if (!TDevice.hasInternet()) {
                // 无网络直接加载缓存
                readDetailCacheData(key);
            } else if (!CacheManager.isExistDataCache(getActivity(), key) || isRefresh) {
                // 如果直接点击刷新或者无缓存，则读取
                HttpRequestDataBase params = new HttpRequestDataBase();
                ApiClient.getRecommendedLecture(params, new ApiClient.ResultListener<Result<Lecture>>() {
                    @Override
                    public void onResult(Result<Lecture> result) {
                        NewIndexFragment.this.onDetailResult(result);
                    }
                });

            } else {
                // 其他都是先加载缓存
                readDetailCacheData(key);
            }

            // Ads are requested in every branch, whatever the network state, and their data list
            // goes to showAds.
            HttpRequestDataBase params = new HttpRequestDataBase();
            ApiClient.getIndexAds(params, new ApiClient.ResultListener<Result<ArrayList<Ad>>>() {
                @Override
                public void onResult(Result<ArrayList<Ad>> result) {
                    NewIndexFragment.this.showAds(result.getData());
                }
            });
        }
    }

    @Override
    protected boolean isRefresh() {
        return true;
    }

    @Override
    protected View initHeaderView() {
        mListView.setOnItemLongClickListener(this);

        // Later calls return the existing header, so the holder and the click listeners are set up
        // only once, while the long-click listener above is attached again each time.
        if (null != header) return header;
        header = LayoutInflater.from(getActivity()).inflate(R.layout.list_header_index, null);
        headerHolder = new HeaderHolder(header);
        // The height is width / 2.6, truncated: a 1080 px wide screen gives 415 px (415.38).
        headerHolder.adLayout.getLayoutParams().height = (int) (dm.widthPixels / 2.6);
        headerHolder.cases.setOnClickListener(this);
        headerHolder.document.setOnClickListener(this);
        headerHolder.meeting.setOnClickListener(this);
        headerHolder.join.setOnClickListener(this);
        headerHolder.lectureLayout.setOnClickListener(this);

        return header;
    }

    @Override
    protected String getDetailCacheKey() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected void executeOnLoadDetailSuccess(Lecture detailBean) {
        // Kept so that taps on join_lecture and lecture_layout can open this lecture.
        lecture = detailBean;
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        fillUI();
        mAdapter.setNoDataText(R.string.comment_empty);
    }

    private void fillUI() {
        // A null lecture hides the whole lecture block in the header.
        if (null != lecture) {
            headerHolder.lectureLayout.setVisibility(View.VISIBLE);
            headerHolder.lectureTitle.setText(lecture.getTitle());
            headerHolder.lecturer.setText("主讲：" + lecture.getLecturer());
            headerHolder.lecturerDep.setText(lecture.getLecturerDep());
            BitmapHelper.getPortraitBitmapUtils().display(headerHolder.lecturerPortrait, lecture.getPortrait());
        } else {
            headerHolder.lectureLayout.setVisibility(View.GONE);
        }
    }

    private void showAds(List<Ad> ads) {
        // Each ad becomes a slide that carries the Ad in its bundle under "ad" for onSliderClick.
        // A null or empty list gives a single default-image slide with no Ad attached.
        if (null != ads && ads.size() > 0) {
            for (Ad ad : ads) {
                DefaultSliderView sliderView = new DefaultSliderView(getActivity());
                sliderView
                        .image(ad.getImg())
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);
                sliderView.getBundle().putSerializable("ad", ad);
                headerHolder.adLayout.addSlider(sliderView);
            }
        } else {
            headerHolder.adLayout.addSlider(new DefaultSliderView(getActivity())
                    .image(R.drawable.ad_default_img)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this));
        }
        // set Indicator position
        headerHolder.adLayout.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
        // Starts scrolling as soon as the slides are in place, without waiting for the next
        // onResume.
        headerHolder.adLayout.startAutoScroll();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The default slide has no "ad" entry, so this is null and its click opens nothing; an Ad
        // with an empty URL is ignored as well.
        Ad ad = (Ad) slider.getBundle().get("ad");
        if (null != ad && StringUtils.isNotEmpty(ad.getUrl())) {
            UIHelper.openBrowser(getActivity(), ad.getUrl());
        }
    }

    @Override
    public void onClick(View v) {
        if (null != v) {
            switch (v.getId()) {
                case R.id.cases:
                    // After the login prompt check, AppContext.allowedCheckReport picks the report
                    // login page or the report query page.
                    if (promptLoginDialog()) return;
                    if (!AppContext.allowedCheckReport) {
                        UIHelper.showSimpleBack(getActivity(), SimpleBackPage.REPORT_LOGIN);
                    } else {
                        UIHelper.showSimpleBack(getActivity(), SimpleBackPage.REPORT_QUERY);
                    }
                    break;
                case R.id.document:
                    UIHelper.showSimpleBack(getActivity(), SimpleBackPage.DOCUMENT);
                    break;
                case R.id.meeting:
                    UIHelper.showSimpleBack(getActivity(), SimpleBackPage.MEETING);
                    break;
                case R.id.join_lecture:
                // Both ids open the lecture stored by executeOnLoadDetailSuccess.
                case R.id.lecture_layout:
                    UIHelper.showLectureDetail(getActivity(), lecture);
                    break;
                default:
                    // Any other id goes to the base class's click handling.
                    super.onClick(v);
                    break;
            }
        }

    }

    /**
     * 如果已经处于当前Tab页，再次选中则刷新
     */
    @Override
    public void onTabReselect() {
        onRefresh();
    }
}
