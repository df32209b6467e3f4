/*
 * Checks that the home screen's document and meeting shortcuts open list pages whose tabs show the
 * expected rows, and that a row opens a detail page with the right title, loaded URL and favorite
 * toggle. Both tests enter through openFromHome, which builds a fresh MainActivity, clicks a
 * shortcut and returns the SimpleBackActivity it started. currentList then finds the ListView of
 * whichever ViewPager page is current, and titles reads each row's title by rendering that row.
 * The lists fill asynchronously, so every check on their contents runs inside waitFor instead of
 * asserting once.
 */
package com.evmero.pathology;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmero.pathology.ui.MainActivity;
import com.evmero.pathology.ui.SimpleBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocumentMeetingTest extends ServerTestBase {

    /** Home "document": each tab lists its catalog; a row's page favorites as category 2 and back. */
    @Test
    public void documentTabsListCatalogAndDetailFavoriteToggles() throws Exception {
        login("13800000000", "123456");
        final SimpleBackActivity documents = openFromHome(R.id.document);
        final ViewPager pager = (ViewPager) documents.findViewById(R.id.pager);
        // The exact two titles are awaited, not just a row count, so a list still showing the
        // wrong tab's rows keeps the wait going.
        waitFor(() -> titles(currentList(pager)).equals(Arrays.asList("病理科建设与管理指南", "肿瘤病理诊断规范（乳腺癌）")));
        ListView list = currentList(pager);
        // Icons are compared by the drawable resource they were created from, so position 0 must
        // use icon_document_0 and position 1 icon_document_1.
        assertEquals(R.drawable.icon_document_0, iconOf(list, 0));
        assertEquals(R.drawable.icon_document_1, iconOf(list, 1));
        ((ViewGroup) ((ViewGroup) documents.findViewById(R.id.pager_tabstrip)).getChildAt(0)).getChildAt(2).performClick();
        // Child 0 of the tab strip holds the tab views, so index 2 selects the third tab;
        // currentList follows the pager's current item, so this wait reads the newly selected
        // page.
        waitFor(() -> titles(currentList(pager)).equals(Arrays.asList("WHO肿瘤分类（消化系统）要点")));

        // The click starts the detail, but the started intent is only recorded; it is built into a
        // SimpleBackActivity through a controller that is kept so the page can be torn down at the
        // end.
        currentList(pager).performItemClick(null, 0, 0);
        ActivityController<SimpleBackActivity> page = Robolectric.buildActivity(SimpleBackActivity.class,
                shadowOf(documents).getNextStartedActivity()).setup();
        final SimpleBackActivity detail = page.get();
        assertEquals("WHO肿瘤分类（消化系统）要点", detail.getActionBar().getTitle());
        WebView web = (WebView) detail.findViewById(R.id.web_container);
        // The page loads the literature entry with id 5, the same tid that favoriteTids(2) must
        // list once the page is favorited.
        assertEquals("http://api.pathology.example/html/literature?id=5", shadowOf(web).getLastLoadedUrl());
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) detail.findViewById(R.id.swipe_container);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The refresh listener is read from the private field mListener and called directly,
        // standing in for a swipe; it must trigger exactly one WebView reload.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        final MenuItem favorite = shadowOf(detail).getOptionsMenu().findItem(R.id.public_menu_favorite);
        // The item goes through onMenuItemSelected with the options-panel feature id, the path a
        // real menu tap takes; the title only flips once the request has been answered, hence the
        // wait.
        detail.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, favorite);
        waitFor(() -> "取消收藏".equals(favorite.getTitle().toString()));
        assertEquals(Arrays.asList(5), favoriteTids(2));
        // The second selection undoes the first: the title returns to the favorite label and
        // category 2 must be empty again.
        detail.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, favorite);
        waitFor(() -> "收藏".equals(favorite.getTitle().toString()));
        assertEquals(new ArrayList<Integer>(), favoriteTids(2));
        page.pause().stop().destroy();   // leaving the page destroys its WebView
    }

    /** Home "meeting": the first tab lists its meetings; a row opens the meeting's page under its title. */
    @Test
    public void meetingOpensItsPage() throws Exception {
        // No login is done here, so the meeting list and its detail page open without one.
        SimpleBackActivity meetings = openFromHome(R.id.meeting);
        final ViewPager pager = (ViewPager) meetings.findViewById(R.id.pager);
        waitFor(() -> titles(currentList(pager)).equals(Arrays.asList("全国病理学术年会", "华东地区病理读片会")));
        currentList(pager).performItemClick(null, 1, 1);
        // Idling the main looper lets the new page run its posted work before its title and
        // content fragment are read.
        SimpleBackActivity detail = next(meetings, SimpleBackActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("华东地区病理读片会", detail.getActionBar().getTitle());
        // The detail's content fragment has the WebView itself as its root view, so the cast needs
        // no lookup.
        WebView web = (WebView) detail.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        assertEquals("http://api.pathology.example/html/meeting?id=2", shadowOf(web).getLastLoadedUrl());
    }

    private static SimpleBackActivity openFromHome(int shortcut) throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shortcut may not be in the view tree right after setup, so the click waits until
        // findViewById finds it.
        waitFor(() -> main.findViewById(shortcut) != null);
        main.findViewById(shortcut).performClick();
        SimpleBackActivity page = next(main, SimpleBackActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static ListView currentList(ViewPager pager) {
        // The adapter is asked for the item at the current position and cast to Fragment; its view
        // must already exist, or getView() is null and the lookup fails.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return (ListView) page.getView().findViewById(R.id.listview);
    }

    /** The titles that the list's rows show, footer aside. */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        // Each row is rendered fresh with getView(i, null, list), so titles come from the
        // adapter's data and not from whichever rows happen to be laid out; null items are
        // skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null) {
                TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title);
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static int iconOf(ListView list, int position) {
        ImageView icon = (ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.icon);
        // getCreatedFromResId gives the resource id the drawable was loaded from, so callers
        // compare R.drawable ids instead of images.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
