/*
 * Shows one lecture. onCreate takes the Lecture from the arguments, and initData fetches its
 * detail before showing the title and URL. The favorite item's state comes from a local preference
 * list that maps the lecture id to the favorite record id the server returned. A tap calls
 * favorite or unfavorite, then updates the item and the list only when the server answers OK.
 */
package com.evmero.pathology.ui.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.evmero.pathology.AppContext;
import com.evmero.pathology.R;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Favorites;
import com.evmero.pathology.bean.Lecture;
import com.evmero.pathology.bean.QueryDetailParams;
import com.evmero.pathology.bean.Result;

import java.io.Serializable;

/**
 * The page of a lecture, loaded from getLectureDetail, with a favorite toggle (category 1).
 */
public class LectureDetailFragment extends BrowserFragment {

    /**
     * The local list is keyed by lecture id as a string, and each value is the id the favorite
     * call returned.
     */
    private static final String FAVORITES_LIST = "favorites_lecture_list.pref";

    private Lecture mLecture;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry a Lecture; initData and the menu read it without a null check.
        mLecture = (Lecture) getArguments().getSerializable(Lecture.class.getSimpleName());
        setHasOptionsMenu(true);
    }

    @Override
    public void initData() {
        QueryDetailParams params = new QueryDetailParams();
        params.setId(mLecture.getId());
        ApiClient.getLectureDetail(params, new ApiClient.ResultListener<Result<Lecture>>() {
            @Override
            public void onResult(Result<Lecture> result) {
                // The getActivity check skips show if the fragment was detached while the request
                // ran.
                if (result.OK() && getActivity() != null) {
                    // Replaces the passed-in lecture, so later favorite requests use the fetched
                    // title and URL.
                    mLecture = result.getData();
                    show(mLecture.getTitle(), mLecture.getUrl());
                } else {
                    AppContext.showToast(result.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.favorite_menu, menu);
        // The checked state comes only from the local list, not from the server.
        if (AppContext.isInList(FAVORITES_LIST, String.valueOf(mLecture.getId()))) {
            setFavorite(menu.findItem(R.id.public_menu_favorite), true);
        }
    }

    private void setFavorite(MenuItem item, boolean favorite) {
        item.setChecked(favorite);
        // When favorite is true the item shows icon_menu_unfavorite and the title "取消收藏".
        item.setIcon(favorite ? R.drawable.icon_menu_unfavorite : R.drawable.icon_menu_favorite);
        item.setTitle(favorite ? "取消收藏" : "收藏");
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Every item is consumed, and the toggle is skipped when promptLoginDialog returns true.
        if (item.getItemId() != R.id.public_menu_favorite || promptLoginDialog()) {
            return true;
        }
        final String key = String.valueOf(mLecture.getId());
        Favorites params = new Favorites();
        params.setUid(AppContext.getInstance().getUid());
        // The id is 0 when the list holds no record for this lecture.
        params.setId(AppContext.getList(FAVORITES_LIST, key, 0));
        //“讲座”收藏的类型为1
        params.setCategory(1);
        params.setTid(mLecture.getId());
        params.setTitle(mLecture.getTitle());
        params.setUrl(mLecture.getUrl());
        // The checked flag decides the direction. It changes only after an OK answer, so a failed
        // request leaves the item as it was.
        if (item.isChecked()) {
            ApiClient.unfavorite(params, new ApiClient.ResultListener<Result<Serializable>>() {
                @Override
                public void onResult(Result<Serializable> result) {
                    if (result.OK()) {
                        setFavorite(item, false);
                        AppContext.removeList(FAVORITES_LIST, key);
                    }
                    // A toast shows the result's message on success and on failure.
                    AppContext.showToast(result.getErrorMessage());
                }
            });
        } else {
            ApiClient.favorite(params, new ApiClient.ResultListener<Result<Integer>>() {
                @Override
                public void onResult(Result<Integer> result) {
                    if (result.OK()) {
                        setFavorite(item, true);
                        // Stores the returned record id, which later goes back as the id of the
                        // unfavorite request.
                        AppContext.putList(FAVORITES_LIST, key, result.getData());
                    }
                    AppContext.showToast(result.getErrorMessage());
                }
            });
        }
        return true;
    }
}
