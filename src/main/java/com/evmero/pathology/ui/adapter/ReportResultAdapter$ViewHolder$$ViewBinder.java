/*
 * Binds the six text fields of the report row holder to views found by id, casting each to its
 * field's type, and clears them again on unbind.
 */
package com.evmero.pathology.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evmero.pathology.R;

public class ReportResultAdapter$ViewHolder$$ViewBinder<T extends ReportResultAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a row layout missing any of these ids fails the whole bind, with
   * the quoted field name in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.doctor, "field 'doctor'");
    target.doctor = finder.castView(view, R.id.doctor, "field 'doctor'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.age, "field 'age'");
    target.age = finder.castView(view, R.id.age, "field 'age'");
    view = finder.findRequiredView(source, R.id.sample, "field 'sample'");
    target.sample = finder.castView(view, R.id.sample, "field 'sample'");
    view = finder.findRequiredView(source, R.id.barcode, "field 'barcode'");
    target.barcode = finder.castView(view, R.id.barcode, "field 'barcode'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.doctor = null;
    target.time = null;
    target.age = null;
    target.sample = null;
    target.barcode = null;
    target.name = null;
  }
}
