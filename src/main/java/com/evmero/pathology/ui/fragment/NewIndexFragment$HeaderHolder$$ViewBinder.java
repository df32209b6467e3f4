/*
 * Connects the header layout's views to the fields of NewIndexFragment.HeaderHolder through
 * ButterKnife's ViewBinder contract; HeaderHolder's constructor reaches it through
 * ButterKnife.bind. bind looks up each id in source through the Finder, requiring the view to
 * exist, and casts the typed fields (the ad carousel, three text views and the portrait image) to
 * their classes. unbind sets the same ten fields back to null, so the holder no longer references
 * the views.
 */
package com.evmero.pathology.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.dalvavex.infiniteindicator.InfiniteIndicatorLayout;

import com.evmero.pathology.R;

public class NewIndexFragment$HeaderHolder$$ViewBinder<T extends NewIndexFragment.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding with an error naming the field when the id is missing, so
    // every id here has to exist in the header layout.
    view = finder.findRequiredView(source, R.id.join_lecture, "field 'join'");
    target.join = view;
    view = finder.findRequiredView(source, R.id.lecture_layout, "field 'lectureLayout'");
    target.lectureLayout = view;
    view = finder.findRequiredView(source, R.id.cases, "field 'cases'");
    target.cases = view;
    view = finder.findRequiredView(source, R.id.meeting, "field 'meeting'");
    target.meeting = view;
    view = finder.findRequiredView(source, R.id.ad_layout, "field 'adLayout'");
    // castView checks the type and reports the field name if the view under ad_layout is not an
    // InfiniteIndicatorLayout.
    target.adLayout = finder.<InfiniteIndicatorLayout>castView(view, R.id.ad_layout, "field 'adLayout'");
    view = finder.findRequiredView(source, R.id.document, "field 'document'");
    target.document = view;
    view = finder.findRequiredView(source, R.id.lecturer_dep, "field 'lecturerDep'");
    target.lecturerDep = finder.<TextView>castView(view, R.id.lecturer_dep, "field 'lecturerDep'");
    view = finder.findRequiredView(source, R.id.lecturer_portrait, "field 'lecturerPortrait'");
    target.lecturerPortrait = finder.<ImageView>castView(view, R.id.lecturer_portrait, "field 'lecturerPortrait'");
    view = finder.findRequiredView(source, R.id.lecturer, "field 'lecturer'");
    target.lecturer = finder.<TextView>castView(view, R.id.lecturer, "field 'lecturer'");
    view = finder.findRequiredView(source, R.id.lecture_title, "field 'lectureTitle'");
    target.lectureTitle = finder.<TextView>castView(view, R.id.lecture_title, "field 'lectureTitle'");
  }

  @Override public void unbind(T target) {
    // Clears exactly the fields assigned in bind.
    target.join = null;
    target.lectureLayout = null;
    target.cases = null;
    target.meeting = null;
    target.adLayout = null;
    target.document = null;
    target.lecturerDep = null;
    target.lecturerPortrait = null;
    target.lecturer = null;
    target.lectureTitle = null;
  }
}
