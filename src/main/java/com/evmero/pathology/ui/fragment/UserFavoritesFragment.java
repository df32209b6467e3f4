/*
 * Lists the signed-in user's favorites for one category and opens the matching detail screen when
 * an entry is tapped. sendRequestData builds a query from mCatalog and mCurrentPage, and the
 * ApiClient reply is handed to the inherited onResult. The cache key joins the uid and the
 * category, so each user and each category keep separate cached lists. onItemClick rebuilds a
 * case, lecture, document or news object from the tapped Favorites (tid, title and, except for
 * cases, url) and opens the screen for that type.
 */
package com.evmero.pathology.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Cases;
import com.evmero.pathology.bean.Document;
import com.evmero.pathology.bean.Favorites;
import com.evmero.pathology.bean.Lecture;
import com.evmero.pathology.bean.News;
import com.evmero.pathology.bean.QueryFavoritesParams;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.ui.adapter.UserFavoritesAdapter;
import com.evmero.pathology.ui.base.BaseListFragment;
import com.evmero.pathology.uitls.UIHelper;

import java.util.ArrayList;

public class UserFavoritesFragment extends BaseListFragment<Favorites> {

    protected static final String TAG = UserFavoritesFragment.class.getSimpleName();
    private static final String CACHE_KEY_PREFIX = "user_favorites_";

    @Override
    protected UserFavoritesAdapter getListAdapter() {
        return new UserFavoritesAdapter(mCatalog);
    }

    @Override
    protected String getCacheKeyPrefix() {
        // Example: if getUid() yields 42 and mCatalog is 1, the key is "user_favorites_42_1".
        return CACHE_KEY_PREFIX + getApplication().getUid() + "_" + mCatalog;
    }

    @Override
    protected void sendRequestData() {
        QueryFavoritesParams params = new QueryFavoritesParams();
        params.setCategory(mCatalog);
        params.setPage(mCurrentPage);
        // UserFavoritesFragment.this is needed because a bare onResult inside this anonymous
        // listener would call the listener's own method and recurse.
        ApiClient.getFavorites(params, new ApiClient.ResultListener<Result<ArrayList<Favorites>>>() {
            @Override
            public void onResult(Result<ArrayList<Favorites>> result) {
                UserFavoritesFragment.this.onResult(result);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item skips navigation entirely.
        Favorites favorites = mAdapter.getItem(position);
        if (null != favorites) {
            // mCatalog: 0 cases, 1 lecture, 2 document, 3 news
            switch (mCatalog) {
                // A case is sent with id and title only and no url, inside a Bundle keyed by the
                // class's simple name "Cases".
                case 0:
                    Cases cases = new Cases();
                    cases.setId(favorites.getTid());
                    cases.setTitle(favorites.getTitle());
                    Bundle casesBundle = new Bundle();
                    casesBundle.putSerializable(Cases.class.getSimpleName(), cases);
                    UIHelper.showSimpleBack(getActivity(), SimpleBackPage.CASES_DETAIL, casesBundle);
                    break;

                case 1:
                    Lecture lecture = new Lecture();
                    lecture.setId(favorites.getTid());
                    lecture.setTitle(favorites.getTitle());
                    lecture.setUrl(favorites.getUrl());
                    // Lectures and news go through dedicated UIHelper calls rather than a
                    // SimpleBack bundle.
                    UIHelper.showLectureDetail(getActivity(), lecture);
                    break;

                case 2:
                    Document document = new Document();
                    document.setId(favorites.getTid());
                    document.setTitle(favorites.getTitle());
                    document.setUrl(favorites.getUrl());
                    Bundle documentBundle = new Bundle();
                    documentBundle.putSerializable(Document.class.getSimpleName(), document);
                    UIHelper.showSimpleBack(getActivity(), SimpleBackPage.DOCUMENT_DETAIL, documentBundle);
                    break;

                case 3:
                    News news = new News();
                    news.setId(favorites.getTid());
                    news.setTitle(favorites.getTitle());
                    news.setUrl(favorites.getUrl());
                    // The description is filled with the title, so the news screen receives the
                    // same text twice.
                    news.setDescription(favorites.getTitle());
                    UIHelper.showNewsDetail(getActivity(), news);
                    // The switch has no default, so a catalog outside 0 to 3 makes a tap do
                    // nothing.
                    break;
            }
        }
    }
}
