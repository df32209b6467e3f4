/*
 * Connects the four TextViews of a UserDiscussionAdapter row holder to the views with matching ids
 * inside a row, and clears them again. The holder's constructor reaches bind through
 * ButterKnife.bind(this, view).
 */
package com.evmero.pathology.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.evmero.pathology.R;
import com.evmero.pathology.ui.adapter.UserDiscussionAdapter.ViewHolder;

public class UserDiscussionAdapter$ViewHolder$$ViewBinder<T extends ViewHolder> implements ViewBinder<T> {
  /**
   * Each id must exist in source. findRequiredView fails with an error naming the field, so a row
   * layout without R.id.comment stops here instead of leaving a null field.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.summary, "field 'summary'");
    target.summary = finder.castView(view, R.id.summary, "field 'summary'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.summary = null;
    target.date = null;
    target.comment = null;
  }
}
