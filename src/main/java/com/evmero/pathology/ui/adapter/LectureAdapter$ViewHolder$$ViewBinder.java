/*
 * Binds the seven view fields of the lecture row holder to views found by id in a row layout, and
 * clears them again. bind looks up each view and casts it to its field's declared type; unbind
 * sets every field back to null so the holder no longer refers to the row's views.
 */
package com.evmero.pathology.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evmero.pathology.R;

public class LectureAdapter$ViewHolder$$ViewBinder<T extends LectureAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout lacking any of these ids fails the bind instead of
   * leaving a field null; the quoted text names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.views, "field 'views'");
    target.views = finder.castView(view, R.id.views, "field 'views'");
    view = finder.findRequiredView(source, R.id.lecturer_dep, "field 'lecturerDep'");
    target.lecturerDep = finder.castView(view, R.id.lecturer_dep, "field 'lecturerDep'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.lecturer, "field 'lecturer'");
    target.lecturer = finder.castView(view, R.id.lecturer, "field 'lecturer'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.views = null;
    target.lecturerDep = null;
    target.date = null;
    target.title = null;
    target.top = null;
    target.lecturer = null;
  }
}
