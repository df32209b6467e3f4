/*
 * Runs the login screen. It prefills the account of the last successful login, checks that both
 * inputs are filled, and sends the account with an MD5 digest of the password through ApiClient.
 * It then routes either to profile completion or to the main screen. Views and click handlers are
 * wired by the generated binder, and they must already be bound when super.onCreate returns,
 * because onCreate uses them right after. A static reference to the live instance lets other
 * screens close this one through exit.
 */
package com.evmero.pathology.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.evmero.pathology.AppContext;
import com.evmero.pathology.R;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Login;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.bean.User;
import com.evmero.pathology.ui.base.BaseActivity;
import com.evmero.pathology.uitls.UIHelper;
import com.evmero.utils.CryptUtils;
import com.evmero.utils.StringUtils;

/**
 * 用户登录界面
 */
public class LoginActivity extends BaseActivity
{
    /**
     * Preference key for the account of the last successful login; it is written in the login
     * callback and read in onCreate.
     */
    private static final String LATEST_LOGIN_USERNAME = "latest_login_username";


    /**
     * Set in onCreate and cleared in onDestroy, so exit only finishes a screen that still exists.
     */
    private static Activity instance;

    @Bind(R.id.login)
    Button mLogin;
    @Bind(R.id.login_password)
    EditText loginPassword;
    @Bind(R.id.login_account)
    EditText loginAccount;
    @Bind(R.id.login_sign_up_now)
    TextView register;
    @Bind(R.id.login_forgot_your_password)
    TextView forgotPassword;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.actionbar_title_login;
    }

    @Override
    protected boolean hasActionBar() {
        getActionBar().hide();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a saved account exists, focus moves to the password field so the user only has to
        // type the password.
        final String account = AppContext.get(LATEST_LOGIN_USERNAME, null);
        if (!StringUtils.isEmpty(account)) {
            loginAccount.setText(account);
            loginPassword.requestFocus();
        }
        loginPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Pressing Enter in the password field submits the form as if the login button
                // were pressed.
                return passwordOnKey(view, keyCode, keyEvent);
            }
        });
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public boolean passwordOnKey(View view, int keycode, KeyEvent keyEvent) {
        // Only the key-down of Enter counts, so one press does not submit a second time through
        // its key-up event.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
                && keycode == KeyEvent.KEYCODE_ENTER) {
            login(mLogin);
        }
        // Returning false lets the key event continue to the field's default handling, even after
        // a submit.
        return false;
    }

    @OnClick(R.id.login)
    public void login(View view) {
        String account = loginAccount.getText().toString();
        String password = loginPassword.getText().toString();
        // Empty fields are checked in order, account first. The offending field is selected and
        // focused, the soft keyboard is shown, and nothing is sent.
        if (StringUtils.isEmpty(account)) {
            loginAccount.selectAll();
            loginAccount.requestFocus();
            ((InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE)).showSoftInput(
                    loginAccount, 0);
            AppContext.showToast("手机号码不能为空");
        } else if (StringUtils.isEmpty(password)) {
            loginPassword.selectAll();
            loginPassword.requestFocus();
            ((InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE)).showSoftInput(
                    loginPassword, 0);
            AppContext.showToast("密码不能为空");
        } else {
            Login login = new Login();
            login.setUsername(account);
            // The request carries the MD5 digest of the password, not the typed text.
            login.setPassword(CryptUtils.md5Digest(password));
            showWaitDialog("登录中……");
            ApiClient.login(login, new ApiClient.ResultListener<Result<User>>() {

                @Override
                public void onResult(Result<User> result) {
                    hideWaitDialog();
                    // On success the account is remembered and the returned user is saved before
                    // routing. A user without a real name is sent to the profile page and this
                    // screen stays open; otherwise MainActivity starts and the login screen
                    // finishes.
                    if (result.OK()) {
                        //保存本次登录的用户名到用户配置信息
                        AppContext.set(LATEST_LOGIN_USERNAME, account);
                        AppContext.getInstance().saveLoginInfo(result.getData());
                        if(StringUtils.isEmpty(result.getData().getRealname())){
                            AppContext.showToast("登录成功，请先完善基本资料！");
                            UIHelper.showSimpleBack(LoginActivity.this, SimpleBackPage.PERFECT_USER);
                        }else {
                            AppContext.showToast("登录成功！");
                            UIHelper.startActivity(LoginActivity.this, MainActivity.createIntent(LoginActivity.this));
                            finish();
                        }
                    } else {
                        // On failure the server message is shown, and the inputs are left as typed
                        // for another try.
                        AppContext.showToast(result.getErrorMessage());
                    }
                }
            });

        }
    }

    @OnClick(R.id.anonymous_login)
    public void anonymousLogin(View view){
        // Anonymous entry opens the main screen without saving any login and without finishing
        // this screen.
        UIHelper.startActivity(this, MainActivity.createIntent(this));
    }


    @OnClick(R.id.login_sign_up_now)
    public void register(View view) {
        UIHelper.showSimpleBack(this, SimpleBackPage.REGISTER);
    }

    @OnClick(R.id.login_forgot_your_password)
    public void forgotPassword(View view) {
        UIHelper.showSimpleBack(this, SimpleBackPage.RESET_PASSWORD);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                cancel();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void cancel()
    {
        finish();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    public static Intent createIntent(Context context){
        return new Intent(context, LoginActivity.class);
    }

    public static Intent createIntent(Context context, String account){
        return new Intent(context, LoginActivity.class);
    }

    /**
     * Lets other screens close the login screen; it does nothing when no instance is alive.
     */
    public static void exit(){
        if (instance != null){
            instance.finish();
        }
    }
}
