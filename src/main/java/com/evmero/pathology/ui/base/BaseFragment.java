/*
 * Binds a fragment's fields to its view with ButterKnife once the view exists, and sends wait
 * dialogs to the hosting activity when it implements DialogControl. Clicks, initView and initData
 * are empty hooks for subclasses. A runtime permission request stores its two callbacks under the
 * request code. onRequestPermissionsResult then runs the one matching the answer and removes the
 * pair.
 */
package com.evmero.pathology.ui.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.View;

import butterknife.ButterKnife;

import com.evmero.pathology.AppContext;
import com.evmero.pathology.ui.dialog.DialogControl;
import com.evmero.pathology.ui.dialog.WaitDialog;
import com.evmero.pathology.ui.interf.BaseFragmentInterface;
import com.evmero.pathology.uitls.UIHelper;

/**
 * Base of the app's fragments: binds ButterKnife to the created view and hands wait dialogs to the
 * hosting activity.
 */
public class BaseFragment extends Fragment implements View.OnClickListener, BaseFragmentInterface {

    /**
     * Pending permission callbacks by request code: index 0 runs on grant and index 1 on denial. A
     * second request with the same code, made before the answer, replaces the first pair.
     */
    private final SparseArray<Runnable[]> mPermissionCallbacks = new SparseArray<Runnable[]>();

    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    public AppContext getApplication() {
        return AppContext.getInstance();
    }

    /**
     * Called by the hosting activity on a back press; true means the fragment consumed it.
     */
    public boolean onBackPressed() {
        return false;
    }

    protected boolean promptLoginDialog() {
        return UIHelper.promptLoginDialog(getActivity());
    }

    protected WaitDialog showWaitDialog(int resId) {
        return showWaitDialog(getString(resId));
    }

    /**
     * Returns null when the host is not a DialogControl, and also when BaseActivity declines
     * because it is finishing.
     */
    protected WaitDialog showWaitDialog(String message) {
        if (getActivity() instanceof DialogControl) {
            return ((DialogControl) getActivity()).showWaitDialog(message);
        }
        return null;
    }

    protected void hideWaitDialog() {
        if (getActivity() instanceof DialogControl) {
            ((DialogControl) getActivity()).hideWaitDialog();
        }
    }

    /**
     * Runs granted at once when the permission is held, else asks for it and runs granted or
     * denied with the answer.
     */
    protected void requestPermission(int requestCode, String permission, Runnable granted, Runnable denied) {
        // On this path granted is run directly, so it must be non-null. denied may be null; it is
        // then skipped when the answer comes.
        if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
            granted.run();
        } else {
            mPermissionCallbacks.put(requestCode, new Runnable[]{granted, denied});
            // Using the fragment's own requestPermissions routes the answer back to this
            // fragment's onRequestPermissionsResult.
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Runnable[] callbacks = mPermissionCallbacks.get(requestCode);
        // Request codes not stored here are passed up unchanged.
        if (callbacks == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        mPermissionCallbacks.remove(requestCode);
        // Only the first result is read, since one permission is asked for at a time. An empty
        // result array counts as denial.
        boolean ok = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        Runnable callback = ok ? callbacks[0] : callbacks[1];
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData() {
    }
}
