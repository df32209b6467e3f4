/*
 * Wires LoginActivity's views and click handlers from the layout. bind looks up each required view
 * by id, casts it into the matching activity field and attaches a debouncing click listener that
 * forwards to the activity's method. unbind clears those fields again. The description strings are
 * only used in the error raised when a required view is missing or has the wrong type.
 */
package com.evmero.pathology.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmero.pathology.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view variable is reused for every lookup, so each listener must be attached before
    // view is reassigned to the next widget.
    view = finder.findRequiredView(source, R.id.login, "field 'mLogin' and method 'login'");
    target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_password, "field 'loginPassword'");
    target.loginPassword = finder.castView(view, R.id.login_password, "field 'loginPassword'");
    view = finder.findRequiredView(source, R.id.login_account, "field 'loginAccount'");
    target.loginAccount = finder.castView(view, R.id.login_account, "field 'loginAccount'");
    view = finder.findRequiredView(source, R.id.login_sign_up_now, "field 'register' and method 'register'");
    target.register = finder.castView(view, R.id.login_sign_up_now, "field 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.register(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_forgot_your_password, "field 'forgotPassword' and method 'forgotPassword'");
    target.forgotPassword = finder.castView(view, R.id.login_forgot_your_password, "field 'forgotPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forgotPassword(p0);
      }
    });
    // anonymous_login gets only a click handler; the activity keeps no field for it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.anonymous_login, "method 'anonymousLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.anonymousLogin(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mLogin = null;
    target.loginPassword = null;
    target.loginAccount = null;
    target.register = null;
    target.forgotPassword = null;
  }
}
