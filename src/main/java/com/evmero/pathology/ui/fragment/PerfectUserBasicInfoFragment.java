/*
 * Form that asks a logged-in user for a real name and profession. register() checks connectivity
 * and both fields, then sends them with the user's uid through ApiClient.perfectUserInfo. On
 * success it updates the saved login user, starts MainActivity, finishes the current activity and
 * calls LoginActivity.exit(). The views come from the Butter Knife binder in this package, which
 * also routes the button to register().
 */
package com.evmero.pathology.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.evmero.pathology.AppContext;
import com.evmero.pathology.R;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.bean.User;
import com.evmero.pathology.ui.LoginActivity;
import com.evmero.pathology.ui.MainActivity;
import com.evmero.pathology.ui.base.BaseFragment;
import com.evmero.pathology.uitls.TDevice;
import com.evmero.utils.StringUtils;

import java.io.Serializable;

public class PerfectUserBasicInfoFragment extends BaseFragment {


    /**
     * Package-private fields so the binder in this package can assign them.
     */
    @Bind(R.id.register_profession)
    EditText registerProfession;
    @Bind(R.id.register)
    Button register;
    @Bind(R.id.register_realname)
    EditText registerRealname;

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
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without attaching it to the container; the value returned by
        // super is not used.
        return inflater.inflate(R.layout.fragment_perfect_user_basic_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void initView(View view) {
    }



    @OnClick(R.id.register)
    public void register(View view) {
        // Checks run in order (connectivity, name, profession), and the first failure stops before
        // any request.
        if (!TDevice.hasInternet()) {
            AppContext.showToastShort(R.string.tip_no_internet);
            return;
        }

        final String realname = registerRealname.getText().toString();
        final String profession = registerProfession.getText().toString();

        // An empty field gets focus so the user lands on what is missing.
        if (StringUtils.isEmpty(realname)) {
            registerRealname.requestFocus();
            AppContext.showToast("姓名不能为空！");
            return;
        }
        if (StringUtils.isEmpty(profession)) {
            registerProfession.requestFocus();
            AppContext.showToast("职业不能为空！");
            return;
        }
        showWaitDialog("提交……");

        User user = new User();
        user.setUid(AppContext.getInstance().getUid());
        user.setRealname(realname);
        user.setProfession(profession);
        // The wait dialog shown above is hidden first in the callback, on both outcomes.
        ApiClient.perfectUserInfo(user, new ApiClient.ResultListener<Result<Serializable>>() {

            @Override
            public void onResult(Result<Serializable> result) {
                hideWaitDialog();
                if (result.OK()) {
                    AppContext.showToast("完善信息成功！");
                    // 保存用户信息
                    User user = AppContext.getInstance().getLoginUser();
                    user.setRealname(realname);
                    user.setProfession(profession);
                    AppContext.getInstance().saveLoginInfo(user);

                    // The response can arrive after the fragment is detached, when getActivity()
                    // returns null; the user data is still saved, but navigation is skipped.
                    if (getActivity() != null) {
                        startActivity(MainActivity.createIntent(getActivity()));
                        getActivity().finish();
                        LoginActivity.exit();
                    }
                } else {
                    AppContext.showToast(result.getErrorMessage());
                }
            }
        });

    }



}
