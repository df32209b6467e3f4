/*
 * Binds the report login layout to ReportLoginFragment: the account and password fields are found
 * by id and cast into its fields, and the login button forwards debounced clicks to onClickLogin.
 * unbind clears only the two fields, since the button has no field.
 */
package com.evmero.pathology.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmero.pathology.R;

public class ReportLoginFragment$$ViewBinder<T extends ReportLoginFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.medical_report_query_password, "field 'mPassword'");
        target.mPassword = finder.castView(view, R.id.medical_report_query_password, "field 'mPassword'");
        view = (View) finder.findRequiredView(source, R.id.medical_report_query_account, "field 'mAccount'");
        target.mAccount = finder.castView(view, R.id.medical_report_query_account, "field 'mAccount'");
        // The lookup is required, so a layout without this id fails in bind instead of leaving the
        // button without a handler.
        view = (View) finder.findRequiredView(source, R.id.medical_report_login, "method 'onClickLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLogin(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mPassword = null;
        target.mAccount = null;
    }
}
