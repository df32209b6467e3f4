/*
 * Lists medical reports for one query read from the launching intent: by barcode, by time range or
 * by name, as selected by mCatalog. sendRequestData sends all criteria with the current page and
 * passes the ApiClient result to the base class's onResult. Tapping an item opens its report page
 * in a browser.
 */
package com.evmero.pathology.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.MedicalReport;
import com.evmero.pathology.bean.QueryReportParams;
import com.evmero.pathology.ui.adapter.ReportResultAdapter;
import com.evmero.pathology.ui.base.BaseListFragment;
import com.evmero.pathology.uitls.UIHelper;

import java.util.ArrayList;

public class ReportListFragment extends BaseListFragment<MedicalReport> {
    private static final String CACHE_KEY_PREFIX = "report_";

    private String barcode;
    private String name;
    private String beginTime;
    private String endTime;

    @Override
    protected ReportResultAdapter getListAdapter() {
        return new ReportResultAdapter();
    }

    @Override
    protected String getCacheKeyPrefix() {
        // Only the criterion for the current catalog goes into the key, e.g. catalog 1 with
        // beginTime "a" and endTime "b" gives report_ + account + _1_a_b; any other catalog adds
        // nothing after the last underscore, and a null criterion is written as "null".
        String condition = "";
        switch (mCatalog) {
            case 0:
                condition = barcode;
                break;
            case 1:
                condition = beginTime + "_" + endTime;
                break;
            case 2:
                condition = name;
                break;
        }
        return CACHE_KEY_PREFIX + getApplication().getHospitalAccount() + "_"
                + mCatalog + "_" + condition;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        Bundle args = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        // Without the args bundle every criterion stays null and mCatalog keeps its existing
        // value.
        if (args != null) {
            mCatalog = args.getInt("BUNDLE_KEY_CATALOG");
            barcode = args.getString("barcode");
            name = args.getString("name");
            beginTime = args.getString("beginTime");
            endTime = args.getString("endTime");
        }
    }

    @Override
    protected void sendRequestData() {
        QueryReportParams queryParams = new QueryReportParams();
        queryParams.setCatalog(mCatalog);
        queryParams.setPage(mCurrentPage);
        // All four criteria are sent whatever the catalog, so unused ones go as null or as given
        // in the intent.
        queryParams.setBarcode(barcode);
        queryParams.setName(name);
        queryParams.setBeginTime(beginTime);
        queryParams.setEndTime(endTime);
        ApiClient.queryReport(queryParams, new ApiClient.ResultListener<com.evmero.pathology.bean.Result<ArrayList<MedicalReport>>>() {
            @Override
            public void onResult(com.evmero.pathology.bean.Result<ArrayList<MedicalReport>> result) {
                // The qualifier is needed because an unqualified onResult inside the listener
                // would call the listener's own method and recurse.
                ReportListFragment.this.onResult(result);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MedicalReport medicalReport = mAdapter.getItem(position);
        // Positions with no report are ignored.
        if (medicalReport != null) {
            UIHelper.openSimpleBrowser(getActivity(), "报告单详情", ApiClient.genReportUrl(medicalReport.getReportId()));
        }
    }
}
