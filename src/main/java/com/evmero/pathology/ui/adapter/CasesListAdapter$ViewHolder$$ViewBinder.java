/*
 * Fills a CasesListAdapter.ViewHolder with the views of an inflated case row, and clears them
 * again. bind looks up each required id in source through the Finder, casts the view to the holder
 * field's type and assigns it. unbind sets every field that bind filled back to null, so bind must
 * run before the holder's fields are read.
 */
package com.evmero.pathology.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.evmero.pathology.R;
import com.evmero.pathology.ui.adapter.CasesListAdapter.ViewHolder;
import com.evmero.utils.image.SmartImageView;

public class CasesListAdapter$ViewHolder$$ViewBinder<T extends ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks this id, so
    // every listed id must exist in list_cell_cases.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.views, "field 'views'");
    target.views = finder.castView(view, R.id.views, "field 'views'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.images_layout, "field 'imagesLayout'");
    target.imagesLayout = finder.castView(view, R.id.images_layout, "field 'imagesLayout'");
    view = finder.findRequiredView(source, R.id.favorite, "field 'favorite'");
    target.favorite = finder.castView(view, R.id.favorite, "field 'favorite'");
    view = finder.findRequiredView(source, R.id.origin, "field 'origin'");
    target.origin = finder.castView(view, R.id.origin, "field 'origin'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    // The list keeps the order of the ids, so images.get(0) is image_1 and images.get(2) is
    // image_3; the adapter fills slots by this index.
    target.images = Finder.listOf((SmartImageView) finder.findRequiredView(source, R.id.image_1, "field 'images'"), (SmartImageView) finder.findRequiredView(source, R.id.image_2, "field 'images'"), (SmartImageView) finder.findRequiredView(source, R.id.image_3, "field 'images'"));
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.views = null;
    target.date = null;
    target.imagesLayout = null;
    target.favorite = null;
    target.origin = null;
    target.top = null;
    target.images = null;
  }
}
