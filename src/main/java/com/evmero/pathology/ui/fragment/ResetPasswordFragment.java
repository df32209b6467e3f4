/*
 * Resets the password of a mobile-number account with an SMS code, then logs in straight away with
 * the new password. gain asks the server for a code and, on success, disables its button and
 * starts a 60-second countdown. The TextWatcher and the timer's onFinish share isAllowGain, so the
 * button comes back only after the countdown ends and when the account has 11 characters. register
 * checks the fields in order and sends the MD5 of the new password with the code. On success it
 * hands the same request to login, which saves the user and moves on either to profile completion
 * or to MainActivity.
 */
package com.evmero.pathology.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.evmero.pathology.bean.Login;
import com.evmero.pathology.bean.Register;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.bean.User;
import com.evmero.pathology.ui.LoginActivity;
import com.evmero.pathology.ui.MainActivity;
import com.evmero.pathology.ui.base.BaseFragment;
import com.evmero.pathology.uitls.TDevice;
import com.evmero.pathology.uitls.UIHelper;
import com.evmero.utils.CryptUtils;
import com.evmero.utils.StringUtils;

import java.io.Serializable;

/**
 * 重置密码页面
 */
public class ResetPasswordFragment extends BaseFragment {

    public static final String EXTRA_REGISTER_ACCOUNT = "register_account";

    @Bind(R.id.register_account)
    EditText registerAccount;
    @Bind(R.id.register_password)
    EditText registerPassword;
    @Bind(R.id.register_password_again)
    EditText registerPasswordAgain;
    @Bind(R.id.register_verification_code)
    EditText registerVerificationCode;
    @Bind(R.id.register)
    Button register;
    @Bind(R.id.register_gain_verification_code)
    Button gainVerificationCode;

    /**
     * False from a successful code send until the countdown finishes; while it is false the
     * TextWatcher leaves the button alone, so typing cannot re-enable it during the countdown.
     */
    private boolean isAllowGain = true;

    /**
     * Runs for 60 s and ticks every second; onTick shows whole seconds left, so 59500 ms remaining
     * shows 59.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            gainVerificationCode.setText(millisUntilFinished / 1000 + "秒后可重发");
        }

        @Override
        public void onFinish() {
            isAllowGain = true;
            // Uses the same length-11 test as the TextWatcher, so the button is re-enabled only
            // for an account of that length.
            if (registerAccount.getText().toString().length() == 11) {
                gainVerificationCode.setEnabled(true);
            }
            gainVerificationCode.setText("获取验证码");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the button. Nulling the field makes gain's
        // null check skip start if a server reply arrives after destroy.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void initData() {
        getActivity().getIntent().getBundleExtra(
                "BUNDLE_KEY_ARGS");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_reset_password,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void initView(View view) {
        registerAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While isAllowGain is false, the timer alone decides the button's enabled state.
                if (isAllowGain) {
                    if (s.toString().length() == 11) {
                        gainVerificationCode.setEnabled(true);
                    } else {
                        gainVerificationCode.setEnabled(false);
                    }
                }
            }
        });
    }

    @OnClick({R.id.register})
    public void register(View view) {
        // The network check runs before any field is read, so nothing is validated while offline.
        if (!TDevice.hasInternet()) {
            AppContext.showToastShort(R.string.tip_no_internet);
        } else {
            final String account = registerAccount.getText().toString();
            final String password = registerPassword.getText().toString();
            final String pwdAgain = registerPasswordAgain.getText().toString();
            final String verificationCode = registerVerificationCode.getText().toString();
            // The checks run top to bottom and stop at the first failure, focusing that field and
            // showing a toast; a request is sent only when all of them pass.
            if (!StringUtils.isMobile(account)) { // 判断手机号码是否合法
                registerAccount.requestFocus();
                AppContext.showToast("手机号码不能为空或者不正确！");
            } else if (StringUtils.isEmpty(password) || password.length() < 6) { // 判断密码是否合法
                registerPassword.requestFocus();
                AppContext.showToast("密码不能为空或者不能少于6位！");
            } else if (StringUtils.isEmpty(pwdAgain)
                    || !password.equals(pwdAgain)) { // 判断两次输入的密码是否一致
                registerPasswordAgain.requestFocus();
                AppContext.showToast("确认密码不能为空或者与密码不一致！");
            } else if (StringUtils.isEmpty(verificationCode)) { // 判断验证码是否合法
                registerVerificationCode.requestFocus();
                AppContext.showToast("验证码不能为空！");
            } else {
                // The wait dialog stays up until the callback hides it, on both success and
                // failure.
                showWaitDialog("重置密码……");
                final Register request = new Register();
                request.setUsername(account);
                // Only the MD5 digest is sent; login later reuses this same digested value from
                // the request rather than the plain text.
                request.setPassword(CryptUtils.md5Digest(password));
                request.setCode(verificationCode);
                ApiClient.changePassword(request, new ApiClient.ResultListener<Result<Serializable>>() {
                    @Override
                    public void onResult(Result<Serializable> result) {
                        hideWaitDialog();
                        if (result.OK()) {
                            AppContext.showToast("密码重置成功！");
                            login(request);
                        } else {
                            AppContext.showToast(result.getErrorMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * Logs in with the username and already-digested password from the reset request, saves the
     * returned user, and then routes on whether the profile has a real name.
     */
    private void login(Register register) {
        showWaitDialog("登录中……");
        Login login = new Login();
        login.setUsername(register.getUsername());
        login.setPassword(register.getPassword());
        ApiClient.login(login, new ApiClient.ResultListener<Result<User>>() {
            @Override
            public void onResult(Result<User> result) {
                hideWaitDialog();
                if (result.OK()) {
                    // Login info is saved before routing, so either next screen starts with the
                    // user stored.
                    AppContext.getInstance().saveLoginInfo(result.getData());
                    // 判断是否完善了基本资料
                    if (StringUtils.isEmpty(result.getData().getRealname())) {
                        AppContext.showToast("登录成功，请先完善基本资料！");
                        // The fragment may have been detached by the time the reply arrives;
                        // navigation is then skipped, but the toast still shows.
                        if (getActivity() != null) {
                            UIHelper.showSimpleBack(getActivity(),
                                    SimpleBackPage.PERFECT_USER);
                            getActivity().finish();
                        }
                    } else {
                        AppContext.showToast("登录成功！");
                        if (getActivity() != null) {
                            startActivity(MainActivity.createIntent(getActivity()));
                            getActivity().finish();
                            LoginActivity.exit();
                        }
                    }
                } else {
                    AppContext.showToast(result.getErrorMessage());
                }
            }
        });
    }

    @OnClick({R.id.register_gain_verification_code})
    public void gain(View view) {
        final String account = registerAccount.getText().toString();
        // isMobile is the check here, not the 11-character length test that enables the button.
        if (!StringUtils.isMobile(account)) { // 判断手机号码是否合法
            registerAccount.requestFocus();
            AppContext.showToast("手机号码不正确！");
        } else {
            Register request = new Register();
            request.setMobile(account);
            showWaitDialog("发送验证码……");
            ApiClient.getSmsCode(request, new ApiClient.ResultListener<Result<Serializable>>() {
                @Override
                public void onResult(Result<Serializable> result) {
                    hideWaitDialog();
                    if (result.OK()) {
                        AppContext.showToast("验证码已发送！");
                        // The button is disabled and isAllowGain cleared before the timer starts,
                        // so the TextWatcher cannot re-enable the button during the countdown.
                        gainVerificationCode.setEnabled(false);
                        isAllowGain = false;
                        // timer is null after onDestroy, and then no countdown is started.
                        if (timer != null) {
                            timer.start();                        // 倒计时重新获取验证码
                        }
                    } else {
                        AppContext.showToast(result.getErrorMessage());
                    }
                }
            });
        }
    }
}
