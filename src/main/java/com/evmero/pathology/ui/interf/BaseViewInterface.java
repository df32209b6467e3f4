/*
 * Setup hooks for screens without a root view: initView, initData.
 */
package com.evmero.pathology.ui.interf;

public interface BaseViewInterface {
    void initView();
    void initData();
}
