/*
 * Lists meetings page by page for the category in mCatalog, fetched through ApiClient.getMeetings
 * and cached per category. Tapping a row logs the meeting's URL and opens the meeting detail page,
 * passing the Meeting in a Bundle.
 */
package com.evmero.pathology.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evmero.log.LogManager;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Meeting;
import com.evmero.pathology.bean.QueryMeetingParams;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.ui.adapter.MeetingAdapter;
import com.evmero.pathology.ui.base.BaseListFragment;
import com.evmero.pathology.uitls.UIHelper;

import java.util.ArrayList;

public class MeetingFragment extends BaseListFragment<Meeting> {

    protected static final String TAG = MeetingFragment.class.getSimpleName();

    private final static String CACHE_KEY_PREFIX = "meeting_";

    @Override
    protected MeetingAdapter getListAdapter() {
        return new MeetingAdapter();
    }

    @Override
    protected String getCacheKeyPrefix() {
        // One cache entry per category, e.g. catalog 2 gives "meeting_2".
        return CACHE_KEY_PREFIX + mCatalog;
    }

    @Override
    protected void sendRequestData() {
        QueryMeetingParams params = new QueryMeetingParams();
        params.setCategory(mCatalog);
        params.setPage(mCurrentPage);

        ApiClient.getMeetings(params, new ApiClient.ResultListener<Result<ArrayList<Meeting>>>() {
            @Override
            public void onResult(Result<ArrayList<Meeting>> result) {
                MeetingFragment.this.onResult(result);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Meeting meeting = mAdapter.getItem(position);
        if (meeting != null) {
            // Logs the URL through LogManager before navigating.
            LogManager.d(meeting.getUrl());

            Bundle data = new Bundle();
            // The key is the simple class name "Meeting", which the detail page has to read back
            // with the same key.
            data.putSerializable(Meeting.class.getSimpleName(), meeting);
            UIHelper.showSimpleBack(getActivity(), SimpleBackPage.MEETING_DETAIL, data);
        }
    }
}
