package com.evmero.pathology.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.ui.base.BaseActivity;
import com.evmero.pathology.ui.base.BaseFragment;

/**
 * Hosts one SimpleBackPage: its fragment gets the "BUNDLE_KEY_ARGS" bundle as arguments.
 */
public class SimpleBackActivity extends BaseActivity {

    private SimpleBackPage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPage = SimpleBackPage.getPageByValue(getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0));
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            try {
                Fragment fragment = (Fragment) mPage.getClz().newInstance();
                fragment.setArguments(getIntent().getBundleExtra("BUNDLE_KEY_ARGS"));
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot open page " + mPage, e);
            }
        }
    }

    @Override
    protected int getActionBarTitle() {
        return mPage.getTitle();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
