/*
 * Sets up an activity in a fixed order in onCreate: the content view from getLayoutId (skipped
 * when it is 0), the ButterKnife binding, the action bar title or hiding the bar, then initView
 * and initData. Subclasses override the three hooks to choose the layout, the title and whether
 * the bar shows. One WaitDialog is created lazily, reused by every showWaitDialog call and
 * dismissed before the activity is destroyed.
 */
package com.evmero.pathology.ui.base;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.evmero.pathology.R;
import com.evmero.pathology.ui.dialog.DialogControl;
import com.evmero.pathology.ui.dialog.WaitDialog;
import com.evmero.pathology.ui.interf.BaseViewInterface;

/**
 * Base of the app's activities: sets getLayoutId() as content, binds ButterKnife, titles the
 * framework action bar (or hides it) and shows one wait dialog at a time.
 */
public abstract class BaseActivity extends FragmentActivity implements DialogControl, BaseViewInterface,
        View.OnClickListener {

    private WaitDialog mWaitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Binding runs after setContentView so that the views it looks up already exist.
        ButterKnife.bind(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (hasActionBar()) {
                // This runs only when a bar exists. A title resource of 0 leaves the bar's current
                // title unchanged.
                setActionBarTitle(getActionBarTitle());
            } else {
                actionBar.hide();
            }
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        hideWaitDialog();
        // The dialog is hidden before unbinding and before the framework's own teardown.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getActionBarTitle() {
        return R.string.app_name;
    }

    protected boolean hasActionBar() {
        return true;
    }

    public void setActionBarTitle(int resId) {
        if (resId != 0) {
            setActionBarTitle(getString(resId));
        }
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public WaitDialog showWaitDialog() {
        return showWaitDialog(R.string.loading);
    }

    @Override
    public WaitDialog showWaitDialog(int resid) {
        return showWaitDialog(getString(resid));
    }

    @Override
    public WaitDialog showWaitDialog(String text) {
        // A finishing activity gets no dialog and null back, so callers must allow for null.
        if (isFinishing()) {
            return null;
        }
        // Later calls only change the message of the same dialog, so two calls in a row still show
        // a single dialog carrying the second text.
        if (mWaitDialog == null) {
            mWaitDialog = new WaitDialog(this);
        }
        mWaitDialog.setMessage(text);
        mWaitDialog.show();
        return mWaitDialog;
    }

    @Override
    public void hideWaitDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }
}
