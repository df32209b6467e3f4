/*
 * Butter Knife binder that looks up the fragment's three views by id, casts them into its fields
 * and routes register button clicks to register(View) through a debouncing listener that drops
 * rapid repeat clicks. unbind nulls the same fields so the fragment holds no views afterward.
 */
package com.evmero.pathology.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmero.pathology.R;

public class PerfectUserBasicInfoFragment$$ViewBinder<T extends PerfectUserBasicInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the inflated
    // layout.
    view = finder.findRequiredView(source, R.id.register_profession, "field 'registerProfession'");
    target.registerProfession = finder.castView(view, R.id.register_profession, "field 'registerProfession'");
    view = finder.findRequiredView(source, R.id.register, "field 'register' and method 'register'");
    target.register = finder.castView(view, R.id.register, "field 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.register(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_realname, "field 'registerRealname'");
    target.registerRealname = finder.castView(view, R.id.register_realname, "field 'registerRealname'");
  }

  /**
   * Clears every field bound above.
   */
  @Override public void unbind(T target) {
    target.registerProfession = null;
    target.register = null;
    target.registerRealname = null;
  }
}
