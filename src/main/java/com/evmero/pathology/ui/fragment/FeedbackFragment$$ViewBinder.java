/*
 * Wires a FeedbackFragment to its inflated layout. bind looks up the content field and the clean
 * and submit buttons in the source, stores the content view on the target as its field type, and
 * routes each button's debounced click to the matching fragment handler. unbind clears only the
 * stored field, and the click listeners stay on the views.
 */
package com.evmero.pathology.ui.fragment;

import android.view.View;

import com.evmero.pathology.R;

public class FeedbackFragment$$ViewBinder<T extends com.evmero.pathology.ui.fragment.FeedbackFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the target member in
    // that failure.
    view = finder.findRequiredView(source, R.id.feedback_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.feedback_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.feedback_clean_btn, "method 'onClickClean'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickClean(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.feedback_submit_btn, "method 'onClickSubmit'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickSubmit(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mContent = null;
  }
}
