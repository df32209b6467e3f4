/*
 * Fills a DocumentAdapter.ViewHolder with the date, icon, title and origin views of an inflated
 * document row, and nulls them again on unbind. Each lookup fails with the quoted field
 * description if list_cell_document lacks the id, and each cast must match the holder field's
 * type.
 */
package com.evmero.pathology.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.evmero.pathology.R;
import com.evmero.pathology.ui.adapter.DocumentAdapter.ViewHolder;

public class DocumentAdapter$ViewHolder$$ViewBinder<T extends ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.origin, "field 'origin'");
    target.origin = finder.castView(view, R.id.origin, "field 'origin'");
  }

  @Override public void unbind(T target) {
    target.date = null;
    target.icon = null;
    target.title = null;
    target.origin = null;
  }
}
