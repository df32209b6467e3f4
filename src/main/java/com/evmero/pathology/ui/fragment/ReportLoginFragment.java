/*
 * Signs the user in to the hospital report query; on success it sets the global allowedCheckReport
 * flag, saves the account and replaces itself with the report query page. An account saved earlier
 * is filled in so only the password needs typing.
 */
package com.evmero.pathology.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.evmero.pathology.AppContext;
import com.evmero.pathology.R;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.LoginHospitalParams;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.ui.base.BaseFragment;
import com.evmero.pathology.uitls.UIHelper;
import com.evmero.utils.StringUtils;

import java.io.Serializable;

/**
 * 报告查询登录
 */

public class ReportLoginFragment extends BaseFragment {
    @Bind(R.id.medical_report_query_password)
    EditText mPassword;
    @Bind(R.id.medical_report_query_account)
    EditText mAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        initData();
    }


    @Override
    public void initData() {
        getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
    }

    @Override
    public void initView(final View view) {
        // This is the account saved by an earlier successful login; when it is empty both fields
        // start blank and focus stays where the layout puts it.
        String account = getApplication().getHospitalAccount();
        if (StringUtils.isNotEmpty(account)) {
            mAccount.setText(account);
            mPassword.requestFocus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_report_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView writes into mAccount and mPassword, so it runs only once the view exists.
        initView(view);
    }

    @OnClick(R.id.medical_report_login)
    public void onClickLogin(View v) {
        // Only emptiness is checked, with no format rule, and the password is sent as typed,
        // unlike registration, which sends a digest.
        final String account = mAccount.getText().toString();
        String password = mPassword.getText().toString();

        // Check account
        if (StringUtils.isEmpty(account)) {
            AppContext.showToast("查询帐号不能为空！");
            mAccount.requestFocus();
            return;
        }

        // Check password
        if (StringUtils.isEmpty(password)) {
            AppContext.showToast("查询密码不能为空！");
            mPassword.requestFocus();
            return;
        }

        LoginHospitalParams loginHospitalParams = new LoginHospitalParams();
        loginHospitalParams.setAccount(account);
        loginHospitalParams.setPassword(password);

        showWaitDialog(R.string.progress_submit);
        //请求
        ApiClient.loginHospital(loginHospitalParams, new ApiClient.ResultListener<Result<Serializable>>() {
            @Override
            public void onResult(Result<Serializable> result) {
                hideWaitDialog();
                if (result.OK()) { //登录成功
                    // The flag and the saved account are set before the activity check, so both
                    // hold even if the fragment has detached by the time the answer arrives.
                    AppContext.allowedCheckReport = true;
                    getApplication().saveHospitalAccount(account);
                    if (getActivity() != null) {
                        UIHelper.showSimpleBack(getActivity(), SimpleBackPage.REPORT_QUERY);
                        // Finishing the current activity keeps back from returning to this login
                        // screen.
                        getActivity().finish();
                    }
                } else { //登录失败
                    AppContext.showToast(result.getErrorMessage());
                }
            }
        });
    }
}
