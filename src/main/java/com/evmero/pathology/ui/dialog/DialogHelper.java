/*
 * Builds a CommonDialog that the user can dismiss. The single static factory turns on both
 * back-key cancel and outside-tap cancel before it returns the dialog.
 */
package com.evmero.pathology.ui.dialog;

import android.content.Context;

public class DialogHelper {

    /**
     * A CommonDialog that back and a tap outside close.
     */
    public static CommonDialog getPinterestDialogCancelable(Context context) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
