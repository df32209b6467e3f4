/*
 * Fragment setup hooks: initView takes the root view; initData loads data.
 */
package com.evmero.pathology.ui.interf;

import android.view.View;

public interface BaseFragmentInterface {
    void initView(View view);
    void initData();
}
