/*
 * Adapts a string array for a list view, putting each string into the text of the platform's
 * built-in one-line row.
 */
package com.evmero.dialog;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One plain text row per item of a dialog's list.
 */
public class DialogListAdapter extends ArrayAdapter<String> {

    public DialogListAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
