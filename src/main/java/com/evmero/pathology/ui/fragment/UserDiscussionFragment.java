/*
 * Lists discussions for the current user in one of two categories picked by the inherited
 * mCatalog: those the user created, or those they replied to. BaseListFragment drives paging and
 * caching. This class supplies the adapter and a cache key per user and category. It also supplies
 * sendRequestData, which calls the matching ApiClient endpoint for mCurrentPage and hands the
 * reply to the inherited onResult.
 */
package com.evmero.pathology.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Discussion;
import com.evmero.pathology.bean.QueryPageParams;
import com.evmero.pathology.ui.adapter.UserDiscussionAdapter;
import com.evmero.pathology.ui.base.BaseListFragment;
import com.evmero.pathology.uitls.UIHelper;

import java.util.ArrayList;

/**
 * 用户讨论列表
 * @see com.evmero.pathology.ui.adapter.UserDiscussionAdapter
 */
public class UserDiscussionFragment extends BaseListFragment<Discussion> {

    protected static final String TAG = UserDiscussionFragment.class
            .getSimpleName();

    private static final String CACHE_KEY_PREFIX = "user_discussion_";

    /**
     * 创建的讨论
     */
    public static final int CATEGORY_CREATED_DISCUSSION = 0;
    /**
     * 回复过的讨论
     */
    public static final int CATEGORY_REVIEWED_DISCUSSION = 1;

    @Override
    protected UserDiscussionAdapter getListAdapter() {
        return new UserDiscussionAdapter();
    }

    @Override
    protected String getCacheKeyPrefix() {
        // The key includes the uid and the category so that users and categories never share
        // cached pages; uid 7 with catalog 1 gives user_discussion_7_1.
        return CACHE_KEY_PREFIX + getApplication().getUid() + "_" + mCatalog;
    }

    @Override
    protected void sendRequestData() {
        QueryPageParams params = new QueryPageParams();
        params.setPage(mCurrentPage);
        // Only catalog 0 requests created discussions; every other value, not just 1, requests
        // reviewed ones.
        if (mCatalog == CATEGORY_CREATED_DISCUSSION) {
            ApiClient.getUserDiscussions(params, new ApiClient.ResultListener<com.evmero.pathology.bean.Result<ArrayList<Discussion>>>() {
                @Override
                public void onResult(com.evmero.pathology.bean.Result<ArrayList<Discussion>> result) {
                    // The qualified this reaches the fragment's onResult instead of the listener's
                    // own method of the same name.
                    UserDiscussionFragment.this.onResult(result);
                }
            });
        } else {
            ApiClient.getUserReviewedDiscussions(params, new ApiClient.ResultListener<com.evmero.pathology.bean.Result<ArrayList<Discussion>>>() {
                @Override
                public void onResult(com.evmero.pathology.bean.Result<ArrayList<Discussion>> result) {
                    UserDiscussionFragment.this.onResult(result);
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Discussion discussion = mAdapter.getItem(position);
        // A null item at this position opens nothing.
        if (discussion != null) {
            UIHelper.showDiscussionDetail(getActivity(), discussion);
        }
    }

}
