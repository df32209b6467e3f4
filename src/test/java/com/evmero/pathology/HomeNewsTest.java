/*
 * Exercises the home tab of MainActivity: the ad slider, the lecture block, the paged news list
 * with load-more and refresh, the offline path that falls back to cached data, the header
 * shortcuts and their login gate, and the news detail screen with comments, emoji input, favorites
 * and sharing. Small helpers reach into the activity: home finds the NewIndexFragment, list and
 * adapter reach the ListBaseAdapter under the list's header adapter, slides takes the slider
 * pager, and clickForPage reads the page number a shortcut put in its intent. Shared state the
 * tests change, such as connectivity, the proxy port and allowedCheckReport, is put back in
 * finally blocks.
 */
package com.evmero.pathology;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Window;
import android.webkit.WebView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Comment;
import com.evmero.pathology.bean.News;
import com.evmero.pathology.bean.QueryCommentParams;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.ui.DetailActivity;
import com.evmero.pathology.ui.MainActivity;
import com.evmero.pathology.ui.MainTab;
import com.evmero.pathology.ui.base.ListBaseAdapter;
import com.evmero.pathology.ui.fragment.NewIndexFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeNewsTest extends ServerTestBase {

    private static ListView list(Fragment f) {
        return (ListView) f.getView().findViewById(R.id.listview);
    }

    private static ListBaseAdapter<?> adapter(ListView lv) {
        // The ListView wraps its adapter in a HeaderViewListAdapter; unwrapping it gives the
        // ListBaseAdapter, whose getDataSize and getState count only data rows, not header or
        // footer.
        return (ListBaseAdapter<?>) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    private static ViewPager slides(MainActivity a) {
        // The slider pager is the first child of ad_layout; the tests read its adapter count to
        // see how many slides were built.
        return (ViewPager) ((ViewGroup) a.findViewById(R.id.ad_layout)).getChildAt(0);
    }

    private static int clickForPage(MainActivity a, int id) {
        a.findViewById(id).performClick();
        // -1 comes back when the intent carries no BUNDLE_KEY_PAGE, so a shortcut that started
        // something else fails the comparison instead of matching page 0; each call reads the next
        // recorded intent.
        return shadowOf(a).getNextStartedActivity().getIntExtra("BUNDLE_KEY_PAGE", -1);
    }

    private static NewIndexFragment home(MainActivity a) {
        // The home tab is found by fragment type among all fragments; with none present the test
        // fails with an AssertionError rather than a null pointer later.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewIndexFragment) return (NewIndexFragment) f;
        }
        throw new AssertionError("no home tab");
    }

    @Test
    public void homeTabShowsAdsLectureAndPagedNews() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView lv = list(home(main));
        // The first page holds 20 news rows, and the slider is built with two ads.
        waitFor(() -> adapter(lv).getDataSize() == 20);
        ViewPager pager = slides(main);
        waitFor(() -> pager.getAdapter().getCount() == 2);
        assertEquals("乳腺病变的病理诊断思路", ((TextView) main.findViewById(R.id.lecture_title)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lecture_layout).getVisibility());
        // Row 0 holds the highest-numbered issue (25) and row 24 issue 1, so news arrive newest
        // first across pages.
        assertEquals("病理资讯第25期：病理科质控会议召开", ((News) adapter(lv).getItem(0)).getTitle());

        // load more at the end
        lv.setSelection(lv.getCount() - 1);
        // Idling lets the selection take effect so the last row counts as visible when the scroll
        // listener checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Load-more fires on the scroll state becoming idle at the list's end; calling the
        // listener by hand stands in for the user's scroll finishing.
        shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds only 5 rows (20 + 5 = 25); a page shorter than the first is what
        // leaves the adapter in STATE_NO_MORE.
        waitFor(() -> adapter(lv).getDataSize() == 25);
        assertEquals(ListBaseAdapter.STATE_NO_MORE, adapter(lv).getState());
        assertEquals("病理资讯第1期：数字病理系统上线", ((News) adapter(lv).getItem(24)).getTitle());

        // slider tap opens the ad url in the browser
        pager.getChildAt(0).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        // Action and data are joined into one string so a failure shows both; the slide opens the
        // news item with id 25 through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW + " http://api.pathology.example/html/news?id=25", browser.getAction() + " " + browser.getDataString());

        assertEquals(SimpleBackPage.LECTURE_DETAIL.getValue(), clickForPage(main, R.id.lecture_layout));

        // tapping the shown tab again refreshes: back to the first page
        clickTab(main, MainTab.INDEX);
        // After refresh the count drops from 25 back to 20 and the state returns to
        // STATE_LOAD_MORE, which shows page one was reloaded instead of the old rows being kept.
        waitFor(() -> adapter(lv).getDataSize() == 20);
        assertEquals(ListBaseAdapter.STATE_LOAD_MORE, adapter(lv).getState());
    }

    /** Offline: the news pages and the lecture come from the cache; a failed ads request leaves the default image. */
    @Test
    public void homeTabOfflineUsesCacheOrShowsError() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Binding to port 0 gets a free port; closing it right away leaves a port where nothing
        // listens, so any request proxied there fails to connect.
        ServerSocket closed = new ServerSocket(0);
        String deadPort = String.valueOf(closed.getLocalPort());
        closed.close();
        try {
            // A null active network makes the app treat the device as offline, while the dead
            // proxy port also makes any request that is still sent fail.
            shadowOf(cm).setActiveNetworkInfo(null);
            System.setProperty("http.proxyPort", deadPort);
            MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
            ViewPager pager = slides(empty);
            // With nothing cached yet, the slider falls back to one default slide, the error
            // layout shows and the lecture block stays hidden.
            waitFor(() -> pager.getAdapter().getCount() == 1);
            assertEquals("没有可用的网络", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, empty.findViewById(R.id.error_layout).getVisibility());
            assertEquals(View.GONE, empty.findViewById(R.id.lecture_layout).getVisibility());
            pager.getChildAt(0).performClick();
            // Tapping the default slide must start nothing, since it has no ad behind it.
            assertNull(shadowOf(empty).getNextStartedActivity());

            shadowOf(cm).setActiveNetworkInfo(network);
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The online run waits for both the news page and the lecture block, so both are in
            // the cache before the third run goes offline again.
            waitFor(() -> adapter(list(home(online))).getDataSize() == 20 && online.findViewById(R.id.lecture_layout).isShown());

            shadowOf(cm).setActiveNetworkInfo(null);
            System.setProperty("http.proxyPort", deadPort);
            MainActivity cached = Robolectric.buildActivity(MainActivity.class).setup().get();
            final ListView lv = list(home(cached));
            // Offline again, the list fills with the 20 cached rows and the cached lecture, and
            // the error layout stays hidden because there is data to show.
            waitFor(() -> adapter(lv).getDataSize() == 20);
            assertEquals("病理资讯第25期：病理科质控会议召开", ((News) adapter(lv).getItem(0)).getTitle());
            assertEquals("乳腺病变的病理诊断思路", ((TextView) cached.findViewById(R.id.lecture_title)).getText().toString());
            assertEquals(View.GONE, cached.findViewById(R.id.error_layout).getVisibility());
        } finally {
            // Restored even when an assertion fails, since later tests share the same
            // ConnectivityManager and system property.
            shadowOf(cm).setActiveNetworkInfo(network);
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
    }

    /** The report shortcut asks for a login, then opens the report login until the report account is checked. */
    @Test
    public void homeHeaderShortcuts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cases).performClick();
        // Without a login the cases shortcut only opens a dialog and starts no activity.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        login("13900000000", "123456");
        // Logged in but with allowedCheckReport still false, the cases shortcut leads to
        // REPORT_LOGIN instead of the query.
        assertEquals(SimpleBackPage.REPORT_LOGIN.getValue(), clickForPage(main, R.id.cases));
        assertEquals(SimpleBackPage.DOCUMENT.getValue(), clickForPage(main, R.id.document));
        assertEquals(SimpleBackPage.MEETING.getValue(), clickForPage(main, R.id.meeting));
        // The static flag is set directly to skip the hospital login, and cleared in finally so it
        // cannot leak into other tests.
        AppContext.allowedCheckReport = true;
        try {
            assertEquals(SimpleBackPage.REPORT_QUERY.getValue(), clickForPage(main, R.id.cases));
        } finally {
            AppContext.allowedCheckReport = false;
        }
    }

    /** Opens the first news row of the home tab as the user would. */
    private static DetailActivity openFirstNews() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView lv = list(home(main));
        waitFor(() -> adapter(lv).getDataSize() > 0);
        // List position 1 is data item 0, the issue 25 news that the detail later loads; the
        // position before it belongs to the header added by the wrapping adapter.
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        return next(main, DetailActivity.class);
    }

    @Test
    public void newsDetailPostsCommentAndTogglesFavorite() throws Exception {
        login("13800000000", "123456");
        final DetailActivity detail = openFirstNews();
        final ListView lv = (ListView) detail.findViewById(R.id.listview);
        waitFor(() -> adapter(lv).getDataSize() == 1);
        final TextView count = (TextView) detail.findViewById(R.id.comment_count);
        // The comment count is shown in parentheses and starts at one existing comment.
        assertEquals("(1)", count.getText().toString());
        assertEquals("http://api.pathology.example/html/news?id=25",
                shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());

        // text, two emoji from the panel, the delete cell takes the last emoji off whole
        EditText input = detail.emojiFragment.getEditText();
        input.append("写得好");
        detail.findViewById(R.id.btn_emoji).performClick();
        GridView panel = (GridView) detail.findViewById(R.id.emoji_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Cells 0 and 1 insert two emoji, and cell 20 is the delete cell: it removes the second
        // emoji's whole bracketed code, not just its last character, so only the first code
        // follows the text.
        panel.performItemClick(null, 0, 0);
        panel.performItemClick(null, 1, 1);
        panel.performItemClick(null, 20, 20);
        assertEquals("写得好[微笑]", input.getText().toString());
        detail.findViewById(R.id.btn_send).performClick();
        // Sending posts the comment; once the count reaches (2), the toast, the new row at
        // position 0 and the cleared input are checked.
        waitFor(() -> "(2)".equals(count.getText().toString()));
        assertEquals("评论发表成功", ShadowToast.getTextOfLatestToast());
        assertEquals("写得好[微笑]", ((Comment) adapter(lv).getItem(0)).getContent());
        assertEquals("", input.getText().toString());
        QueryCommentParams q = new QueryCommentParams();
        q.setTid(25);
        Answer<Result<ArrayList<Comment>>> comments = new Answer<Result<ArrayList<Comment>>>() {};
        // The comments are read back through ApiClient directly, outside the UI; await gives the
        // result of the call.
        ApiClient.getComments(q, comments);
        Comment first = comments.await().getData().get(0);
        // The stored comment carries the logged-in user's real name together with the same text.
        assertEquals("张明: 写得好[微笑]", first.getRealname() + ": " + first.getContent());

        // favorite, then unfavorite: the local list and the server's record follow
        MenuItem favorite = shadowOf(detail).getOptionsMenu().findItem(R.id.public_menu_favorite);
        detail.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, favorite);
        // The local favorite is the entry "25" in favorites_news_list.pref, and on the server
        // category 3 holds news favorites, so both are checked after each toggle.
        waitFor(() -> AppContext.isInList("favorites_news_list.pref", "25"));
        assertEquals("取消收藏", favorite.getTitle().toString());
        assertEquals(25, (int) favoriteTids(3).get(0));
        detail.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, favorite);
        waitFor(() -> !AppContext.isInList("favorites_news_list.pref", "25"));
        assertEquals("收藏", favorite.getTitle().toString());
        assertTrue(favoriteTids(3).isEmpty());

        // share by SMS: the text carries the link
        detail.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL,
                shadowOf(detail).getOptionsMenu().findItem(R.id.public_menu_shared));
        // Item 1 of the share dialog is SMS; the started intent wraps the send intent in
        // EXTRA_INTENT, and its text ends with CRLF and the news link.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\r\nhttp://api.pathology.example/html/news?id=25"));
    }

    /** Sending or favoriting asks for a login first; an empty comment is refused; a server refusal keeps the favorite. */
    @Test
    public void newsDetailLoginPromptEmptyCommentAndRefusedUnfavorite() throws Exception {
        // Seeding news 25 as a local favorite makes the detail open with the unfavorite title,
        // although the server holds no such favorite.
        AppContext.putList("favorites_news_list.pref", "25", 999);
        DetailActivity detail = openFirstNews();
        MenuItem favorite = shadowOf(detail).getOptionsMenu().findItem(R.id.public_menu_favorite);
        assertEquals("取消收藏", favorite.getTitle().toString());
        detail.findViewById(R.id.btn_send).performClick();
        assertEquals("该操作需要登录，是否现在登录？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Resetting clears the recorded dialog, so the next check sees only a dialog opened by the
        // favorite tap.
        ShadowAlertDialog.reset();
        detail.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, favorite);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        login("13900000000", "123456");
        detail.findViewById(R.id.btn_send).performClick();
        // Once logged in, an empty input is refused with a toast before any comment request is
        // made.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        detail.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, favorite);
        // The server refuses to remove a favorite it does not have; the title and the local list
        // keep their favorite state, so a refusal changes nothing locally.
        waitFor(() -> "该收藏不存在！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("取消收藏", favorite.getTitle().toString());
        assertTrue(AppContext.isInList("favorites_news_list.pref", "25"));
    }
}
