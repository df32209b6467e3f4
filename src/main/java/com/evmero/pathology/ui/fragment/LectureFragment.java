/*
 * Shows a paged list of lectures for the catalog id held in mCatalog, fetched through
 * ApiClient.getLectures and cached under a key tied to that catalog. A child catalog-picker
 * fragment is placed inside the base class's frameLayout, and the catalog menu item toggles that
 * overlay open and closed. Tapping the overlay closes it. Picks from the picker arrive through the
 * static onSelectedCatalog, which acts on the static instance set in onCreate and onResume, and
 * which expects menuItem to have been stored by an earlier tap on the catalog menu item. A changed
 * catalog refreshes the list, while search and row taps open other screens.
 */
package com.evmero.pathology.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.evmero.pathology.R;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Lecture;
import com.evmero.pathology.bean.QueryLectureParams;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.bean.Service;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.ui.adapter.LectureAdapter;
import com.evmero.pathology.ui.base.BaseListFragment;
import com.evmero.pathology.ui.interf.OnTabReselectListener;
import com.evmero.pathology.ui.pagerfragment.LectureCatalogViewPagerFragment;
import com.evmero.pathology.uitls.UIHelper;

import java.util.ArrayList;

public class LectureFragment extends BaseListFragment<Lecture> implements
        OnTabReselectListener {

    protected static final String TAG = LectureFragment.class.getSimpleName();

    private final static String CACHE_KEY_PREFIX = "lecture_";

    private String currentCatalogName = "全部";
    /**
     * Created once per LectureFragment and placed into R.id.container each time the view is
     * created.
     */
    private Fragment fragment = LectureCatalogViewPagerFragment.newInstance();

    /**
     * Holds the most recently created or resumed fragment, so the static onSelectedCatalog delivers
     * catalog picks to the one on screen.
     */
    static LectureFragment instance = null;

    private MenuItem menuItem = null;

    @Override
    protected LectureAdapter getListAdapter() {
        return new LectureAdapter(true);
    }

    @Override
    protected String getCacheKeyPrefix() {
        // Including the catalog keeps each category's cached pages apart, e.g. catalog 3 gives
        // "lecture_3".
        return CACHE_KEY_PREFIX + mCatalog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 告知FragmentManager需要处理Option Manual菜单事件
        setHasOptionsMenu(true);

        initData();
        // Makes this fragment the receiver of onSelectedCatalog; onResume reassigns it so a
        // fragment coming back on screen takes it over again.
        if (this != instance) {
            instance = this;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        instance = this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // commitAllowingStateLoss runs the transaction even after state has been saved, where
        // commit would throw an IllegalStateException.
        getChildFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
        // Clicks on frameLayout go to onClick below, whose R.id.extended_layout case closes the
        // overlay.
        frameLayout.setOnClickListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // 加入menu布局
        inflater.inflate(R.menu.lecture_menu, menu);
        // 根据当前选中的分类设置菜单标题
        if (mCatalog != 0) {
            MenuItem item = menu.findItem(R.id.lecture_catelog);
            if (item != null) {
                item.setTitle(currentCatalogName);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                // 搜索
                UIHelper.showSimpleBack(getActivity(), SimpleBackPage.LECTURE_SEARCH);
                break;
            case R.id.lecture_catelog:
                // Stored so that onClick and onSelectedCatalog can later change this item's arrow
                // icon and title.
                menuItem = item;
                if (null != frameLayout) {
                    // The current visibility picks the direction: a visible overlay is hidden with
                    // push_right_out and a down arrow, otherwise it is shown with push_left_in and
                    // an up arrow.
                    if (frameLayout.getVisibility() == View.VISIBLE) {// 关闭
                        item.setIcon(R.drawable.icon_arrow_down);
                        frameLayout.setVisibility(View.GONE);
                        frameLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out));
                    } else {// 展开
                        item.setIcon(R.drawable.icon_arrow_up);
                        frameLayout.setVisibility(View.VISIBLE);
                        frameLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in));
                    }
                }
                break;
            default:
                break;
        }

        // Returns true for every item, including unmatched ids, so the event is always reported as
        // handled.
        return true;
    }

    @Override
    public void initData() {
        getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
    }

    @Override
    protected void sendRequestData() {
        QueryLectureParams params = new QueryLectureParams();
        params.setCategory(mCatalog);
        // The request carries the category and the page number, both kept in fields of the base
        // list fragment.
        params.setPage(mCurrentPage);

        ApiClient.getLectures(params, new ApiClient.ResultListener<Result<ArrayList<Lecture>>>() {
            @Override
            public void onResult(Result<ArrayList<Lecture>> result) {
                // Hands the response to the base class's result handling.
                LectureFragment.this.onResult(result);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When promptLoginDialog returns true, the tap is dropped before any lecture opens.
        if (promptLoginDialog()) return;

        Lecture lecture = mAdapter.getItem(position);
        if (lecture != null) UIHelper.showLectureDetail(getActivity(), lecture);
    }

    /**
     * 如果已经处于当前Tab页，再次选中则刷新
     */
    @Override
    public void onTabReselect() {
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.extended_layout:
                // 点击遮罩层
                frameLayout.setVisibility(View.GONE);
                frameLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out));
                menuItem.setIcon(R.drawable.icon_arrow_down);
                break;
            default:
                break;
        }
    }

    /**
     * 处理分类切换显示
     */
    public static void onSelectedCatalog(Service service) {
        // Closes the overlay first, through the same path as a tap on it, so the picker hides and
        // the arrow resets even when the pick is null or unchanged.
        instance.onClick(instance.frameLayout);
        if (null != service) {
            // The Service's icon value serves as the catalog id; picking the catalog already shown
            // only closes the overlay, without a new title or a refresh.
            if (instance.mCatalog != service.getIcon()) {
                instance.mCatalog = service.getIcon();
                instance.currentCatalogName = service.getName();
                instance.menuItem.setTitle(instance.currentCatalogName);
                instance.onRefresh();
            }
        }
    }
}
