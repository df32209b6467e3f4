/*
 * Robolectric tests of the pages reached from MainActivity's options menu, each run against the
 * local server that ServerTestBase starts. A test logs in where a page needs a user, picks a menu
 * item, builds the SimpleBackActivity that item started through next, and then reads rows from the
 * ViewPager tabs, clicks them and checks the intents they start. Effects are also checked on the
 * server side, through ApiClient calls or the raw feedbacks table, and area results are handed
 * back to MainActivity with receiveResult to trace both the save and its refusal.
 */
package com.evmero.pathology;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Discussion;
import com.evmero.pathology.bean.Document;
import com.evmero.pathology.bean.Favorites;
import com.evmero.pathology.bean.HttpRequestDataBase;
import com.evmero.pathology.bean.News;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.bean.User;
import com.evmero.pathology.ui.DetailActivity;
import com.evmero.pathology.ui.MainActivity;
import com.evmero.pathology.ui.SimpleBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My favorites, my discussions, feedback and my area, opened from MainActivity's menu. */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest extends ServerTestBase {

    /**
     * Builds a new instance through create to resume on every call; tests use more than one, such
     * as to reopen a page online.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Picks a main menu item and opens the page it starts. */
    private static SimpleBackActivity openFromMenu(MainActivity main, int itemId) throws Exception {
        // The menu item starts the page, so next picks up that intent and fails if the item starts
        // some other class.
        shadowOf(main).clickMenuItem(itemId);
        return next(main, SimpleBackActivity.class);
    }

    /** The list of a tab after its first page arrived. */
    private static ListView tab(SimpleBackActivity page, int index) throws Exception {
        final ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
        // Switching first makes the pager create the tab's fragment; the idle lets the switch run
        // before the fragment is asked for.
        pager.setCurrentItem(index);
        idle();
        // getView is read from the returned fragment, so the fragment must already be created and
        // attached by the idle above, or this throws NullPointerException.
        Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        final ListView list = (ListView) tab.getView().findViewById(R.id.listview);
        // An empty tab still returns here with one row, which titles reads as an empty list.
        waitFor(() -> list.getAdapter().getCount() > 0);   // the rows and the footer, or the no-data footer alone
        return list;
    }

    /** The titles that the rows show (the footer row left out). */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // Stops one short of getCount because the last item is the footer; with only the no-data
        // footer the loop runs zero times.
        for (int i = 0; i < adapter.getCount() - 1; i++) {
            // getView with a null convertView builds a fresh row, so titles are read even for rows
            // that are not on screen.
            titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static void click(ListView list, int position) {
        // Passes the position as the id as well; performItemClick calls the list's item click
        // listener with the row built here.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void favoriteMadeInDetailShowsInItsTabAndOpensTheDetail() throws Exception {
        login("13900000000", "123456");
        // The document tab, index 2, starts empty for this user, so the document favorite found
        // later is the one made below.
        assertEquals(Collections.emptyList(), titles(tab(openFromMenu(main(), R.id.main_menu_favorites), 2)));
        Document document = new Document();
        document.setId(3);
        document.setTitle("Lung adenocarcinoma classification review");
        document.setUrl("http://api.pathology.example/html/literature?id=3");
        Bundle args = new Bundle();
        // The detail page reads the Document under its simple class name, the same key the
        // favorites tab uses when it opens one, as checked below.
        args.putSerializable(Document.class.getSimpleName(), document);
        SimpleBackActivity detail = open(SimpleBackPage.DOCUMENT_DETAIL, args);
        Menu menu = shadowOf(detail).getOptionsMenu();
        // Selecting the item through the activity runs the same handler a tap on the favorite
        // action would; the toast below says the favorite succeeded.
        detail.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.public_menu_favorite));
        waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        Favorites news = new Favorites();
        news.setCategory(3);
        news.setTid(7);
        news.setTitle("病理资讯第7期");
        news.setUrl("http://api.pathology.example/html/news?id=7");
        Answer<Result<Integer>> added = new Answer<Result<Integer>>() {};
        // The news favorite, category 3 and tid 7, is added straight through ApiClient, without a
        // news page.
        ApiClient.favorite(news, added);
        // Waiting makes sure the server has stored it before the favorites page below loads.
        added.await();

        SimpleBackActivity favorites = openFromMenu(main(), R.id.main_menu_favorites);   // online: not the page cached above
        ListView documents = tab(favorites, 2);
        assertEquals(Collections.singletonList(document.getTitle()), titles(documents));
        // The row's category label reads 文献 (literature) for this favorite.
        assertEquals("文献", ((TextView) documents.getAdapter().getView(0, null, documents).findViewById(R.id.category)).getText().toString());
        click(documents, 0);
        // Read at once, without waitFor, so the click must already have started the activity.
        Intent opened = shadowOf(favorites).getNextStartedActivity();
        // The document detail is a SimpleBackActivity page; 0 is the default when the extra is
        // missing, which fails the check.
        assertEquals(SimpleBackPage.DOCUMENT_DETAIL.getValue(), opened.getIntExtra("BUNDLE_KEY_PAGE", 0));
        Document shown = (Document) opened.getBundleExtra("BUNDLE_KEY_ARGS").getSerializable(Document.class.getSimpleName());
        assertEquals(3, shown.getId());
        // The id and URL come back from the favorite the server stored, not from the Document
        // object built above.
        assertEquals(document.getUrl(), shown.getUrl());

        ListView newsTab = tab(favorites, 3);
        assertEquals(Collections.singletonList(news.getTitle()), titles(newsTab));
        click(newsTab, 0);
        opened = shadowOf(favorites).getNextStartedActivity();
        // A news favorite opens DetailActivity instead, with a display type and a News under its
        // simple class name whose id is the favorite's tid, 7.
        assertEquals(DetailActivity.DISPLAY_NEWS, opened.getIntExtra("BUNDLE_KEY_DISPLAY_TYPE", -1));
        assertEquals(7, ((News) opened.getSerializableExtra(News.class.getSimpleName())).getId());
    }

    @Test
    public void createdAndReviewedDiscussionsListTheUsersOwn() throws Exception {
        login("13800000000", "123456");
        SimpleBackActivity page = openFromMenu(main(), R.id.main_menu_discussion);
        ListView created = tab(page, 0);
        // The server's seed gives this user three created discussions; assertEquals on lists also
        // checks their order.
        assertEquals(Arrays.asList("乳腺穿刺标本如何判断浸润？", "Ki-67计数方法讨论", "胃早癌ESD标本取材"), titles(created));
        ListView reviewed = tab(page, 1);
        assertEquals(Collections.singletonList("乳腺穿刺标本如何判断浸润？"), titles(reviewed));

        click(reviewed, 0);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        // The reviewed row opens DetailActivity with the Discussion whose id is 1.
        assertEquals(1, ((Discussion) opened.getSerializableExtra(Discussion.class.getSimpleName())).getId());
    }

    @Test
    public void feedbackIsRefusedWhenEmptyAsksBeforeDiscardAndIsStored() throws Exception {
        // No login here: the feedback page is used without a user.
        SimpleBackActivity page = openFromMenu(main(), R.id.main_menu_feedback);
        EditText content = (EditText) page.findViewById(R.id.feedback_content);
        // Empty content is refused with the toast that content cannot be empty; row 0 on the
        // server later holds the text sent after, so this submit stored nothing.
        click(page.findViewById(R.id.feedback_submit_btn));
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());

        content.setText("列表加载太慢");
        // The clean button empties the field, and the cleared text is never sent either.
        click(page.findViewById(R.id.feedback_clean_btn));
        assertEquals("", content.getText().toString());

        content.setText("希望增加病例检索");
        // Back with unsaved text shows a confirm dialog instead of finishing; its negative button
        // keeps the page and the text, which is then submitted.
        page.onBackPressed();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        click(prompt.findViewById(R.id.btn_negative));
        // Both must be false: the dialog is closed and the page has not begun finishing.
        assertFalse(prompt.isShowing() || page.isFinishing());

        click(page.findViewById(R.id.feedback_submit_btn));
        // The page finishes only after the server answers, so this wait covers the round trip.
        waitFor(() -> page.isFinishing());
        assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        assertEquals("希望增加病例检索", serverRows("feedbacks").get(0).getString("content"));

        // Built with start so the controller is kept and leaveWhilePending can destroy the page
        // while the submit is pending.
        ActivityController<SimpleBackActivity> closed = start(SimpleBackPage.FEEDBACK, null);
        ((EditText) closed.get().findViewById(R.id.feedback_content)).setText("页面关闭后的反馈");
        // The success toast must still appear after the page is gone, and the page must open
        // nothing.
        leaveWhilePending(closed, () -> click(closed.get().findViewById(R.id.feedback_submit_btn)), "提交成功，感谢您的反馈！");
        // Row 1 holds the text sent from the closed page, so the request was completed despite the
        // destroy.
        assertEquals("页面关闭后的反馈", serverRows("feedbacks").get(1).getString("content"));
    }

    @Test
    public void areaSelectorReturnsThePickedDistrictWhichMainActivitySavesAndPreselects() throws Exception {
        // Logs in first because MainActivity saves the chosen area for this user on the server.
        login("13800000000", "123456");
        MainActivity main = main();
        SimpleBackActivity page = openAreaSelector(main);
        Spinner province = (Spinner) page.findViewById(R.id.province);
        Spinner city = (Spinner) page.findViewById(R.id.city);
        // Picks by label rather than position so the province order does not matter; a missing
        // label gives indexOf -1.
        province.setSelection(Arrays.asList(adapterItems(province)).indexOf("上海市"));
        // Idle lets the province selection listener run and refill the city spinner.
        idle();
        // City items read as province, a dot, then district; picking index 1 below gives 徐汇区.
        assertArrayEquals(new Object[]{"上海市.黄浦区", "上海市.徐汇区"}, adapterItems(city));
        city.setSelection(1);
        click(page.findViewById(R.id.select));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("上海市", result.getStringExtra("province"));
        // The result joins with hyphens instead of the dot the items use: city is
        // province-district and area is province followed by that city, as 上海市-上海市-徐汇区.
        assertEquals("上海市-徐汇区", result.getStringExtra("city"));
        assertEquals("上海市-上海市-徐汇区", result.getStringExtra("area"));

        // page.getIntent() is the request the menu started, which receiveResult uses to find the
        // request code; MainActivity then sends the area and toasts that the profile was saved.
        shadowOf(main).receiveResult(page.getIntent(), Activity.RESULT_OK, result);
        waitFor(() -> "资料已保存！".equals(ShadowToast.getTextOfLatestToast()));
        Answer<Result<User>> stored = new Answer<Result<User>>() {};
        // Reads the user back from the server to confirm the stored area, not only the local copy.
        ApiClient.queryUser(new HttpRequestDataBase(), stored);
        assertEquals("上海市-上海市-徐汇区", stored.await().getData().getArea());

        // Reopening the selector preselects the saved province and district from the logged-in
        // user's area.
        page = openAreaSelector(main);
        assertEquals("上海市", ((Spinner) page.findViewById(R.id.province)).getSelectedItem());
        assertEquals("上海市.徐汇区", ((Spinner) page.findViewById(R.id.city)).getSelectedItem());
    }

    @Test
    public void areaRefusedByTheServerIsNotKept() throws Exception {
        User gone = new User();   // e.g. registered before the back end lost its accounts
        gone.setUid("999");
        gone.setArea("北京市-北京市-东城区");
        // Saved straight into AppContext without a server login, so the app sees a logged-in user
        // whose uid 999 the server then refuses with the please-log-in-first toast.
        AppContext.getInstance().saveLoginInfo(gone);
        MainActivity main = main();
        SimpleBackActivity page = openAreaSelector(main);
        Spinner province = (Spinner) page.findViewById(R.id.province);
        province.setSelection(Arrays.asList(adapterItems(province)).indexOf("上海市"));
        idle();
        // Only the province changes; the city stays at whatever the spinner selected after the
        // province change.
        click(page.findViewById(R.id.select));
        shadowOf(main).receiveResult(page.getIntent(), Activity.RESULT_OK, shadowOf(page).getResultIntent());
        waitFor(() -> "请先登录！".equals(ShadowToast.getTextOfLatestToast()));
        // The local user keeps the old area, so the app changes it only when the server accepts.
        assertEquals("北京市-北京市-东城区", AppContext.getInstance().getLoginUser().getArea());
    }

    private static SimpleBackActivity openAreaSelector(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.main_menu_area);
        // The area item is started for a result, so its intent comes from the for-result queue,
        // not from getNextStartedActivity.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        SimpleBackActivity page = Robolectric.buildActivity(SimpleBackActivity.class, request).setup().get();
        // Idle lets the spinners fill before the caller reads them.
        idle();
        return page;
    }

    private static Object[] adapterItems(Spinner spinner) {
        // getItemAtPosition reads from the spinner's adapter, so this lists every choice, not just
        // the shown one.
        Object[] items = new Object[spinner.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = spinner.getItemAtPosition(i);
        }
        return items;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}
