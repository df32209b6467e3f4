/*
 * Connects the category and title TextViews of a UserFavoritesAdapter row holder to the views with
 * those ids in the row, and nulls them on unbind.
 */
package com.evmero.pathology.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.evmero.pathology.R;
import com.evmero.pathology.ui.adapter.UserFavoritesAdapter.ViewHolder;

public class UserFavoritesAdapter$ViewHolder$$ViewBinder<T extends ViewHolder> implements ViewBinder<T> {
  /**
   * A row layout missing either id fails here with an error naming the field.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category, "field 'category'");
    target.category = finder.castView(view, R.id.category, "field 'category'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.category = null;
    target.title = null;
  }
}
