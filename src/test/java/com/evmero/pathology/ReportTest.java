/*
 * Tests the medical report flow: the hospital account login page, the query page with its barcode,
 * time and name tabs, the report lists each query opens and the report page a row opens.
 * AppContext.allowedCheckReport is a static flag that a successful hospital login sets and the
 * home cases shortcut reads, so it is cleared before and after every test. Helpers drive the query
 * page like a user: page clicks a tab and returns that tab's fragment view, query fills and
 * submits a text tab and returns the started intent, pickDate goes through the DatePickerDialog,
 * and rows and barcodes build the list page and wait for its rows.
 */
package com.evmero.pathology;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.LoginHospitalParams;
import com.evmero.pathology.bean.MedicalReport;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.ui.MainActivity;
import com.evmero.pathology.ui.SimpleBackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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

@RunWith(RobolectricTestRunner.class)
public class ReportTest extends ServerTestBase {

    /**
     * The same method runs before and after every test, so no test starts or ends with the flag
     * set.
     */
    @Before
    @After
    public void resetReportLogin() {
        AppContext.allowedCheckReport = false;
    }

    /** Home "cases" -> REPORT_LOGIN; the right pair opens REPORT_QUERY, keeps the account; the shortcut then skips the login. */
    @Test
    public void hospitalLoginOpensQueryAndKeepsAccount() throws Exception {
        login("13800000000", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.cases));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // With a user login but no hospital login, the cases shortcut starts REPORT_LOGIN.
        assertEquals(SimpleBackPage.REPORT_LOGIN.getValue(), intent.getIntExtra("BUNDLE_KEY_PAGE", 0));

        SimpleBackActivity page = Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.medical_report_query_account)).setText("hospital01");
        ((EditText) page.findViewById(R.id.medical_report_query_password)).setText("123456");
        click(page.findViewById(R.id.medical_report_login));
        // On the right pair the login page finishes, sets the flag and starts REPORT_QUERY.
        waitFor(() -> page.isFinishing());
        assertTrue(AppContext.allowedCheckReport);
        assertEquals(SimpleBackPage.REPORT_QUERY.getValue(),
                shadowOf(page).getNextStartedActivity().getIntExtra("BUNDLE_KEY_PAGE", 0));

        // a page closed before the answer keeps the login and opens nothing
        AppContext.allowedCheckReport = false;
        ActivityController<SimpleBackActivity> closed = start(SimpleBackPage.REPORT_LOGIN, null);
        ((EditText) closed.get().findViewById(R.id.medical_report_query_password)).setText("123456");
        leaveWhilePending(closed, () -> click(closed.get().findViewById(R.id.medical_report_login)));
        waitFor(() -> AppContext.allowedCheckReport);
        // The answer still sets the flag after the page is gone, but the closed page starts no
        // query.
        assertNull(shadowOf(closed.get()).getNextStartedActivity());

        SimpleBackActivity again = Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
        // A fresh login page comes up with the kept account already filled in.
        assertEquals("hospital01", ((EditText) again.findViewById(R.id.medical_report_query_account)).getText().toString());
        // With the flag now set, the shortcut skips the login page and starts REPORT_QUERY.
        click(main.findViewById(R.id.cases));
        assertEquals(SimpleBackPage.REPORT_QUERY.getValue(),
                shadowOf(main).getNextStartedActivity().getIntExtra("BUNDLE_KEY_PAGE", 0));
    }

    /** Empty account / password are refused with their toasts; a wrong pair shows the server's message. */
    @Test
    public void hospitalLoginRefusals() throws Exception {
        SimpleBackActivity page = open(SimpleBackPage.REPORT_LOGIN, null);
        EditText account = (EditText) page.findViewById(R.id.medical_report_query_account);
        EditText password = (EditText) page.findViewById(R.id.medical_report_query_password);
        View button = page.findViewById(R.id.medical_report_login);
        // The account is checked first: with it empty, the password toast never appears.
        account.setText("");
        click(button);
        assertEquals("查询帐号不能为空！", ShadowToast.getTextOfLatestToast());
        account.setText("hospital01");
        click(button);
        assertEquals("查询密码不能为空！", ShadowToast.getTextOfLatestToast());
        // Only with both fields filled does a request go out; a wrong pair shows the server's
        // message, leaves the flag false and keeps the page open.
        password.setText("654321");
        click(button);
        waitFor(() -> "查询帐号或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppContext.allowedCheckReport);
        assertFalse(page.isFinishing());
    }

    /** Each query tab opens REPORT_LIST with its catalog; the list shows the matching reports; a row opens the report page. */
    @Test
    public void eachQueryKindListsItsReports() throws Exception {
        // The hospital login is made through the API directly, so the query and list requests that
        // follow run without going through the login page.
        hospitalLogin();
        SimpleBackActivity query = open(SimpleBackPage.REPORT_QUERY, null);

        Intent byBarcode = query(query, 0, "1512000101");
        // Tab 0 queries by barcode; the list intent carries catalog 0 in its BUNDLE_KEY_ARGS
        // bundle.
        assertEquals(0, byBarcode.getBundleExtra("BUNDLE_KEY_ARGS").getInt("BUNDLE_KEY_CATALOG"));
        SimpleBackActivity list = Robolectric.buildActivity(SimpleBackActivity.class, byBarcode).setup().get();
        ListView rows = rows(list);
        assertEquals(2, rows.getAdapter().getCount());   // the one report and the footer
        View row = rows.getAdapter().getView(0, null, rows);
        // texts joins the row's six fields with single spaces, so the whole row is compared in one
        // assertion.
        assertEquals("1512000101 王芳 45岁 2015-12-01 10:30 李华 乳腺肿物", texts(row, R.id.barcode, R.id.name,
                R.id.age, R.id.time, R.id.doctor, R.id.sample));
        rows.performItemClick(row, 0, 0);
        SimpleBackActivity browser = next(list, SimpleBackActivity.class);
        String url = shadowOf((WebView) browser.getSupportFragmentManager()
                .findFragmentById(android.R.id.content).getView()).getLastLoadedUrl();
        // Robolectric's WebView only records the URL, so the page body is fetched directly;
        // Scanner with the \A delimiter reads it as one token.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("乳腺纤维腺瘤"));
        }

        Intent byName = query(query, 2, "王芳");
        assertEquals(2, byName.getBundleExtra("BUNDLE_KEY_ARGS").getInt("BUNDLE_KEY_CATALOG"));
        // Tab 2 queries by name and carries catalog 2; the two matching reports come newest first.
        assertEquals("1512000101 1509000303", barcodes(byName));

        ViewGroup byTime = page(query, 1);
        // Months are zero-based in DatePickerDialog, so 8 and 11 become September and December, as
        // the formatted fields show.
        pickDate(byTime.findViewById(R.id.medical_report_query_begin_time), 2015, 8, 1);
        pickDate(byTime.findViewById(R.id.medical_report_query_end_time), 2015, 11, 1);
        assertEquals("2015-09-01 2015-12-01", texts(byTime, R.id.medical_report_query_begin_time,
                R.id.medical_report_query_end_time));
        click(byTime.findViewById(R.id.medical_report_query));
        Intent timeList = shadowOf(query).getNextStartedActivity();
        assertEquals(1, timeList.getBundleExtra("BUNDLE_KEY_ARGS").getInt("BUNDLE_KEY_CATALOG"));
        // The time tab carries catalog 1, and the three reports in that range come newest first.
        assertEquals("1512000101 1511000202 1509000303", barcodes(timeList));
    }

    /** Coming back to the time tab opens no date picker by itself (the tab tells the page); an empty barcode is
     * refused; the time query needs both dates, begin not after end, at most three months. */
    @Test
    public void queryRules() throws Exception {
        SimpleBackActivity query = open(SimpleBackPage.REPORT_QUERY, null);
        // Focusing the begin field makes it the view that gets focus back when tab 1 returns; the
        // null dialog check then proves that focus alone opens no picker.
        page(query, 1).findViewById(R.id.medical_report_query_begin_time).requestFocus();
        page(query, 0).findViewById(R.id.query_input).requestFocus();
        page(query, 1);   // the pager hands the focus back to the begin date
        assertNull(ShadowDialog.getLatestDialog());
        // A lone space counts as empty: the query is refused with a toast and starts nothing, so
        // the helper returns null.
        assertNull(query(query, 0, " "));
        assertEquals("请输入条形码", ShadowToast.getTextOfLatestToast());

        ViewGroup byTime = page(query, 1);
        TextView begin = (TextView) byTime.findViewById(R.id.medical_report_query_begin_time);
        TextView end = (TextView) byTime.findViewById(R.id.medical_report_query_end_time);
        // The three refused pairs: a missing end date, a begin one day after the end, and
        // 2015-08-31 to 2015-12-01, one day longer than the 2015-09-01 to 2015-12-01 range
        // accepted before.
        String[][] cases = {{"2015-09-01", "", "请设置正确的查询日期！"}, {"2015-12-02", "2015-12-01", "开始日期不能大于截至日期！"},
                {"2015-08-31", "2015-12-01", "最多只能查询3个月的记录"}};
        for (String[] c : cases) {
            begin.setText(c[0]);
            end.setText(c[1]);
            click(byTime.findViewById(R.id.medical_report_query));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // Each refused query must start no list page.
            assertNull(shadowOf(query).getNextStartedActivity());
        }
    }

    private static void hospitalLogin() throws Exception {
        LoginHospitalParams params = new LoginHospitalParams();
        params.setAccount("hospital01");
        params.setPassword("123456");
        Answer<Result<Serializable>> answer = new Answer<Result<Serializable>>() {};
        ApiClient.loginHospital(params, answer);
        assertTrue(answer.await().OK());
    }

    /** Clicks the tab and answers the page's view, as the ViewPager shows it. */
    private static ViewGroup page(SimpleBackActivity query, int tab) {
        // Child 0 of the tab strip holds one view per tab, indexed in tab order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) query.findViewById(R.id.pager_tabstrip)).getChildAt(0);
        click(strip.getChildAt(tab));
        Fragment pager = query.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The tab fragments live in the content fragment's child manager; indexing by tab assumes
        // that list keeps tab order.
        return (ViewGroup) pager.getChildFragmentManager().getFragments().get(tab).getView();
    }

    private static Intent query(SimpleBackActivity query, int tab, String input) {
        ViewGroup page = page(query, tab);
        ((EditText) page.findViewById(R.id.query_input)).setText(input);
        click(page.findViewById(R.id.medical_report_query));
        // Returns null when the submit started nothing, which is how callers see a refused query.
        return shadowOf(query).getNextStartedActivity();
    }

    private static void pickDate(View field, int year, int month, int day) {
        click(field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        // updateDate alone only moves the picker; the positive button is what writes the date into
        // the field.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static ListView rows(SimpleBackActivity list) throws Exception {
        final ListView rows = (ListView) list.findViewById(R.id.listview);
        // The footer is always a row, so a count above 1 means at least one report has arrived.
        waitFor(() -> rows.getAdapter().getCount() > 1);
        return rows;
    }

    private static String barcodes(Intent intent) throws Exception {
        ListView rows = rows(Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get());
        StringBuilder sb = new StringBuilder();
        // The last adapter row is the footer, so the loop stops one short of the count.
        for (int i = 0; i < rows.getAdapter().getCount() - 1; i++) {
            sb.append(i == 0 ? "" : " ").append(((MedicalReport) rows.getAdapter().getItem(i)).getBarcode());
        }
        return sb.toString();
    }

    private static String texts(View root, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            // No separator goes before the first text, so the result has single spaces between
            // values only.
            sb.append(sb.length() == 0 ? "" : " ").append(((TextView) root.findViewById(id)).getText());
        }
        return sb.toString();
    }
}
