/*
 * Fills a DiscussionAdapter.ViewHolder with the views of an inflated discussion row, and clears
 * them again. bind finds each required id in source through the Finder, casts the view to the
 * holder field's type and assigns it. unbind nulls every field that bind set, dropping the
 * holder's references to the row's views.
 */
package com.evmero.pathology.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.evmero.pathology.R;
import com.evmero.pathology.ui.adapter.DiscussionAdapter.ViewHolder;

public class DiscussionAdapter$ViewHolder$$ViewBinder<T extends ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field description, so
    // list_cell_discussion must contain all eleven single ids and the three image ids.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.portrait, "field 'portrait'");
    target.portrait = finder.castView(view, R.id.portrait, "field 'portrait'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.like, "field 'like'");
    target.like = finder.castView(view, R.id.like, "field 'like'");
    view = finder.findRequiredView(source, R.id.profession, "field 'profession'");
    target.profession = finder.castView(view, R.id.profession, "field 'profession'");
    view = finder.findRequiredView(source, R.id.summary, "field 'summary'");
    target.summary = finder.castView(view, R.id.summary, "field 'summary'");
    view = finder.findRequiredView(source, R.id.images_layout, "field 'imagesLayout'");
    target.imagesLayout = finder.castView(view, R.id.images_layout, "field 'imagesLayout'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.share, "field 'share'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
    view = finder.findRequiredView(source, R.id.views, "field 'views'");
    target.views = finder.castView(view, R.id.views, "field 'views'");
    // thumbs keeps id order, image_1 to image_3, and the adapter fills it by index, so this order
    // decides which slot shows the first thumbnail.
    target.thumbs = Finder.listOf((ImageView) finder.findRequiredView(source, R.id.image_1, "field 'thumbs'"), (ImageView) finder.findRequiredView(source, R.id.image_2, "field 'thumbs'"), (ImageView) finder.findRequiredView(source, R.id.image_3, "field 'thumbs'"));
  }

  /**
   * After unbind every field is null, so the holder can't be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.portrait = null;
    target.date = null;
    target.like = null;
    target.profession = null;
    target.summary = null;
    target.imagesLayout = null;
    target.name = null;
    target.share = null;
    target.comment = null;
    target.views = null;
    target.thumbs = null;
  }
}
