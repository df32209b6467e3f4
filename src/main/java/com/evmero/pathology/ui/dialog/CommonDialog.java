/*
 * Shows a dialog from R.layout.dialog_common without the window title. setTitle writes to the
 * layout's own title view, setMessage and setItemsWithoutChk reveal a message or a list, and the
 * two button setters label and reveal their buttons. Parts that are never set keep whatever
 * visibility the layout gives them. Each button reports to its listener with this dialog and
 * DialogInterface.BUTTON_NEGATIVE or BUTTON_POSITIVE.
 */
package com.evmero.pathology.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evmero.dialog.DialogListAdapter;
import com.evmero.pathology.R;

/**
 * A titled dialog with a message or a list of items, and up to two buttons. A button without a
 * listener just closes the dialog.
 */
public class CommonDialog extends Dialog {
    private final TextView mTitle;
    private final TextView mMessage;
    private final ListView mList;

    public CommonDialog(Context context) {
        super(context);
        // The feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        mTitle = (TextView) findViewById(R.id.dialog_title);
        mMessage = (TextView) findViewById(R.id.dialog_message);
        mList = (ListView) findViewById(R.id.dialog_list);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
        mMessage.setVisibility(View.VISIBLE);
    }

    public void setItemsWithoutChk(String[] items, AdapterView.OnItemClickListener listener) {
        // The list rows come from DialogListAdapter, and the listener gets the tapped position;
        // the dialog stays open unless the listener closes it.
        mList.setAdapter(new DialogListAdapter(getContext(), items));
        mList.setOnItemClickListener(listener);
        mList.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        setButton(R.id.btn_negative, text, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        setButton(R.id.btn_positive, text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    private void setButton(int id, String text, final DialogInterface.OnClickListener listener, final int which) {
        Button button = (Button) findViewById(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener decides for itself whether to dismiss; the dialog closes here only
                // when there is no listener.
                if (listener != null) {
                    listener.onClick(CommonDialog.this, which);
                } else {
                    dismiss();
                }
            }
        });
    }
}
