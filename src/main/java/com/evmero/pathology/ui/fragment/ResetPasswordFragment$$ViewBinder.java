/*
 * Connects ResetPasswordFragment to its layout. bind finds six required views in the source and
 * casts each into the matching fragment field. It also attaches debouncing click listeners, so the
 * reset button calls register and the code button calls gain. unbind nulls all six fields
 * together, so the fragment keeps no references to views from a torn-down layout.
 */
package com.evmero.pathology.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmero.pathology.R;

public class ResetPasswordFragment$$ViewBinder<T extends ResetPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Views bound only as fields, like the code input, get no listener.
    view = finder.findRequiredView(source, R.id.register_verification_code, "field 'registerVerificationCode'");
    target.registerVerificationCode = finder.castView(view, R.id.register_verification_code, "field 'registerVerificationCode'");
    // The reset button is stored and also wired; its listener calls the fragment's register
    // method, which performs the password change.
    view = finder.findRequiredView(source, R.id.register, "field 'register' and method 'register'");
    target.register = finder.castView(view, R.id.register, "field 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.register(p0);
      }
    });
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // does not call gain twice.
    view = finder.findRequiredView(source, R.id.register_gain_verification_code, "field 'gainVerificationCode' and method 'gain'");
    target.gainVerificationCode = finder.castView(view, R.id.register_gain_verification_code, "field 'gainVerificationCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gain(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_account, "field 'registerAccount'");
    target.registerAccount = finder.castView(view, R.id.register_account, "field 'registerAccount'");
    view = finder.findRequiredView(source, R.id.register_password, "field 'registerPassword'");
    target.registerPassword = finder.castView(view, R.id.register_password, "field 'registerPassword'");
    view = finder.findRequiredView(source, R.id.register_password_again, "field 'registerPasswordAgain'");
    target.registerPasswordAgain = finder.castView(view, R.id.register_password_again, "field 'registerPasswordAgain'");
  }

  /**
   * Every field bound above is cleared here, including the two buttons that also carry listeners.
   */
  @Override public void unbind(T target) {
    target.registerVerificationCode = null;
    target.register = null;
    target.gainVerificationCode = null;
    target.registerAccount = null;
    target.registerPassword = null;
    target.registerPasswordAgain = null;
  }
}
