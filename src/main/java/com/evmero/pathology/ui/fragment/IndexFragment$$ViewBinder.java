/*
 * Attaches an IndexFragment to its layout. bind fetches six required views and stores five of them
 * cast to the fragment's field types, with the lecture layout kept as a plain View. It then gives
 * the meeting, join-lecture, cases and document views debounced click listeners that call the
 * matching fragment methods. unbind nulls those six fields while the click listeners stay on the
 * views, and a required id missing from the source makes bind fail at that lookup.
 */
package com.evmero.pathology.ui.fragment;

import android.view.View;

import com.evmero.pathology.R;

public class IndexFragment$$ViewBinder<T extends com.evmero.pathology.ui.fragment.IndexFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lecturer_dep, "field 'lecturerDep'");
    target.lecturerDep = finder.castView(view, R.id.lecturer_dep, "field 'lecturerDep'");
    view = finder.findRequiredView(source, R.id.ad_layout, "field 'adLayout'");
    target.adLayout = finder.castView(view, R.id.ad_layout, "field 'adLayout'");
    view = finder.findRequiredView(source, R.id.lecturer_portrait, "field 'lecturerPortrait'");
    target.lecturerPortrait = finder.castView(view, R.id.lecturer_portrait, "field 'lecturerPortrait'");
    view = finder.findRequiredView(source, R.id.lecturer, "field 'lecturer'");
    target.lecturer = finder.castView(view, R.id.lecturer, "field 'lecturer'");
    view = finder.findRequiredView(source, R.id.lecture_layout, "field 'lectureLayout'");
    // The target field is a plain View, so no cast is needed.
    target.lectureLayout = view;
    view = finder.findRequiredView(source, R.id.lecture_title, "field 'lectureTitle'");
    target.lectureTitle = finder.castView(view, R.id.lecture_title, "field 'lectureTitle'");
    view = finder.findRequiredView(source, R.id.meeting, "method 'onClickMeeting'");
    // The debouncing listener drops clicks that arrive while an earlier click is still being
    // handled, so a quick double tap runs the handler once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickMeeting(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.join_lecture, "method 'onClickLecture'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickLecture(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cases, "method 'onClickCases'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickCases(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.document, "method 'onClickDocument'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickDocument(p0);
        }
      });
  }

  /**
   * Only fields are cleared; the listeners still hold target until their views are discarded.
   */
  @Override public void unbind(T target) {
    target.lecturerDep = null;
    target.adLayout = null;
    target.lecturerPortrait = null;
    target.lecturer = null;
    target.lectureLayout = null;
    target.lectureTitle = null;
  }
}
