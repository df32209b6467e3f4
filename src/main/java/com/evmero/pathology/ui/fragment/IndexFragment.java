/*
 * Home tab showing an ad carousel, a recommended-lecture card and shortcut buttons to cases,
 * documents, meetings and the lecture detail. The root view is inflated once and reused across
 * view recreation, and setup (sizing and both network requests) runs only on the first
 * onViewCreated, guarded by isViewCreated. Ads fill the carousel, with a default image when none
 * arrive. The lecture is cached after each successful fetch, and the cached copy is used when the
 * request fails. Carousel auto-scroll starts in onResume and stops in onPause.
 */
package com.evmero.pathology.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.dalvavex.infiniteindicator.InfiniteIndicatorLayout;
import cn.dalvavex.infiniteindicator.slideview.BaseSliderView;
import cn.dalvavex.infiniteindicator.slideview.DefaultSliderView;

import com.evmero.pathology.AppContext;
import com.evmero.pathology.R;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Ad;
import com.evmero.pathology.bean.HttpRequestDataBase;
import com.evmero.pathology.bean.Lecture;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.cache.CacheManager;
import com.evmero.pathology.ui.MainActivity;
import com.evmero.pathology.ui.MainTab;
import com.evmero.pathology.ui.base.BaseFragment;
import com.evmero.pathology.ui.interf.OnTabReselectListener;
import com.evmero.pathology.uitls.BitmapHelper;
import com.evmero.pathology.uitls.UIHelper;
import com.evmero.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告
 */
public class IndexFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener, OnTabReselectListener {

    /**
     * Static, so the screen metrics are measured once per process and shared by all instances.
     */
    private static DisplayMetrics dm;
    @Bind(R.id.ad_layout)
    InfiniteIndicatorLayout adLayout;
    @Bind(R.id.lecturer_dep)
    TextView lecturerDep;
    @Bind(R.id.lecturer_portrait)
    ImageView lecturerPortrait;
    @Bind(R.id.lecturer)
    TextView lecturer;
    @Bind(R.id.lecture_layout)
    View lectureLayout;
    @Bind(R.id.lecture_title)
    TextView lectureTitle;

    private Lecture lecture;
    private View rootView;
    private boolean isViewCreated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an attached activity; only the first onCreate in the process measures.
        if (dm == null) {
            dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel timer while the screen is not visible.
        adLayout.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        adLayout.startAutoScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reusing rootView keeps the carousel and lecture card filled after a view teardown, so
        // nothing is fetched again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_index, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A reused view may still sit in its old container, and adding a view that already has a
        // parent throws, so it is detached first.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Bound fields and loaded data stay on the reused root, so only the first pass does the
        // work; later calls skip even super.
        if (!isViewCreated) {
            super.onViewCreated(view, savedInstanceState);
            initView(view);
            initData();
            isViewCreated = true;
        }
    }

    @Override
    public void initView(View view) {
        // Banner height is width / 2.6; for example, 1080 px wide gives (int) 415.38 = 415 px.
        adLayout.getLayoutParams().height = (int) (dm.widthPixels / 2.6);
    }

    @Override
    public void initData() {
        ApiClient.getIndexAds(new HttpRequestDataBase(), new ApiClient.ResultListener<Result<ArrayList<Ad>>>() {
            @Override
            public void onResult(Result<ArrayList<Ad>> result) {
                // The data is shown regardless of OK; a null list falls through to the default
                // slide.
                showAds(result.getData());
            }
        });
        ApiClient.getRecommendedLecture(new HttpRequestDataBase(), new ApiClient.ResultListener<Result<Lecture>>() {
            @Override
            public void onResult(Result<Lecture> result) {
                if (result.OK()) {
                    lecture = result.getData();
                    if (lecture != null) {
                        // Only a non-null successful lecture replaces the cache, keyed by the
                        // Lecture class simple name.
                        CacheManager.saveObject(getActivity(), lecture, Lecture.class.getSimpleName());
                    }
                } else {
                    // On failure the last cached lecture, if any, is shown instead.
                    lecture = (Lecture) CacheManager.readObject(getActivity(), Lecture.class.getSimpleName());
                }
                if (lecture != null) {
                    lectureTitle.setText(lecture.getTitle());
                    lecturer.setText("主讲：" + lecture.getLecturer());
                    lecturerDep.setText(lecture.getLecturerDep());
                    BitmapHelper.getPortraitBitmapUtils().display(lecturerPortrait, lecture.getPortrait());
                } else {
                    // With neither fresh nor cached data, the lecture card is hidden.
                    lectureLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showAds(List<Ad> ads) {
        if (ads != null && ads.size() > 0) {
            for (Ad ad : ads) {
                DefaultSliderView sliderView = new DefaultSliderView(getActivity());
                sliderView.image(ad.getImg()).setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(this);
                // Each slide carries its Ad in its bundle under "ad" so that onSliderClick can
                // recover it.
                sliderView.getBundle().putSerializable("ad", ad);
                adLayout.addSlider(sliderView);
            }
        } else {
            // The default slide has no "ad" entry, so clicking it does nothing.
            adLayout.addSlider(new DefaultSliderView(getActivity()).image(R.drawable.ad_default_img).setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(this));
        }
        adLayout.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
        adLayout.startAutoScroll();
    }

    @OnClick(R.id.cases)
    public void onClickCases(View v) {
        ((MainActivity) getActivity()).setCurrentTab(MainTab.CASES.getIdx());
    }

    @OnClick(R.id.document)
    public void onClickDocument(View v) {
        UIHelper.showSimpleBack(getActivity(), SimpleBackPage.DOCUMENT);
    }

    @OnClick(R.id.meeting)
    public void onClickMeeting(View v) {
        UIHelper.showSimpleBack(getActivity(), SimpleBackPage.MEETING);
    }

    @OnClick(R.id.join_lecture)
    public void onClickLecture(View v) {
        UIHelper.showLectureDetail(getActivity(), lecture);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Ad ad = (Ad) slider.getBundle().get("ad");
        // Slides without an ad or URL are ignored.
        if (ad != null && StringUtils.isNotEmpty(ad.getUrl())) {
            // Open type "2" goes through the browser helper. Any other type, null included, fires
            // an ACTION_VIEW intent for the URL, and a failure there shows a toast instead of
            // propagating.
            if (ad.getOpenType() != null && ad.getOpenType().equals("2")) {
                UIHelper.openBrowser(getActivity(), ad.getUrl());
            } else {
                try {
                    Uri uri = Uri.parse(ad.getUrl());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    UIHelper.startActivity(getActivity(), it);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppContext.showToast("无法浏览此广告页");
                }
            }
        }
    }

    @Override
    public void onTabReselect() {

    }
}
