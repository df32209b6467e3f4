/*
 * Drives the login, registration, password reset and basic-info screens under Robolectric against
 * the server that ServerTestBase provides. The tests check toasts, dialogs, started intents and
 * the account that AppContext holds. SMS codes are read back through server.smsCode, so forms are
 * filled with the code the server actually issued. Refusals made on the device are asserted at
 * once. Server answers arrive asynchronously and are awaited with waitFor before any assertion.
 */
package com.evmero.pathology;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Register;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.bean.User;
import com.evmero.pathology.ui.LoginActivity;
import com.evmero.pathology.ui.MainActivity;
import com.evmero.pathology.ui.SimpleBackActivity;
import com.evmero.pathology.ui.fragment.DocumentDetailFragment;
import com.evmero.utils.CryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, login, register, reset password, basic info, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestBase {

    @Test
    public void browseWithoutLoginAndPromptForLoginWhereAUserIsNeeded() throws Exception {
        // Guest mode through anonymous_login must give four tabs, with the fourth labelled "讨论".
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.anonymous_login));
        MainActivity main = next(login, MainActivity.class);
        LinearLayout tabs = (LinearLayout) main.findViewById(R.id.main_tabs);
        assertEquals(4, tabs.getChildCount());
        assertEquals("讨论", ((TextView) tabs.getChildAt(3)).getText().toString());

        // A menu action that needs a user must show the login prompt. Its positive button must
        // open LoginActivity, and a good login there must finish that screen.
        shadowOf(main).clickMenuItem(R.id.main_menu_favorites);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        LoginActivity again = next(main, LoginActivity.class);
        submitLogin(again, "13800000000", "123456");
        waitFor(again::isFinishing);
        // the logged-in main screen replaces the guest one below the login
        Intent home = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void loginKeepsTheUserAndTheLastAccount() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submitLogin(login, "13800000000", "123456");
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        AppContext app = AppContext.getInstance();
        assertEquals("1", app.getUid());
        assertEquals("13800000000", app.getUsername());
        assertEquals("张明", app.getLoginUser().getRealname());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000000", ((EditText) again.findViewById(R.id.login_account)).getText().toString());
    }

    @Test
    public void loginRefusalsAreShownAndEmptyFieldsSendNothing() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty fields are refused on the device with a toast. The test treats the fact that no
        // dialog at all has appeared as proof that no request went out.
        submitLogin(login, "", "123456");
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        submitLogin(login, "13800000000", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // A wrong password is refused by the server, so the toast comes later; nothing may be
        // started and no uid stored.
        submitLogin(login, "13800000000", "654321");
        waitFor(() -> "手机号或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(AppContext.getInstance().getUid());
    }

    @Test
    public void registerWithSmsCodeLogsInAndAsksForBasicInfo() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.login_sign_up_now));
        SimpleBackActivity page = next(login, SimpleBackActivity.class);
        // The terms link must open the BROWSER page titled "服务条例". The test fetches its URL and
        // searches the text, so the link must point to a document that is really served.
        click(page.findViewById(R.id.register_services_ordinance));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertPage(SimpleBackPage.BROWSER, browser);
        assertEquals("服务条例", browser.getBundleExtra("BUNDLE_KEY_ARGS").getString(DocumentDetailFragment.BROWSER_TITLE));
        try (InputStream in = new URL(browser.getBundleExtra("BUNDLE_KEY_ARGS").getString(DocumentDetailFragment.BROWSER_URL)).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("患者身份信息"));
        }

        // A successful registration finishes the form, opens PERFECT_USER and leaves the new
        // mobile as the username, which means registering also logs in.
        fillCodeForm(page, "13700000001", "abc123");
        click(page.findViewById(R.id.register));
        waitFor(page::isFinishing);
        assertPage(SimpleBackPage.PERFECT_USER, shadowOf(page).getNextStartedActivity());
        assertEquals("13700000001", AppContext.getInstance().getUsername());
    }

    @Test
    public void registerFormChecksEachFieldAndTheAgreement() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.login_sign_up_now));
        SimpleBackActivity page = next(login, SimpleBackActivity.class);
        View gain = page.findViewById(R.id.register_gain_verification_code);
        View register = page.findViewById(R.id.register);
        // Ten characters keep the code button disabled. Eleven enable it whatever the digits are;
        // the number is only judged on click, where "12345678901" is refused.
        type(page, R.id.register_account, "1370000000");
        assertFalse(gain.isEnabled());
        type(page, R.id.register_account, "12345678901");
        assertTrue(gain.isEnabled());
        click(gain);
        assertEquals("手机号码不正确！", ShadowToast.getTextOfLatestToast());

        // Each row holds account, password, confirmation, code and the expected toast. Every row
        // breaks only the first field still wrong, so the rows fix the check order as account,
        // password, confirmation, code, with only the first failure shown.
        String[][] steps = {
                {"12345678901", "123456", "123456", "", "手机号码不能为空或者不正确！"},
                {"13700000003", "12345", "12345", "", "密码不能为空或者不能少于6位！"},
                {"13700000003", "123456", "123457", "", "确认密码不能为空或者与密码不一致！"},
                {"13700000003", "123456", "123456", "", "验证码不能为空！"}};
        for (String[] s : steps) {
            type(page, R.id.register_account, s[0]);
            type(page, R.id.register_password, s[1]);
            type(page, R.id.register_password_again, s[2]);
            type(page, R.id.register_verification_code, s[3]);
            click(register);
            assertEquals(s[4], ShadowToast.getTextOfLatestToast());
        }
        // No dialog after all four rows shows that none of these refusals reached the server.
        assertNull(ShadowDialog.getLatestDialog());
        // "000000" passes every check on the device, so only the server can refuse it, hence the
        // wait.
        type(page, R.id.register_verification_code, "000000");
        click(register);
        waitFor(() -> "验证码错误！".equals(ShadowToast.getTextOfLatestToast()));

        // The agreement checkbox toggles the register button: one click disables it, a second
        // enables it again.
        click(page.findViewById(R.id.register_agree));
        assertFalse(register.isEnabled());
        click(page.findViewById(R.id.register_agree));
        assertTrue(register.isEnabled());
    }

    @Test
    public void resetPasswordWithSmsCodeThenLogsInWithTheNewOne() throws Exception {
        // The account is first created straight through ApiClient, so only the reset screen is
        // driven through the UI. await blocks on each answer, and the code passed to register is
        // the one the server just issued.
        Register account = new Register();
        account.setMobile("13700000002");
        Answer<Result<Serializable>> sent = new Answer<Result<Serializable>>() {};
        ApiClient.getSmsCode(account, sent);
        sent.await();
        account.setUsername("13700000002");
        // The password is sent as its MD5 hex digest.
        account.setPassword(CryptUtils.md5Digest("123456"));
        account.setCode(server.smsCode("13700000002"));
        Answer<Result<Serializable>> registered = new Answer<Result<Serializable>>() {};
        ApiClient.register(account, registered);
        assertTrue(registered.await().OK());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.login_forgot_your_password));
        SimpleBackActivity page = next(login, SimpleBackActivity.class);
        // The reset form uses the same view ids as registration, so fillCodeForm serves both. A
        // successful reset logs in and opens PERFECT_USER like a new registration.
        fillCodeForm(page, "13700000002", "newpass");
        click(page.findViewById(R.id.register));
        waitFor(page::isFinishing);
        assertPage(SimpleBackPage.PERFECT_USER, shadowOf(page).getNextStartedActivity());
        assertEquals("13700000002", AppContext.getInstance().getUsername());
    }

    /** Forms closed before the server answers: what the server did is kept and nothing else opens. */
    @Test
    public void formsClosedBeforeTheAnswerKeepWhatTheServerDid() throws Exception {
        // Registering through a form closed mid-request must still leave 13700000005 logged in. A
        // PERFECT_USER form closed while saving must still store the real name.
        closeCodeFormTwice(SimpleBackPage.REGISTER, "13700000005", "登录成功，请先完善基本资料！");
        assertEquals("13700000005", AppContext.getInstance().getUsername());
        ActivityController<SimpleBackActivity> form = start(SimpleBackPage.PERFECT_USER, null);
        type(form.get(), R.id.register_realname, "赵强");
        type(form.get(), R.id.register_profession, "病理科医师");
        leaveWhilePending(form, R.id.register, "完善信息成功！");
        assertEquals("赵强", AppContext.getInstance().getLoginUser().getRealname());

        // Logging in as another user first shows that the closed reset form still switches the
        // account to 13700000005 once the server answers.
        login("13800000000", "123456");
        closeCodeFormTwice(SimpleBackPage.RESET_PASSWORD, "13700000005", "登录成功！");
        assertEquals("13700000005", AppContext.getInstance().getUsername());
    }

    @Test
    public void basicInfoIsCheckedSavedAndOpensTheMainScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A user without basic info is sent to PERFECT_USER straight after login. The page title
        // and both empty-field refusals are checked before a full save.
        submitLogin(login, "13900000000", "123456");
        SimpleBackActivity page = next(login, SimpleBackActivity.class);
        assertEquals("完善基本资料", page.getActionBar().getTitle().toString());

        click(page.findViewById(R.id.register));
        assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
        type(page, R.id.register_realname, "李华");
        click(page.findViewById(R.id.register));
        assertEquals("职业不能为空！", ShadowToast.getTextOfLatestToast());
        type(page, R.id.register_profession, "病理科医师");
        click(page.findViewById(R.id.register));
        waitFor(page::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Saving basic info must finish both the form and the login screen below it.
        assertTrue(login.isFinishing());
        assertEquals("李华", AppContext.getInstance().getLoginUser().getRealname());
        // what the next start of the app reads back
        assertTrue(AppContext.get("login_user", "").contains("李华"));

        // Logging in again through the API must return the saved name and profession, so the save
        // reached the server and not only local state.
        User held = login("13900000000", "123456");
        assertEquals("李华", held.getRealname());
        assertEquals("病理科医师", held.getProfession());
    }

    private static void submitLogin(LoginActivity login, String account, String password) {
        type(login, R.id.login_account, account);
        type(login, R.id.login_password, password);
        click(login.findViewById(R.id.login));
    }

    /** Types the mobile, asks for the code, then fills the password twice and the code the server sent. */
    private static void fillCodeForm(Activity page, String mobile, String password) throws Exception {
        // The wait needs both a code held by the server for this mobile and the sent toast, so the
        // code typed below is the one just issued. The button must stay disabled afterwards.
        type(page, R.id.register_account, mobile);
        click(page.findViewById(R.id.register_gain_verification_code));
        waitFor(() -> server.smsCode(mobile) != null && "验证码已发送！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.findViewById(R.id.register_gain_verification_code).isEnabled());
        type(page, R.id.register_password, password);
        type(page, R.id.register_password_again, password);
        type(page, R.id.register_verification_code, server.smsCode(mobile));
    }

    /** Closes the form once while its code is asked for, then once while it is sent with the code. */
    private static void closeCodeFormTwice(SimpleBackPage page, String mobile, String loggedIn) throws Exception {
        // The second form needs the code requested by the first, which the server keeps although
        // the first form was already gone when its answer came.
        ActivityController<SimpleBackActivity> form = start(page, null);
        type(form.get(), R.id.register_account, mobile);
        leaveWhilePending(form, R.id.register_gain_verification_code, "验证码已发送！");
        form = start(page, null);
        type(form.get(), R.id.register_account, mobile);
        type(form.get(), R.id.register_password, "abc123");
        type(form.get(), R.id.register_password_again, "abc123");
        type(form.get(), R.id.register_verification_code, server.smsCode(mobile));
        leaveWhilePending(form, R.id.register, loggedIn);
    }

    private static void leaveWhilePending(ActivityController<SimpleBackActivity> form, int button, String toast) throws Exception {
        // Adapts a button id to the Runnable-taking leaveWhilePending of ServerTestBase.
        leaveWhilePending(form, () -> click(form.get().findViewById(button)), toast);
    }

    private static void assertPage(SimpleBackPage page, Intent intent) {
        assertEquals(SimpleBackActivity.class.getName(), intent.getComponent().getClassName());
        // The page is compared by its int value; a missing extra reads as 0.
        assertEquals(page.getValue(), intent.getIntExtra("BUNDLE_KEY_PAGE", 0));
    }

    /**
     * setText replaces the whole field, so each row of the steps loop overwrites the previous
     * values instead of appending.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
