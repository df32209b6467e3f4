/*
 * Holds the rows in mDatas and adds one footer row after them whose look follows state; subclasses
 * draw data rows in getRealView. The list fragment sets state after each load and then calls
 * notifyDataSetChanged. getView tells a data row from the footer by position, and the two view
 * types keep recycled footers and data rows apart.
 */
package com.evmero.pathology.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmero.pathology.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose last row is a footer telling the load state (load more, no more, no data,
 * network error).
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
    public static final int STATE_LOAD_MORE = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_NO_DATA = 3;
    public static final int STATE_LESS_ONE_PAGE = 4;
    public static final int STATE_NETWORK_ERROR = 5;

    protected ArrayList<T> mDatas = new ArrayList<T>();
    /**
     * Starts as STATE_LESS_ONE_PAGE, which gives no footer when there are no rows, so a new empty
     * list shows nothing.
     */
    protected int state = STATE_LESS_ONE_PAGE;
    private int mNoDataText = R.string.no_data;
    private LayoutInflater mInflater;

    /**
     * The inflater is made from the first context passed in and reused afterwards.
     */
    protected LayoutInflater getLayoutInflater(Context context) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(context);
        }
        return mInflater;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setNoDataText(int resId) {
        mNoDataText = resId;
    }

    /**
     * With rows present the footer is always there; with none, only STATE_LESS_ONE_PAGE or an
     * unknown state drops it. For example, 0 rows and STATE_NO_DATA give getCount 1, just the
     * footer.
     */
    private boolean hasFooter() {
        return !mDatas.isEmpty() || state == STATE_LOAD_MORE || state == STATE_NO_MORE
                || state == STATE_NO_DATA || state == STATE_NETWORK_ERROR;
    }

    @Override
    public int getCount() {
        return mDatas.size() + (hasFooter() ? 1 : 0);
    }

    public int getDataSize() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // The footer position and anything out of range return null instead of throwing.
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a data row and type 1 the footer, matching getViewTypeCount of 2. With 3 rows,
        // position 3 is the footer.
        return position < mDatas.size() ? 0 : 1;
    }

    public void addData(List<T> data) {
        if (data != null) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addItem(int pos, T obj) {
        mDatas.add(pos, obj);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < mDatas.size()) {
            return getRealView(position, convertView, parent);
        }
        // A convertView reaching this point is always a footer, because the footer has its own
        // view type.
        if (convertView == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_footer, parent, false);
        }
        ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.progressbar);
        TextView text = (TextView) convertView.findViewById(R.id.text);
        // The spinner shows only while loading more. STATE_LESS_ONE_PAGE also hides the text,
        // leaving an empty footer.
        progress.setVisibility(state == STATE_LOAD_MORE ? View.VISIBLE : View.GONE);
        text.setVisibility(View.VISIBLE);
        switch (state) {
            case STATE_LOAD_MORE:
                text.setText(R.string.loading);
                break;
            case STATE_NO_MORE:
                text.setText(R.string.load_full);
                break;
            case STATE_NO_DATA:
                text.setText(mNoDataText);
                break;
            case STATE_NETWORK_ERROR:
                text.setText(R.string.error_view_load_error_click_to_refresh);
                break;
            default:
                text.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    protected abstract View getRealView(int position, View convertView, ViewGroup parent);
}
