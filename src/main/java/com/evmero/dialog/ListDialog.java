/*
 * Shows a titled list of strings. The chained setters only store the title, items and click
 * listener, and build() applies them to the views once, from onCreate() after setContentView().
 * Values set after the dialog has been created are not shown, because no setter calls build(). The
 * two public constructors also request a window without a title bar.
 */
package com.evmero.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.evmero.pathology.R;
import com.evmero.utils.StringUtils;

import java.util.List;

public class ListDialog extends BaseDialog {
    private String[] items;
    private AdapterView.OnItemClickListener onItemClickListener;

    @Bind(R.id.dialog_list)
    ListView mList;
    @Bind(R.id.dialog_title)
    TextView title;
    private String titleText;

    public ListDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public ListDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected ListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);
        build();
    }

    private void build() {
        // A null or empty title leaves the layout's own title text in place.
        if (!StringUtils.isEmpty(titleText)) {
            title.setText(titleText);
        }

        if (onItemClickListener != null) {
            mList.setOnItemClickListener(onItemClickListener);
        }

        // Without items the list gets no adapter and shows nothing.
        if (items != null) {
            mList.setAdapter(new DialogListAdapter(getContext(),items));
        }
    }

    public ListDialog setTitle(String title){
        this.titleText = title;
        return this;
    }

    public ListDialog setItems(String[] items){
        this.items = items;
        return this;
    }

    public ListDialog setItems(List<String> items){
        // Copies the list into a new array, so later changes to the list are not seen; null clears
        // the items.
        if(items==null){
            this.items = null;
        }else{
            this.items = items.toArray(new String[items.size()]);
        }

        return this;
    }

    public ListDialog setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
        return this;
    }
}
