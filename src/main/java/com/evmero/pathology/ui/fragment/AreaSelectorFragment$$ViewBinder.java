/*
 * Connects AreaSelectorFragment to its layout. bind finds the city and province spinners and the
 * select button in source, stores the spinners in the fragment's fields, and routes spinner
 * selections and button clicks to the fragment's handlers. unbind clears the stored fields.
 */
package com.evmero.pathology.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmero.pathology.R;

public class AreaSelectorFragment$$ViewBinder<T extends AreaSelectorFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the failure message when the required view is absent, so it
    // names both the field and the handler that depend on this id.
    view = finder.findRequiredView(source, R.id.city, "field 'city' and method 'onCityItemSelected'");
    target.city = finder.castView(view, R.id.city, "field 'city'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onCityItemSelected(p0, p1, p2, p3);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.province, "field 'province' and method 'onProItemSelected'");
    target.province = finder.castView(view, R.id.province, "field 'province'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onProItemSelected(p0, p1, p2, p3);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.select, "method 'select'");
    // DebouncingOnClickListener runs doClick once and drops further clicks until it resets, so a
    // fast double tap on select does not post the result twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners stay attached to the views.
    target.city = null;
    target.province = null;
  }
}
