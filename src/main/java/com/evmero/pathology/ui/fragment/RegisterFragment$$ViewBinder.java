/*
 * Connects RegisterFragment's layout to the fragment: bind finds each view by id in source, casts
 * it into the matching field and wires click handlers that forward to the fragment's methods, and
 * unbind clears those fields again. Every lookup is required, so bind can only run once the
 * inflated layout holds all eight ids. unbind only nulls fields and leaves the listeners on the
 * views.
 */
package com.evmero.pathology.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmero.pathology.R;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // This one view serves both a field and a click handler, so the same local is first cast
        // into registerAgree and then given the listener; the description names both uses for the
        // error raised if the id is missing.
        view = (View) finder.findRequiredView(source, R.id.register_agree, "field 'registerAgree' and method 'onCheckBox'");
        target.registerAgree = finder.castView(view, R.id.register_agree, "field 'registerAgree'");
        // The debouncing listener drops rapid repeat clicks, so a quick double tap calls
        // onCheckBox once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheckBox(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.register_password, "field 'registerPassword'");
        target.registerPassword = finder.castView(view, R.id.register_password, "field 'registerPassword'");
        view = (View) finder.findRequiredView(source, R.id.register_password_again, "field 'registerPasswordAgain'");
        target.registerPasswordAgain = finder.castView(view, R.id.register_password_again, "field 'registerPasswordAgain'");
        view = (View) finder.findRequiredView(source, R.id.register_account, "field 'registerAccount'");
        target.registerAccount = finder.castView(view, R.id.register_account, "field 'registerAccount'");
        view = (View) finder.findRequiredView(source, R.id.register, "field 'register' and method 'register'");
        target.register = finder.castView(view, R.id.register, "field 'register'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.register_verification_code, "field 'registerVerificationCode'");
        target.registerVerificationCode = finder.castView(view, R.id.register_verification_code, "field 'registerVerificationCode'");
        view = (View) finder.findRequiredView(source, R.id.register_gain_verification_code, "field 'gainVerificationCode' and method 'gain'");
        target.gainVerificationCode = finder.castView(view, R.id.register_gain_verification_code, "field 'gainVerificationCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gain(p0);
            }
        });
        // The terms link has only a click handler and no field, which is why unbind has nothing to
        // clear for it.
        view = (View) finder.findRequiredView(source, R.id.register_services_ordinance, "method 'onClickServicesOrdinance'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickServicesOrdinance(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind still hold target until the
        // views themselves are released.
        target.registerAgree = null;
        target.registerPassword = null;
        target.registerPasswordAgain = null;
        target.registerAccount = null;
        target.register = null;
        target.registerVerificationCode = null;
        target.gainVerificationCode = null;
    }
}
