/*
 * Shows a web page in a WebView that fills the fragment. onViewCreated calls initData, which reads
 * a title and a URL from the arguments and passes them to show. Subclasses override initData to
 * get the page some other way and then reuse show.
 */
package com.evmero.pathology.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evmero.pathology.ui.base.BaseActivity;
import com.evmero.pathology.ui.base.BaseFragment;
import com.evmero.pathology.uitls.UIHelper;
import com.evmero.utils.StringUtils;

/**
 * The simple browser: loads BROWSER_URL and shows BROWSER_TITLE from the page's arguments.
 */
public class BrowserFragment extends BaseFragment {

    protected WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(getActivity());
        // UIHelper sets up the WebView before any page loads.
        UIHelper.initWebView(mWebView);
        return mWebView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only once the WebView exists, because show loads into mWebView.
        initData();
    }

    @Override
    public void initData() {
        // The arguments must be present; their keys are the BROWSER_ constants held on
        // DocumentDetailFragment.
        show(getArguments().getString(DocumentDetailFragment.BROWSER_TITLE),
                getArguments().getString(DocumentDetailFragment.BROWSER_URL));
    }

    protected void show(String title, String url) {
        // An empty title leaves the action bar title as it is. The cast requires the host to be a
        // BaseActivity.
        if (StringUtils.isNotEmpty(title)) {
            ((BaseActivity) getActivity()).setActionBarTitle(title);
        }
        mWebView.loadUrl(url);
    }
}
