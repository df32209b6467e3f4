/*
 * Binds DocumentDetailFragment's three @Bind fields to their views and clears them again. bind
 * looks up each id in the source through the Finder, which throws if a required view is missing,
 * then casts the view to the field's type. unbind nulls the same fields so that the fragment holds
 * no views after teardown.
 */
package com.evmero.pathology.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evmero.pathology.R;

public class DocumentDetailFragment$$ViewBinder<T extends com.evmero.pathology.ui.fragment.DocumentDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the lookup or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_container, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.load_pb, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.load_pb, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.web_container, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_container, "field 'mWebView'");
  }

  @Override
  public void unbind(T target) {
    target.swipeLayout = null;
    target.mProgressBar = null;
    target.mWebView = null;
  }
}
