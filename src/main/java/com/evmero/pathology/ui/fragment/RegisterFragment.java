/*
 * Drives phone-number sign-up: the user enters an account, a password twice and an SMS code, and
 * must tick the agreement box before the register button is enabled. A successful registration
 * logs in straight away with the same credentials, saves the login and opens the
 * profile-completion page. Requesting a code disables the code button for sixty seconds;
 * isAllowGain, the account text watcher and the countdown timer share the job of deciding when
 * that button is enabled again. Each network call shows a wait dialog that its ApiClient listener
 * hides on both success and failure.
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
import android.widget.CheckBox;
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
import com.evmero.pathology.ui.base.BaseFragment;
import com.evmero.pathology.uitls.TDevice;
import com.evmero.pathology.uitls.UIHelper;
import com.evmero.utils.CryptUtils;
import com.evmero.utils.StringUtils;

import java.io.Serializable;

/**
 * 注册
 */
public class RegisterFragment extends BaseFragment {
    public static final String EXTRA_REGISTER_ACCOUNT = "register_account";

    @Bind(R.id.register_account)
    EditText registerAccount;
    @Bind(R.id.register)
    Button register;  //注册
    @Bind(R.id.register_verification_code)
    EditText registerVerificationCode;
    @Bind(R.id.register_gain_verification_code)
    Button gainVerificationCode; //获取验证码
    @Bind(R.id.register_password)
    EditText registerPassword;
    @Bind(R.id.register_password_again)
    EditText registerPasswordAgain;  //密码确认

    /**
     * While this is false the account watcher leaves the code button alone, so typing cannot
     * re-enable it mid-countdown; gain clears it after a successful send and onFinish sets it
     * back.
     */
    private boolean isAllowGain = true;  //避免重复计时，一分钟后才能重新获取验证码
    @Bind(R.id.register_agree)
    CheckBox registerAgree;

    //倒计时
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        // The timer runs 60000 ms in 1000 ms ticks; integer division truncates to whole seconds,
        // so 42999 ms left shows 42.
        @Override
        public void onTick(long millisUntilFinished) {
            gainVerificationCode.setText(millisUntilFinished / 1000 + "秒后可重发");
        }

        @Override
        public void onFinish() {
            // The button comes back only if the account still has 11 characters, the same test the
            // watcher uses; otherwise the watcher enables it once an 11-character entry is typed.
            isAllowGain = true;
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
        // Cancelling stops ticks that would write to the button after the fragment is gone, and
        // nulling it makes gain's null check skip restarting the countdown if a send completes
        // after destruction.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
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
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView adds a watcher to registerAccount, so it must run once the view exists rather
        // than in onCreate.
        initView(view);
    }

    @Override
    public void initView(View view) {
        registerAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is tested here, e.g. typing the 11th digit enables the button
                // and deleting one disables it; the real mobile format check happens in gain.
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

    @OnClick(R.id.register)  //注册
    public void register(View view) {
        // The network check comes first, so no validation toast appears while offline.
        if (!TDevice.hasInternet()) { //判断网络
            AppContext.showToastShort(R.string.tip_no_internet);
            return;
        }
        // Fields are checked in screen order; the first failure focuses its field, shows one toast
        // and returns, so each tap gives at most one message.
        final String account = registerAccount.getText().toString();
        final String password = registerPassword.getText().toString();
        String passwordAgain = registerPasswordAgain.getText().toString();
        String verificationCode = registerVerificationCode.getText().toString();

        // Check account
        if (!StringUtils.isMobile(account)) {
            registerAccount.requestFocus();
            AppContext.showToast("手机号码不能为空或者不正确！");
            return;
        }

        // Check password
        if (StringUtils.isEmpty(password) || password.length() < 6) {
            // Reached for an empty password or one under six characters, e.g. five characters fail
            // and six pass.
            registerPassword.requestFocus();
            AppContext.showToast("密码不能为空或者不能少于6位！");
            return;
        }

        // Check passwordAgain
        if (StringUtils.isEmpty(passwordAgain) || !password.equals(passwordAgain)) {
            // String.equals is exact and case-sensitive, so a single trailing space makes the
            // confirmation fail.
            registerPasswordAgain.requestFocus();
            AppContext.showToast("确认密码不能为空或者与密码不一致！");
            return;
        }

        // Check verificationCode
        if (StringUtils.isEmpty(verificationCode)) {
            registerVerificationCode.requestFocus();
            AppContext.showToast("验证码不能为空！");
            return;
        }

        showWaitDialog("注册……");
        //注册请求
        final Register registration = new Register();
        registration.setUsername(account);
        // The server gets only the md5Digest of the password; login later reuses this digest
        // rather than the typed text.
        registration.setPassword(CryptUtils.md5Digest(password));
        registration.setCode(verificationCode);
        ApiClient.register(registration, new ApiClient.ResultListener<Result<Serializable>>() {
            @Override
            public void onResult(Result<Serializable> result) {
                hideWaitDialog();
                if (result.OK()) { //注册成功
                    AppContext.showToast("注册成功！");
                    // registration is final so this callback can hand it to login, which copies
                    // its username and hashed password.
                    login(registration);
                } else {
                    AppContext.showToast(result.getErrorMessage());
                }
            }
        });
    }

    private void login(Register registration) { //注册成功后登录
        showWaitDialog("登录中……");
        final Login login = new Login();
        login.setUsername(registration.getUsername());
        // The password is already digested by register and is copied as is; digesting it again
        // would send a different value from the one registered.
        login.setPassword(registration.getPassword());
        ApiClient.login(login, new ApiClient.ResultListener<Result<User>>() {
            @Override
            public void onResult(Result<User> result) {
                hideWaitDialog();
                if (result.OK()) {  //登录成功
                    AppContext.showToast("登录成功，请先完善基本资料！");
                    AppContext.getInstance().saveLoginInfo(result.getData()); //保存登录信息
                    // The login is saved before this check, so it is stored even when the fragment
                    // has detached while the request ran; only the navigation is skipped then.
                    if (getActivity() != null) {
                        UIHelper.showSimpleBack(getActivity(), SimpleBackPage.PERFECT_USER); //跳转到完善注册基本信息界面
                        // Finishing the current activity keeps back from returning to the sign-up
                        // screen.
                        getActivity().finish();
                    }
                } else {  //登录失败

                    AppContext.showToast(result.getErrorMessage());
                }
            }
        });
    }

    @OnClick(R.id.register_gain_verification_code)  //获取验证码
    public void gain(View view) {
        String account = registerAccount.getText().toString();
        // Unlike the watcher's 11-character test, StringUtils.isMobile is applied here, so an
        // entry can enable the button yet still be rejected on tap.
        if (!StringUtils.isMobile(account)) {
            registerAccount.requestFocus();
            AppContext.showToast("手机号码不正确！");
            return;
        }
        Register request = new Register();
        // The code request fills mobile, whereas registration fills username with the same number.
        request.setMobile(account);

        showWaitDialog("发送验证码……");

        //请求获取验证码
        ApiClient.getSmsCode(request, new ApiClient.ResultListener<Result<Serializable>>() {
            @Override
            public void onResult(Result<Serializable> result) {
                hideWaitDialog();
                if (result.OK()) { //验证码发送成功
                    AppContext.showToast("验证码已发送！");
                    // The button is disabled and the flag cleared only on success; after a failure
                    // the button stays enabled so the user can retry at once.
                    gainVerificationCode.setEnabled(false);
                    isAllowGain = false;//一分钟后才能重新获取验证码
                    if (timer != null) {
                        timer.start();
                    }
                } else {
                    AppContext.showToast(result.getErrorMessage());
                }
            }
        });
    }

    @OnClick(R.id.register_agree)
    public void onCheckBox(View view) { //是否同意服务条例
        // register() does not check registerAgree itself, so the enabled state set here is the
        // only gate on submitting.
        if (registerAgree.isChecked()) {
            register.setEnabled(true);
        } else  {
            register.setEnabled(false);
        }
    }

    @OnClick(R.id.register_services_ordinance)
    public void onClickServicesOrdinance(View view) { //服务条例
        UIHelper.openSimpleBrowser(getActivity(), "服务条例", "http://portal.example/wap/agreement");
    }
}
