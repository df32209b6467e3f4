/*
 * Lists the documents of one category in the shared paged list. Each request is built from
 * mCatalog and mCurrentPage, both inherited from the base list, and the response goes to the
 * inherited onResult. Tapping an item puts the Document in a bundle under its simple class name
 * and opens the detail page; DocumentDetailFragment.initData reads it back under that same key.
 */
package com.evmero.pathology.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Document;
import com.evmero.pathology.bean.QueryDocumentParams;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.ui.adapter.DocumentAdapter;
import com.evmero.pathology.ui.base.BaseListFragment;
import com.evmero.pathology.uitls.UIHelper;

import java.util.ArrayList;

/**
 * 资料列表
 */
public class DocumentFragment extends BaseListFragment<Document> {

	protected static final String TAG = DocumentFragment.class.getSimpleName();
	private static final String CACHE_KEY_PREFIX = "document_";


	@Override
	protected DocumentAdapter getListAdapter() {
		return new DocumentAdapter();
	}

	@Override
	protected String getCacheKeyPrefix() {
		// Category 4 gives the prefix "document_4", so each category is cached apart.
		return CACHE_KEY_PREFIX + mCatalog;
	}

	//-------------------------------------------- 发送请求 --------------------------------------------//
	@Override
	protected void sendRequestData() {
		QueryDocumentParams params =new QueryDocumentParams();
		params.setCategory(mCatalog);
		params.setPage(mCurrentPage);
		ApiClient.getDocuments(params, new ApiClient.ResultListener<com.evmero.pathology.bean.Result<ArrayList<Document>>>() {
			@Override
			public void onResult(com.evmero.pathology.bean.Result<ArrayList<Document>> result) {
				DocumentFragment.this.onResult(result);
			}
		});
	}

	//-------------------------------------------- 点击事件 --------------------------------------------//
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Document document = mAdapter.getItem(position);
		// Opens the detail page only for a non-null item.
		if (document != null) {
			Bundle bundle = new Bundle();
			// The key must match the one DocumentDetailFragment.initData reads, or the detail page
			// falls back to its default URL.
			bundle.putSerializable(Document.class.getSimpleName(), document);
			UIHelper.showSimpleBack(getActivity(), SimpleBackPage.DOCUMENT_DETAIL, bundle);
		}
	}

}
