/*
 * Shows the load state over a list: a spinner with a loading text, an error text, or nothing.
 * setErrorType sets the visibility and the text, and a tap passes to the set listener except while
 * loading. A new layout starts in the loading state.
 */
package com.evmero.pathology.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmero.pathology.R;

/**
 * Covers a list while it loads, when loading failed (tap to retry) or when there is nothing to
 * show; hidden otherwise.
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {
    /**
     * An unlisted type, such as 3, leaves the layout visible with no spinner and the previous
     * text.
     */
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int HIDE_LAYOUT = 4;

    private final ProgressBar mLoading;
    private final TextView mText;
    /**
     * The last type set; the tap check in onClick reads it.
     */
    private int mErrorState = NETWORK_LOADING;
    private View.OnClickListener mListener;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.white);
        // Adds the layout's children straight into this LinearLayout.
        inflate(context, R.layout.view_error_layout, this);
        mLoading = (ProgressBar) findViewById(R.id.animProgress);
        mText = (TextView) findViewById(R.id.tv_error_layout);
        setOnClickListener(this);
        setErrorType(NETWORK_LOADING);
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    public void setErrorType(int type) {
        mErrorState = type;
        // Only HIDE_LAYOUT removes the layout; any other type shows it.
        setVisibility(type == HIDE_LAYOUT ? View.GONE : View.VISIBLE);
        mLoading.setVisibility(type == NETWORK_LOADING ? View.VISIBLE : View.GONE);
        // HIDE_LAYOUT and unknown types keep whatever text was set before.
        switch (type) {
            case NETWORK_ERROR:
                mText.setText(R.string.error_view_load_error_click_to_refresh);
                break;
            case NETWORK_LOADING:
                mText.setText(R.string.loading);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while loading so that a retry cannot start during a request. With no
        // listener, a tap does nothing.
        if (mErrorState != NETWORK_LOADING && mListener != null) {
            mListener.onClick(v);
        }
    }
}
