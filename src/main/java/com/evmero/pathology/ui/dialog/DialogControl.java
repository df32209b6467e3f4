/*
 * Lets a caller show a wait dialog, plain or with resource-id or string text, then hide it.
 */
package com.evmero.pathology.ui.dialog;

public interface DialogControl {

    public abstract WaitDialog showWaitDialog();

    public abstract WaitDialog showWaitDialog(int resid);

    public abstract WaitDialog showWaitDialog(String text);

    public abstract void hideWaitDialog();
}
