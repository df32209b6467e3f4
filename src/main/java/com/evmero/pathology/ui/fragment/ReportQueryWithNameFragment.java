/*
 * Uses the same query form keyed by patient name. It overrides catalog 2, the bundle key "name"
 * and its own hint, and takes all input handling from the parent.
 */
package com.evmero.pathology.ui.fragment;

/**
 * 通过患者姓名病理检索
 */
public class ReportQueryWithNameFragment extends ReportQueryWithBarcodeFragment {

    @Override
    protected int getCatalog() {
        return 2;
    }

    @Override
    protected String getKey() {
        return "name";
    }

    @Override
    protected String getHint() {
        return "请输入患者姓名";
    }
}
