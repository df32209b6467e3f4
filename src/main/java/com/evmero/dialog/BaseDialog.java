/*
 * A Dialog that binds its annotated view fields right after inflating a layout by resource id.
 * This lets subclasses use those fields once setContentView returns; the constructors pass
 * straight to Dialog.
 */
package com.evmero.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import butterknife.ButterKnife;

/**
 * A Dialog whose @Bind fields are bound as soon as its content view is set.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding has to follow super.setContentView, because the views only exist once the layout
        // is inflated; the View-taking overloads are not overridden and do not bind.
        ButterKnife.bind(this);
    }
}
