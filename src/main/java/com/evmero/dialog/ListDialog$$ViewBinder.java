/*
 * Looks up the dialog's list and title views by id in the given source, casts them and assigns
 * them to the target's fields; unbind clears both fields again.
 */
package com.evmero.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evmero.pathology.R;

// Generated code from Butter Knife. Do not modify!
public class ListDialog$$ViewBinder<T extends com.evmero.dialog.ListDialog> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: Butter Knife throws if the id is absent, and the quoted field name goes
    // into its message.
    view = finder.findRequiredView(source, R.id.dialog_list, "field 'mList'");
    target.mList = (android.widget.ListView) finder.castView(view, R.id.dialog_list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.dialog_title, "field 'title'");
    target.title = (android.widget.TextView) finder.castView(view, R.id.dialog_title, "field 'title'");
  }

  /**
   * Dropping both references stops the target holding on to the views.
   */
  @Override public void unbind(T target) {
    target.mList = null;
    target.title = null;
  }
}
