/*
 * Covers the lectures tab of MainActivity and its pages: the list and its catalog picker, search,
 * the login-gated detail page with its favorite toggle, and the refusal shown for a lecture id the
 * server lacks. openLectures stores the controller and activity in fields, so each test sends menu
 * items to the same main screen and reads the activities it starts. grid walks a view tree depth
 * first and returns the first GridView whose adapter has the given number of cells.
 */
package com.evmero.pathology;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ListView;
import android.webkit.WebView;

import com.evmero.pathology.bean.Lecture;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.ui.MainActivity;
import com.evmero.pathology.ui.MainTab;
import com.evmero.pathology.ui.SimpleBackActivity;
import com.evmero.pathology.ui.fragment.LectureFragment;
import com.evmero.pathology.ui.widget.PagerSlidingTabStrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.evmero.pathology.DocumentMeetingTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LectureTest extends ServerTestBase {

    /**
     * Both fields are set by openLectures and hold the main screen the current test works on.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    /** The lectures tab: lists page 0, the catalog picker reloads it for the picked category. */
    @Test
    public void catalogPickReloadsListForCategory() throws Exception {
        View lectures = openLectures();
        final ListView list = (ListView) lectures.findViewById(R.id.listview);
        waitFor(() -> titles(list).size() == 4);
        coverWithAnotherMain(screen, MainTab.LECTURE);   // the picker still works on this screen
        // The first three rows show the top marker and the fourth hides it.
        for (int i = 0; i < 4; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.top).getVisibility());
        }

        // A RoboMenuItem stands in for the action-bar item; the test reads its title afterwards to
        // see which catalog name was picked.
        RoboMenuItem catalog = new RoboMenuItem(R.id.lecture_catelog);
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, catalog);
        View overlay = lectures.findViewById(R.id.extended_layout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Idling lets the overlay lay out its tab strip and grids before a tab is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        PagerSlidingTabStrip strip = (PagerSlidingTabStrip) overlay.findViewById(R.id.pager_tabstrip);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second tab's grid has 13 cells; the wanted grid is found by that count.
        GridView diagnosis = grid(overlay, 13);
        diagnosis.performItemClick(null, 7, 7);   // 乳腺病理, category 8
        // Picking a cell hides the overlay, renames the menu item and reloads the list with only
        // the matching lecture.
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("乳腺病理", catalog.getTitle());
        waitFor(() -> titles(list).equals(Arrays.asList("乳腺病变的病理诊断思路")));

        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, catalog);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(0).performClick();
        // Tab 0 resets the catalog to the all label and the list returns to all 4 lectures.
        assertEquals("全部", catalog.getTitle());
        waitFor(() -> titles(list).size() == 4);
    }

    /** LECTURE_SEARCH lists what searchLectures finds for the submitted query. */
    @Test
    public void searchListsMatchingLectures() throws Exception {
        openLectures();
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.search));
        SimpleBackActivity page = next(main, SimpleBackActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        SearchView search = (SearchView) shadowOf(page).getOptionsMenu().findItem(R.id.search_content).getActionView();
        // Passing true submits the query, which makes the search page request its matches.
        search.setQuery("王伟", true);
        final ListView list = (ListView) page.findViewById(R.id.listview);
        waitFor(() -> titles(list).equals(Arrays.asList("免疫组化染色质量控制")));
    }

    /** A row asks for a login first, then opens the lecture's page; its favorite menu adds and removes category 1. */
    @Test
    public void detailShowsPageAndTogglesFavorite() throws Exception {
        View lectures = openLectures();
        final ListView list = (ListView) lectures.findViewById(R.id.listview);
        waitFor(() -> titles(list).size() == 4);
        list.performItemClick(null, 1, 1);
        // Without a login the row click starts nothing and asks to log in.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("该操作需要登录，是否现在登录？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        login("13900000000", "123456");
        // After login the same row, position 1, opens the lecture with id 2.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        final SimpleBackActivity page = Robolectric.buildActivity(SimpleBackActivity.class, detail).setup().get();
        // The title is only set once the lecture's data arrive, hence the wait.
        waitFor(() -> "肺腺癌新分类解读".equals(page.getActionBar().getTitle()));
        WebView web = (WebView) page.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        assertEquals("http://api.pathology.example/html/lecture?id=2", shadowOf(web).getLastLoadedUrl());
        final MenuItem favorite = shadowOf(page).getOptionsMenu().findItem(R.id.public_menu_favorite);
        page.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, favorite);
        waitFor(() -> "取消收藏".equals(favorite.getTitle().toString()));
        assertEquals(Arrays.asList(2), favoriteTids(1));

        // A second page built from the same intent must show the unfavorite title on opening, so
        // the favorite state outlives the first page; unfavoriting from here empties category 1.
        SimpleBackActivity again = Robolectric.buildActivity(SimpleBackActivity.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final MenuItem shown = shadowOf(again).getOptionsMenu().findItem(R.id.public_menu_favorite);
        assertEquals("取消收藏", shown.getTitle().toString());
        again.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shown);
        waitFor(() -> "收藏".equals(shown.getTitle().toString()));
        assertEquals(new ArrayList<Integer>(), favoriteTids(1));
    }

    /** A lecture the server no longer holds: its refusal is shown. */
    @Test
    public void missingLectureShowsRefusal() throws Exception {
        Lecture gone = new Lecture();
        gone.setId(999);
        Bundle args = new Bundle();
        // The lecture goes into the arguments under its class's simple name; id 999 is not on the
        // server, so the page shows the refusal toast.
        args.putSerializable(Lecture.class.getSimpleName(), gone);
        open(SimpleBackPage.LECTURE_DETAIL, args);
        waitFor(() -> "该讲座不存在！".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static GridView grid(View view, int count) {
        if (view instanceof GridView && ((GridView) view).getAdapter().getCount() == count) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = grid(((ViewGroup) view).getChildAt(i), count);
                if (found != null) return found;
            }
        }
        // Returns null when no GridView in the tree has that cell count, so a caller then fails on
        // a null pointer.
        return null;
    }

    /** Starts the main screen, switches to the lectures tab and returns that tab's view. */
    private View openLectures() {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        clickTab(main, MainTab.LECTURE);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns the first LectureFragment's view, or null if the tab switch created none.
            if (f instanceof LectureFragment) return f.getView();
        }
        return null;
    }
}
