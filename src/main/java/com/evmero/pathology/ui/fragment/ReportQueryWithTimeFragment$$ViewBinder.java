/*
 * Wires ReportQueryWithTimeFragment to its layout. bind finds the two date fields and the query
 * button in the source, stores the fields on the target, and sends clicks through debouncing
 * listeners to onClickTime or onClickQuery. unbind clears only the two field references.
 */
package com.evmero.pathology.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmero.pathology.R;

public class ReportQueryWithTimeFragment$$ViewBinder<T extends ReportQueryWithTimeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports an error that names this description string when the id is missing,
    // so the layout must contain both date fields and the button.
    view = finder.findRequiredView(source, R.id.medical_report_query_begin_time, "field 'mBeginTime' and method 'onClickTime'");
    target.mBeginTime = finder.castView(view, R.id.medical_report_query_begin_time, "field 'mBeginTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.medical_report_query_end_time, "field 'mEndTime' and method 'onClickTime'");
    target.mEndTime = finder.castView(view, R.id.medical_report_query_end_time, "field 'mEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.medical_report_query, "method 'onClickQuery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickQuery(p0);
      }
    });
  }

  /**
   * Only the stored fields are dropped here; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mBeginTime = null;
    target.mEndTime = null;
  }
}
