/*
 * Exercises the cases tab and the case pages under Robolectric with native graphics against the
 * server's seeded data. It covers list rows, the category grid, search, favorites and the case
 * detail with its slides and correction form. Favorites are checked both on the server and in a
 * local preference list. The rows helper waits until the adapter holds the expected count plus a
 * footer, then idles the looper, so row views exist before getChildAt is read.
 */
package com.evmero.pathology;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.evmero.pathology.bean.Service;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.ui.ImagePreviewActivity;
import com.evmero.pathology.ui.MainActivity;
import com.evmero.pathology.ui.MainTab;
import com.evmero.pathology.ui.SimpleBackActivity;
import com.evmero.pathology.ui.fragment.CasesListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cases list, categories, search, row favorite; the case detail, slides, favorite menu, correction. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CasesTest extends ServerTestBase {

    /**
     * Name of the AppContext list that remembers favorited case ids on the device; tests check it
     * alongside the server's favorites.
     */
    private static final String FAVORITES = "favorites_cases_list.pref";

    @Test
    public void listCategoryListAndSearch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickTab(main, MainTab.CASES);
        // The cases tab's view is found by scanning the attached fragments for a
        // CasesListFragment.
        View casesTab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CasesListFragment) casesTab = fragment.getView();
        }
        ListView list = rows(casesTab, 6);
        View first = list.getChildAt(0);
        assertEquals("乳腺浸润性导管癌一例", text(first, R.id.title));
        assertEquals("35", text(first, R.id.views));
        assertEquals("示例医院", text(first, R.id.origin));
        assertEquals("2015-12-12", text(first, R.id.date));
        assertEquals(View.VISIBLE, first.findViewById(R.id.top).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.image_1).getVisibility());
        // The first row shows its top marker and first image, while the second image slot is
        // INVISIBLE rather than GONE, so it keeps its space in the row.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.image_2).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.top).getVisibility());

        shadowOf(main).clickMenuItem(R.id.cases_category);
        Activity category = next(main, SimpleBackActivity.class);
        GridView grid = (GridView) ((ViewGroup) category.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(16, grid.getAdapter().getCount());
        // Item 7 of the 16 categories opens "乳腺病理" with one case. That page offers search but not
        // the category menu.
        grid.performItemClick(grid.getChildAt(7), 7, 7);
        Activity breast = next(category, SimpleBackActivity.class);
        assertEquals("乳腺病理", breast.getActionBar().getTitle());
        ListView breastList = rows(breast, 1);
        assertEquals("乳腺浸润性导管癌一例", text(breastList.getChildAt(0), R.id.title));
        assertNotNull(shadowOf(breast).getOptionsMenu().findItem(R.id.search));
        assertNull(shadowOf(breast).getOptionsMenu().findItem(R.id.cases_category));

        shadowOf(breast).clickMenuItem(R.id.search);
        Activity search = next(breast, SimpleBackActivity.class);
        SearchView searchView = (SearchView) shadowOf(search).getOptionsMenu().findItem(R.id.search_content).getActionView();
        // Passing true submits the query at once; "胃肠" must find exactly one case.
        searchView.setQuery("胃肠", true);
        ListView found = rows(search, 1);
        assertEquals("胃肠道间质瘤一例", text(found.getChildAt(0), R.id.title));
    }

    @Test
    public void detailShowsCaseAndCorrectionIsStored() throws Exception {
        login("13800000000", "123456");
        Activity cases = open(SimpleBackPage.CASES_LIST, null);
        ListView list = rows(cases, 6);
        list.performItemClick(list.getChildAt(1), 1, 1);
        final Activity detail = next(cases, SimpleBackActivity.class);
        final ViewPager slides = (ViewPager) ((ViewGroup) detail.findViewById(R.id.cases_images)).getChildAt(0);
        // The slides load asynchronously, so the test waits until the pager holds two pages.
        waitFor(() -> slides.getAdapter().getCount() == 2);
        assertEquals("肺硬化性肺泡细胞瘤一例", detail.getActionBar().getTitle());
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data
                .contains("肺硬化性肺泡细胞瘤一例，临床资料从略"));

        idle();
        slides.getChildAt(0).performClick(); // the seed's slides share one URL, so each opens at index 0
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(0, preview.getIntExtra("index", -1));
        assertEquals(2, preview.getStringArrayExtra("urls").length);

        detail.findViewById(R.id.correction).performClick();
        final Activity correction = next(detail, SimpleBackActivity.class);
        correction.findViewById(R.id.feedback_submit_btn).performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        idle(); // the button takes clicks again once its debounce has run
        ((EditText) correction.findViewById(R.id.feedback_content)).setText("第二张图为免疫组化");
        correction.findViewById(R.id.feedback_submit_btn).performClick();
        waitFor(() -> correction.isFinishing());
        assertEquals("纠错已提交，谢谢！", ShadowToast.getTextOfLatestToast());
        boolean stored = false;
        // casesId is compared through String.valueOf so both a number and a string match. The
        // realname column is expected to hold the login mobile.
        for (Map<String, Object> row : serverRows("corrections")) {
            stored |= "2".equals(String.valueOf(row.get("casesId"))) && "第二张图为免疫组化".equals(row.get("content"))
                    && "13800000000".equals(row.get("realname"));
        }
        assertTrue(stored);

        // A second correction form is rebuilt from the same intent and closed while its submit is
        // pending; the thanks toast must still appear.
        ActivityController<SimpleBackActivity> closed = Robolectric.buildActivity(SimpleBackActivity.class, correction.getIntent()).setup();
        ((EditText) closed.get().findViewById(R.id.feedback_content)).setText("页面关闭后的纠错");
        leaveWhilePending(closed, () -> click(closed.get().findViewById(R.id.feedback_submit_btn)), "纠错已提交，谢谢！");
    }

    @Test
    public void favoriteOnInTheListThenOffInTheDetail() throws Exception {
        login("13900000000", "123456");
        // Category 16 holds one case, id 6. Favoriting it from the row must select the view and
        // record id 6 both in the local list and on the server through favoriteTids.
        Activity cases = open(SimpleBackPage.CASES_LIST, service(16, "分子病理"));
        ListView list = rows(cases, 1);
        final View favorite = list.getChildAt(0).findViewById(R.id.favorite);
        favorite.performClick();
        waitFor(() -> favorite.isSelected());
        assertTrue(AppContext.isInList(FAVORITES, "6"));
        assertTrue(favoriteTids(0).contains(6));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = next(cases, SimpleBackActivity.class);
        final MenuItem item = shadowOf(detail).getOptionsMenu().findItem(R.id.public_menu_favorite);
        assertTrue(item.isChecked());
        assertEquals("取消收藏", item.getTitle());
        // The item is fired through onMenuItemSelected with the options-panel feature id.
        // Unfavoriting must uncheck it and clear id 6 in both places.
        detail.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        waitFor(() -> !item.isChecked());
        assertEquals("已取消收藏！", ShadowToast.getTextOfLatestToast());
        assertFalse(AppContext.isInList(FAVORITES, "6"));
        assertFalse(favoriteTids(0).contains(6));
    }

    @Test
    public void favoriteAndCorrectionAskForLoginFirst() throws Exception {
        // Without a login, the row's favorite must show the login prompt and stay unselected, and
        // the correction button must start nothing.
        Activity cases = open(SimpleBackPage.CASES_LIST, service(4, "消化系统"));
        ListView list = rows(cases, 1);
        list.getChildAt(0).findViewById(R.id.favorite).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(list.getChildAt(0).findViewById(R.id.favorite).isSelected());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = next(cases, SimpleBackActivity.class);
        detail.findViewById(R.id.correction).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void refusedUnfavoriteKeepsTheRowFavorite() throws Exception {
        login("13900000000", "123456");
        // the list file is not per user: another user's favorite of case 5 is remembered here
        AppContext.putList(FAVORITES, "5", 999);
        Activity cases = open(SimpleBackPage.CASES_LIST, service(13, "皮肤病理"));
        final View favorite = rows(cases, 1).getChildAt(0).findViewById(R.id.favorite);
        // The local list alone makes the row show as favorited before any click.
        assertTrue(favorite.isSelected());
        favorite.performClick();
        // The server refuses because the favorite is not this user's. Both the selected state and
        // the local entry must survive, so a refusal changes neither.
        waitFor(() -> "该收藏不存在！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(favorite.isSelected());
        assertTrue(AppContext.isInList(FAVORITES, "5"));
    }

    private static Bundle service(int id, String name) {
        // Packs a category for CASES_LIST as a Parcelable Service under its simple class name.
        Bundle args = new Bundle();
        args.putParcelable(Service.class.getSimpleName(), new Service(id, name));
        return args;
    }

    private static ListView rows(Activity activity, int count) throws Exception {
        return rows(activity.getWindow().getDecorView(), count);
    }

    /** Waits for the list to hold the count of rows (plus its footer) and lays them out. */
    private static ListView rows(View root, final int count) throws Exception {
        final ListView list = (ListView) root.findViewById(R.id.listview);
        // count + 1 because the adapter also counts a footer row. The following idle lets layout
        // create the row views that getChildAt reads.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count + 1);
        idle();
        return list;
    }

    private static void idle() {
        // Advances the main looper clock by 300 ms and runs what falls due, which covers delayed
        // posts such as the submit button's debounce.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
