/*
 * Feedback screen where the user types text and submits it either as general feedback or, when the
 * hosting activity's intent carried a Cases object, as a correction to that case. The case is read
 * once in onCreate, and the submit handler picks the API call by whether it is null. On success
 * the text is cleared and the activity is backed out. A back press with unsent text first asks for
 * confirmation; because the text is cleared before backing out, the second pass reaches super.
 */
package com.evmero.pathology.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.evmero.pathology.AppContext;
import com.evmero.pathology.R;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Cases;
import com.evmero.pathology.bean.CorrectCasesDetail;
import com.evmero.pathology.bean.FeedBack;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.ui.base.BaseFragment;
import com.evmero.pathology.ui.dialog.CommonDialog;
import com.evmero.pathology.ui.dialog.DialogHelper;
import com.evmero.utils.StringUtils;

import java.io.Serializable;

/**
 * 意见反馈
 * 
 * 
 */
public class FeedbackFragment extends BaseFragment {

    @Bind(R.id.feedback_content)
    EditText mContent;

    /**
     * Null means general feedback; only initData sets it.
     */
    private Cases cases = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Runs before any view exists, so initData may only read the intent and must not touch
        // mContent.
        initData();
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {
        // The case sits in the args bundle, keyed by the simple name of the Cases class.
        Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        if (null != bundle) {
            cases = (Cases) bundle.getSerializable(Cases.class.getSimpleName());
        }
    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.public_menu_shared:
                AppContext.showToast("发送");
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    @OnClick(R.id.feedback_clean_btn)
    public void onClickClean(View v) {
        mContent.setText("");
    }
    @OnClick(R.id.feedback_submit_btn)
    public void onClickSubmit(final View v) {
        final String content = mContent.getText().toString();
        // Empty input only shows a toast and nothing is sent.
        if (StringUtils.isEmpty(content)) {
            AppContext.showToast("内容不能为空！");
        } else if(null == cases) {
            FeedBack params = new FeedBack();
            params.setContent(content);
            // The contact is a fixed value, not user input.
            params.setContact("114");
            params.setRealname(AppContext.getInstance().getUsername());
            // The wait dialog stays up until the callback hides it.
            showWaitDialog(R.string.progress_submit);
            ApiClient.feedback(params, new ApiClient.ResultListener<Result<Serializable>>() {
                @Override
                public void onResult(Result<Serializable> result) {
                    hideWaitDialog();
                    // The server message is shown whether or not the call succeeded; only success
                    // clears the text and leaves.
                    AppContext.showToast(result.getErrorMessage());
                    if(result.OK()) {
                        // Clearing first matters: onBackPressed then sees empty text and falls
                        // through to super instead of showing the unsent-content dialog.
                        mContent.setText("");
                        // The fragment may have detached while the request ran.
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                }
            });
        } else {
            // The correction is tagged with the case's id and category.
            CorrectCasesDetail params = new CorrectCasesDetail();
            params.setContent(content);
            params.setCasesId(cases.getId());
            params.setCategory(cases.getCategory());
            params.setRealname(AppContext.getInstance().getUsername());
            showWaitDialog(R.string.progress_submit);
            ApiClient.correctCasesDetail(params, new ApiClient.ResultListener<Result<Serializable>>() {
                @Override
                public void onResult(Result<Serializable> result) {
                    hideWaitDialog();
                    AppContext.showToast(result.getErrorMessage());
                    if(result.OK()) {
                        mContent.setText("");
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press while the dialog is open. The positive button
        // clears the text and issues the activity's back press again, which now reaches super
        // because the content is empty.
        if(StringUtils.isNotEmpty(mContent.getText().toString())) {
            CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(getActivity());
            dialog.setTitle("提示");
            dialog.setMessage("输入的内容没有提交，确定返回吗？");
            dialog.setNegativeButton("取消", null);
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mContent.setText("");
                    dialog.dismiss();
                    getActivity().onBackPressed();
                }
            });
            dialog.show();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

}
