/*
 * Connects CasesDetailFragment to its layout. bind finds the image slider layout and the web view
 * by id and stores them in the fragment. It also routes clicks on the correction view, through a
 * debouncing listener, to onClickCorrection. unbind clears the two stored fields.
 */
package com.evmero.pathology.ui.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvavex.infiniteindicator.InfiniteIndicatorLayout;

import com.evmero.pathology.R;

public class CasesDetailFragment$$ViewBinder<T extends CasesDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cases_images, "field 'casesImagesLayout'");
    target.casesImagesLayout = finder.castView(view, R.id.cases_images, "field 'casesImagesLayout'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    // This view is used only for its click, so no field holds it.
    view = finder.findRequiredView(source, R.id.correction, "method 'onClickCorrection'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCorrection(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.casesImagesLayout = null;
    target.mWebView = null;
  }
}
