/*
 * Callback that ReportQueryViewPagerFragment calls on its current child whenever the shown page
 * changes.
 */
package com.evmero.pathology.ui.interf;

public interface OnTabReselectListener {
    void onTabReselect();
}
