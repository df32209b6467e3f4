/*
 * Shows a waiting indicator with one line of text. The constructor builds a window with no title
 * from the dialog_wait layout and keeps the message view so that setMessage can change it later. A
 * tap outside does not dismiss the dialog, but back still can, because cancelable keeps its
 * default.
 */
package com.evmero.pathology.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.evmero.pathology.R;

/**
 * A spinner with a message, shown while a request runs.
 */
public class WaitDialog extends Dialog {
    private final TextView mMessage;

    public WaitDialog(Context context) {
        super(context);
        // The window feature must be requested before setContentView adds content, or the platform
        // throws, so these two calls must stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wait);
        setCanceledOnTouchOutside(false);
        // findViewById only finds the view after setContentView has run, so this lookup must stay
        // last.
        mMessage = (TextView) findViewById(R.id.waiting_tv);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }
}
