/*
 * Runs the report query form with one text box. On the button tap the trimmed input is checked;
 * empty input shows the hint as a toast, and otherwise the REPORT_LIST page opens with a bundle
 * built from getCatalog, getKey and the input. Subclasses change only those three hooks and the
 * hint.
 */
package com.evmero.pathology.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evmero.pathology.AppContext;
import com.evmero.pathology.R;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.ui.base.BaseFragment;
import com.evmero.pathology.uitls.UIHelper;
import com.evmero.utils.StringUtils;

/**
 * 通过条形码病理检索
 */
public class ReportQueryWithBarcodeFragment extends BaseFragment {

    private EditText mInput;

    /**
     * Sent as "BUNDLE_KEY_CATALOG", and it tells the list which kind of query this is.
     */
    protected int getCatalog() {
        return 0;
    }

    protected String getKey() {
        return "barcode";
    }

    protected String getHint() {
        return "请输入条形码";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_query_input, container, false);
        mInput = (EditText) view.findViewById(R.id.query_input);
        mInput.setHint(getHint());
        // The fragment itself is the click listener; onClick overrides the BaseFragment method.
        view.findViewById(R.id.medical_report_query).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // trim makes input of only spaces count as empty.
        String input = mInput.getText().toString().trim();
        if (StringUtils.isEmpty(input)) {
            AppContext.showToast(getHint());
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("BUNDLE_KEY_CATALOG", getCatalog());
            // For example, barcode "123" gives a bundle of BUNDLE_KEY_CATALOG 0 and barcode "123".
            bundle.putString(getKey(), input);
            UIHelper.showSimpleBack(getActivity(), SimpleBackPage.REPORT_LIST, bundle);
        }
    }
}
