/*
 * Robolectric tests of the discussion feature against the test server. A main screen is opened on
 * the discussion tab, rows are found by title in its list, and actions are driven through menu
 * items, clicks and dialogs. Results are checked through toasts, row views and started intents.
 * Adding uses the real image selector activity with PNG files written into the public pictures
 * directory. Detail screens are built from an intent carrying a Discussion that holds only an id.
 * A login holds for the steps after it, which decides the liker name shown and whether the login
 * prompt appears.
 */
package com.evmero.pathology;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evmero.pathology.bean.Discussion;
import com.evmero.pathology.bean.DiscussionComment;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.ui.DetailActivity;
import com.evmero.pathology.ui.MainActivity;
import com.evmero.pathology.ui.MainTab;
import com.evmero.pathology.ui.SimpleBackActivity;
import com.evmero.pathology.ui.fragment.DiscussionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discussions tab, adding a discussion with images, and its detail. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionTest extends ServerTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the picker decodes the real image files
    public void addDiscussionWithTwoImagesShowsInListAndDetail() throws Exception {
        // Two 8x8 one-colour pictures, red and green, are what the selector's grid will list.
        login("13800000000", "123456");
        picture("a.png", 0xff0000);
        picture("b.png", 0x00ff00);
        MainActivity main = discussionTab();
        shadowOf(main).clickMenuItem(R.id.add);
        SimpleBackActivity add = next(main, SimpleBackActivity.class);
        View page = add.findViewById(android.R.id.content);
        ((GridView) page.findViewById(R.id.category)).performItemClick(null, 7, 7); // 乳腺病理
        ((EditText) page.findViewById(R.id.title)).setText("双图讨论标题");
        ((EditText) page.findViewById(R.id.content)).setText("双图讨论内容");

        // The add-image button starts the selector for a result. The selector is then built from
        // that same intent, and its result is handed back to the add page through receiveResult.
        page.findViewById(R.id.add_img).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        MultiImageSelectorActivity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        // In the selector layout the grid is child 0 and the confirm button child 1. Grid cell 0
        // is the camera, so cells 1 and 2 are the two pictures. Their order is not fixed, hence
        // the check that cell 1 shows either red or green.
        ViewGroup root = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(0);
        Bitmap shown = ((BitmapDrawable) ((ImageView) ((ViewGroup) grid.getChildAt(1)).getChildAt(0)).getDrawable()).getBitmap();
        assertTrue(Arrays.asList(Color.RED, Color.GREEN).contains(shown.getPixel(0, 0)));
        grid.performItemClick(null, 1, 1); // cell 0 is the camera
        grid.performItemClick(null, 2, 2);
        root.getChildAt(1).performClick();
        shadowOf(add).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // The chosen-images grid keeps a null item for the add cell at position 0, so two images
        // give a count of 3.
        GridView chosen = (GridView) page.findViewById(R.id.images);
        assertEquals(3, chosen.getAdapter().getCount()); // the add cell first, then the two images
        assertNull(chosen.getAdapter().getItem(0));

        // The page finishes only after the post succeeds, and the toast confirms it.
        shadowOf(add).clickMenuItem(R.id.public_menu_submit);
        waitFor(() -> add.isFinishing());
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());

        clickTab(main, MainTab.DISCUSSION); // reselecting the tab refreshes it
        ListView list = tabList(main);
        // The row joins the poster's name, profession and content. With two images, the second
        // thumbnail is visible and the third is INVISIBLE rather than GONE.
        View row = rowOf(list, "双图讨论标题");
        assertEquals("张明 病理科主治医师 双图讨论内容", text(row, R.id.name) + " " + text(row, R.id.profession) + " " + text(row, R.id.summary));
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_2).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.image_3).getVisibility());

        // Opening the row starts the detail screen. Its slider fills once the discussion has
        // loaded, and a view count of 1 means only this visit was counted. Clicking the first
        // slide starts the preview with both image URLs.
        list.performItemClick(row, list.getPositionForView(row), 0);
        DetailActivity detail = next(main, DetailActivity.class);
        ViewPager slider = (ViewPager) ((ViewGroup) detail.findViewById(R.id.images)).getChildAt(0);
        waitFor(() -> slider.getAdapter().getCount() == 2);
        assertEquals("1", text(detail.getWindow().getDecorView(), R.id.views));
        slider.getChildAt(0).performClick();
        assertEquals(2, shadowOf(detail).getNextStartedActivity().getStringArrayExtra("urls").length);
    }

    @Test
    public void likeAndCommentInDetail() throws Exception {
        login("13800000000", "123456");
        // Discussion 2 is loaded by id alone, and the expected title appearing shows that the load
        // finished.
        DetailActivity detail = openDetail(2);
        View root = detail.getWindow().getDecorView();
        waitFor(() -> "Ki-67计数方法讨论".equals(text(root, R.id.title)));
        // The like counter and the liker line come from the reply. A second like is refused with a
        // toast, and the counter stays at 1.
        root.findViewById(R.id.like).performClick();
        waitFor(() -> "点赞(1)".equals(text(root, R.id.like)));
        assertEquals("张明觉得很赞", text(root, R.id.like_users));
        root.findViewById(R.id.like).performClick(); // the server refuses a second like
        waitFor(() -> "您已经赞过了！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("点赞(1)", text(root, R.id.like));

        // An empty comment is refused with a toast before anything is sent. After a successful
        // post, the comment count shows 1 and the input is cleared.
        root.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        detail.emojiFragment.getEditText().setText("同意热点计数");
        root.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "评论(1)".equals(text(root, R.id.comment)));
        assertEquals("评论发表成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", detail.emojiFragment.getEditText().getText().toString());

        DetailActivity again = openDetail(2); // the server now holds the like and the comment
        ListView comments = (ListView) again.findViewById(R.id.listview);
        // A count above 2 means the new comment has loaded, and it must sit at adapter position 1.
        waitFor(() -> comments.getAdapter().getCount() > 2);
        assertEquals("同意热点计数", ((DiscussionComment) comments.getAdapter().getItem(1)).getContent());
        assertEquals("张明觉得很赞", text(again.getWindow().getDecorView(), R.id.like_users));
        shadowOf(again).clickMenuItem(R.id.public_menu_shared);
        assertEquals("Ki-67计数方法讨论", shareTo(again).getStringExtra(Intent.EXTRA_SUBJECT));

        // A second account opens discussion 1. leaveWhilePending gets the like click and the toast
        // text expected once the pending request completes after the screen has been left.
        login("13900000000", "123456");
        ActivityController<DetailActivity> closed = detail(1);
        View shown = closed.get().getWindow().getDecorView();
        waitFor(() -> "乳腺穿刺标本如何判断浸润？".equals(text(shown, R.id.title)));
        leaveWhilePending(closed, () -> shown.findViewById(R.id.like).performClick(), "点赞成功！");
    }

    @Test
    public void rowLikeAsksForLoginThenBumpsCountAndRowShares() throws Exception {
        // Without a login, a row like only opens the login prompt and the count stays at 0.
        MainActivity main = discussionTab();
        View row = rowOf(tabList(main), "胃早癌ESD标本取材");
        row.findViewById(R.id.like).performClick();
        assertEquals("该操作需要登录，是否现在登录？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("点赞(0)", text(row, R.id.like));

        // After login the same row view updates in place to 1. Its share button goes through the
        // SMS choice, and the text ends with the page path for id 3.
        login("13800000000", "123456");
        row.findViewById(R.id.like).performClick();
        waitFor(() -> "点赞(1)".equals(text(row, R.id.like)));
        row.findViewById(R.id.share).performClick();
        Intent share = shareTo(main);
        assertEquals("胃早癌ESD标本取材", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("html/discussion?id=3"));
    }

    @Test
    public void catalogFiltersTheListAndSearchOpensTheDetail() throws Exception {
        // The controller is kept so that another main screen can be laid over this one. The
        // catalog picker must still work on the covered screen.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = clickTab(screen.get(), MainTab.DISCUSSION);
        ListView list = tabList(main);
        rowOf(list, "胃早癌ESD标本取材");
        coverWithAnotherMain(screen, MainTab.DISCUSSION);   // the picker still works on this screen
        shadowOf(main).clickMenuItem(R.id.discussion_catelog);
        // The catalog overlay sits two parents above the list, inside the tab layout, and picking
        // a category hides it again.
        View overlay = ((View) list.getParent().getParent()).findViewById(R.id.extended_layout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        GridView catalogs = (GridView) ((ViewGroup) overlay.findViewById(R.id.container)).getChildAt(0);
        assertEquals(17, catalogs.getAdapter().getCount()); // "全部" and the 16 categories
        // Position 15 filters the list down to one discussion. The count of 2 includes the footer,
        // and that discussion has no images, so its image row is GONE.
        catalogs.performItemClick(null, 15, 15); // 免疫组化
        assertEquals(View.GONE, overlay.getVisibility());
        waitFor(() -> list.getAdapter().getCount() == 2); // one discussion and the footer
        assertEquals("Ki-67计数方法讨论", ((Discussion) list.getAdapter().getItem(0)).getTitle());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.images_layout).getVisibility());

        // The search page opens as a SimpleBack page. Submitting ESD gives one result plus the
        // footer, and clicking it starts the detail screen with discussion id 3.
        SimpleBackActivity search = open(SimpleBackPage.DISCUSSION_SEARCH, null);
        SearchView box = (SearchView) shadowOf(search).getOptionsMenu().findItem(R.id.search_content).getActionView();
        box.setQuery("ESD", true);
        ListView found = (ListView) search.findViewById(R.id.listview);
        waitFor(() -> found.getAdapter().getCount() == 2);
        found.performItemClick(null, 0, 0);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, ((Discussion) open.getSerializableExtra("Discussion")).getId());
    }

    @Test
    public void addPageRefusesMissingFieldsAndAsksBeforeLeaving() throws Exception {
        // Without a login, the add item shows the prompt and starts no activity.
        MainActivity main = discussionTab();
        shadowOf(main).clickMenuItem(R.id.add);
        assertEquals("该操作需要登录，是否现在登录？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(main).getNextStartedActivity());

        login("13900000000", "123456");
        SimpleBackActivity add = open(SimpleBackPage.DISCUSSION_ADD, null);
        View page = add.findViewById(android.R.id.content);
        // Submit validates in order, category then title then content, each with its own toast, so
        // the first missing field is the one reported.
        shadowOf(add).clickMenuItem(R.id.public_menu_submit);
        assertEquals("请选择讨论类型！", ShadowToast.getTextOfLatestToast());
        ((GridView) page.findViewById(R.id.category)).performItemClick(null, 0, 0);
        shadowOf(add).clickMenuItem(R.id.public_menu_submit);
        assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.title)).setText("未提交的讨论");
        shadowOf(add).clickMenuItem(R.id.public_menu_submit);
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());

        // The selector result is faked with two paths under select_result. Grid position 2 is the
        // second image, so the preview starts at index 1 with both paths.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(picture("c.png", 0xff).getPath(), picture("d.png", 0xffff).getPath()));
        page.findViewById(R.id.add_img).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        GridView images = (GridView) page.findViewById(R.id.images);
        images.performItemClick(null, 2, 2);
        Intent preview = shadowOf(add).getNextStartedActivity();
        assertEquals(1, preview.getIntExtra("index", -1));
        assertEquals(paths.get(1), preview.getStringArrayExtra("urls")[1]);
        // A long press on position 1 (the first image), confirmed in the dialog, removes that
        // image. The add cell stays first and the second path moves up.
        images.getOnItemLongClickListener().onItemLongClick(images, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals(Arrays.asList(null, paths.get(1)), Arrays.asList(images.getAdapter().getItem(0), images.getAdapter().getItem(1)));

        // Back on a filled page first asks for confirmation, and only the dialog's positive button
        // finishes the page.
        add.onBackPressed();
        assertFalse(add.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(add.isFinishing());

        // A fresh add page is filled and submitted through leaveWhilePending, which is given the
        // success toast expected once the pending post completes after the page has been left.
        ActivityController<SimpleBackActivity> closed = start(SimpleBackPage.DISCUSSION_ADD, null);
        page = closed.get().findViewById(android.R.id.content);
        ((GridView) page.findViewById(R.id.category)).performItemClick(null, 0, 0);
        ((EditText) page.findViewById(R.id.title)).setText("页面关闭后的讨论");
        ((EditText) page.findViewById(R.id.content)).setText("内容");
        leaveWhilePending(closed, () -> shadowOf(closed.get()).clickMenuItem(R.id.public_menu_submit), "发布成功！");
    }

    private static DetailActivity openDetail(int id) {
        return detail(id).get();
    }

    /**
     * Builds and sets up a DetailActivity in discussion display mode for a Discussion known only
     * by its id. The screen loads the rest itself, as the title waits in the tests show.
     */
    private static ActivityController<DetailActivity> detail(int id) {
        Discussion discussion = new Discussion();
        discussion.setId(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.DISPLAY_DISCUSSION).putExtra("Discussion", discussion);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup();
    }

    /** A real image file where the selector looks; the storage permissions are granted. */
    private static File picture(String name, int color) throws Exception {
        // Grants the camera and storage permissions on every call. Then writes a one-colour 8x8
        // PNG into the public pictures directory, creating the directory if needed. The index i
        // walks the 64 pixels row by row, with x = i % 8 and y = i / 8. Colours are 0xRRGGBB, so
        // 0xff is blue and 0xffff cyan.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) {
            image.setRGB(i % 8, i / 8, color);
        }
        ImageIO.write(image, "png", file);
        return file;
    }

    private static MainActivity discussionTab() {
        // Builds and sets up a main screen, then switches it to the discussion tab.
        return clickTab(Robolectric.buildActivity(MainActivity.class).setup().get(), MainTab.DISCUSSION);
    }

    private static ListView tabList(MainActivity main) {
        // Looks among the attached fragments for the discussion fragment and returns its list. The
        // test fails if the tab was never created.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscussionFragment) return (ListView) f.getView().findViewById(R.id.listview);
        }
        throw new AssertionError("no discussion tab");
    }

    /** Waits for the discussion with the title, scrolls to it and returns its row. */
    private static View rowOf(ListView list, String title) throws Exception {
        // The position is searched inside waitFor because rows arrive asynchronously, and null
        // items such as the footer are skipped. After setSelection and an idle looper, the row is
        // the child at position minus the first visible position: position 7 with first visible 5
        // gives child 2.
        int[] position = {-1};
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount() && position[0] < 0; i++) {
                Object item = list.getAdapter().getItem(i);
                if (item != null && title.equals(((Discussion) item).getTitle())) position[0] = i;
            }
            return position[0] >= 0;
        });
        list.setSelection(position[0]);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position[0] - list.getFirstVisiblePosition());
    }

    /** Picks SMS in the share dialog and returns what goes to the system's share sheet. */
    private static Intent shareTo(Activity activity) {
        // The dialog starts a chooser, so the intent for SMS is the one wrapped in its
        // EXTRA_INTENT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
