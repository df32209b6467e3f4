/*
 * Robolectric tests with native graphics, so that rendered pixels are real, that drive the app
 * against the test server. The image preview and zoom screens are checked by the colour at the
 * centre of their drawn window. The news share menu is checked by the intent it starts, the list
 * dialog by its views, and the file log by the text it writes. The install report and the user
 * image calls are checked by what reaches the server and comes back. Checks on the Android log
 * read the latest Pathology entries or count matching ones, because the log keeps entries from
 * earlier steps.
 */
package com.evmero.pathology;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.evmero.dialog.ListDialog;
import com.evmero.log.LogManager;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.HttpRequestDataBase;
import com.evmero.pathology.bean.News;
import com.evmero.pathology.bean.QueryPageParams;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.bean.UploadImg;
import com.evmero.pathology.bean.User;
import com.evmero.pathology.ui.DetailActivity;
import com.evmero.pathology.ui.ImagePreviewActivity;
import com.evmero.pathology.ui.ImageZoomDialog;
import com.evmero.pathology.ui.LoginActivity;
import com.evmero.pathology.uitls.NewsShareContentCustomize;
import com.evmero.pathology.uitls.UIHelper;
import com.evmero.utils.ExternalStorageUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Image preview and zoom, sharing, ListDialog, the file log and the remaining API calls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonTest extends ServerTestBase {

    /**
     * Fills a 40x40 bitmap with one colour and writes it as PNG into the application cache dir,
     * replacing any file with that name. A single colour means any pixel of a scaled rendering can
     * be compared with a Color constant.
     */
    private static File png(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Lets queued main-looper work such as layout and image callbacks run for 100 ms. It then
     * draws the whole decor view into a bitmap of the same size and returns the middle pixel, so a
     * 480x800 window gives pixel (240, 400). The window must be laid out first, because
     * createBitmap throws on a zero width or height.
     */
    private static int centrePixel(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * A set-up LoginActivity serves only as the context from which UIHelper starts other screens,
     * so the started activity can be read back from it.
     */
    private static LoginActivity launcher() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void imagePreviewStartsAtIndexSwipesAndZoomShowsTheLocalImage() throws Exception {
        // Three one-colour files make the page on screen recognisable by colour, so index 1 must
        // render green.
        String[] urls = {png("red.png", Color.RED).getPath(), png("green.png", Color.GREEN).getPath(),
                png("blue.png", Color.BLUE).getPath()};
        LoginActivity launcher = launcher();
        UIHelper.showImagePreview(launcher, 1, urls);
        ImagePreviewActivity preview = next(launcher, ImagePreviewActivity.class);
        waitFor(() -> centrePixel(preview) == Color.GREEN);

        // The pager is the only child of the content view. A fake drag to the left by 80% of its
        // width passes the paging threshold. After one second of looper time the pager settles on
        // the next page, index 2, which shows the blue file.
        ViewPager pager = (ViewPager) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, pager.getCurrentItem());
        waitFor(() -> centrePixel(preview) == Color.BLUE);

        // The zoom screen is built directly with the img_url extra holding a local path, here the
        // red file at index 0.
        Intent zoom = new Intent(launcher, ImageZoomDialog.class).putExtra("img_url", urls[0]);
        ImageZoomDialog dialog = Robolectric.buildActivity(ImageZoomDialog.class, zoom).setup().get();
        waitFor(() -> centrePixel(dialog) == Color.RED);
    }

    /**
     * Selects the share item through the options panel, then clicks the given position in the
     * newest alert dialog. The started activity is a chooser, so the intent for the picked target
     * is read from its EXTRA_INTENT.
     */
    private static Intent shareTo(DetailActivity detail, int platform) {
        detail.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(detail).getOptionsMenu().findItem(R.id.public_menu_shared));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(platform);
        return shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void newsShareMenuSendsTheTextWithTheLinkForThePickedPlatform() throws Exception {
        // The anonymous subclass records the full generic result type in its class, where
        // reflection can read it.
        Answer<Result<ArrayList<News>>> list = new Answer<Result<ArrayList<News>>>() {};
        ApiClient.getNews(new QueryPageParams(), list);
        News news = list.await().getData().get(0);
        LoginActivity launcher = launcher();
        UIHelper.showNewsDetail(launcher, news);
        DetailActivity detail = next(launcher, DetailActivity.class);

        // Position 0 is the email choice. Its text is a Spanned whose plain text starts with the
        // description and whose first URLSpan points at the news URL.
        Intent email = shareTo(detail, 0);
        Spanned html = (Spanned) email.getCharSequenceExtra(Intent.EXTRA_TEXT);
        assertTrue(html.toString().startsWith(news.getDescription()));
        assertEquals(news.getUrl(), html.getSpans(0, html.length(), URLSpan.class)[0].getURL());

        // Position 1, SMS, gets plain text: the description, CRLF, then the URL.
        Intent sms = shareTo(detail, 1);
        assertEquals(news.getDescription() + "\r\n" + news.getUrl(), sms.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharedTextWithoutUrlGetsTheFixedAddress() {
        // The params carry text but no url, so the customizer must append CRLF and a fixed address
        // to the text.
        Platform.ShareParams params = new Platform.ShareParams(Collections.<String, Object>singletonMap("text", "病理"));
        new NewsShareContentCustomize().onShare(new SinaWeibo(), params);
        assertEquals("病理\r\nhttp://www.company.example/", params.getText());
    }

    @Test
    public void listDialogShowsItsTitleAndItemsAndReportsTheTappedItem() {
        final String[] picked = new String[1];
        // setTitle and setItems return the dialog, so the calls chain. The listener stores the
        // tapped adapter item in a one-element array, because a lambda can only write to a
        // captured local through such a holder.
        ListDialog dialog = new ListDialog(launcher()).setTitle("选择科室")
                .setItems(Arrays.asList("病理科", "检验科"))
                .setOnItemClickListener((parent, view, position, id) -> picked[0] = (String) parent.getItemAtPosition(position));
        dialog.show();
        assertEquals("选择科室", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        ListView list = (ListView) dialog.findViewById(R.id.dialog_list);
        assertEquals(2, list.getCount());
        // Clicking position 1 must report the second item and not the first.
        shadowOf(list).performItemClick(1);
        assertEquals("检验科", picked[0]);
    }

    @Test
    public void listDialogWithoutItemsStaysEmptyAndAnEmptyTitleKeepsTheLayouts() {
        // An empty title must fall back to the default prompt, and a null item array must leave
        // the list without an adapter rather than fail when the dialog is shown.
        ListDialog empty = new ListDialog(launcher()).setTitle("").setItems((String[]) null);
        empty.show();
        assertEquals("请选择", ((TextView) empty.findViewById(R.id.dialog_title)).getText().toString());
        assertNull(((ListView) empty.findViewById(R.id.dialog_list)).getAdapter());
    }

    @Test
    public void logManagerWritesToAndroidLogAndTheLogFile() throws Exception {
        // One info entry, then one error entry with a throwable. The last Pathology entry in the
        // Android log must be that error, carrying the exception.
        LogManager.i("文件日志测试");
        LogManager.e("文件日志出错", new IllegalStateException("boom"));
        ShadowLog.LogItem error = ShadowLog.getLogsForTag("Pathology").get(ShadowLog.getLogsForTag("Pathology").size() - 1);
        assertEquals("文件日志出错", error.msg);
        assertEquals("boom", error.throwable.getMessage());

        StringBuilder text = new StringBuilder();
        // Every file in the log cache dir is read, so the check does not depend on file names or
        // on how the log is split. (?s) lets .* cross newlines. The pattern requires the info
        // line, then directly the error line, then the first line of the stack trace.
        for (File file : ExternalStorageUtils.getDiskCacheDir(AppContext.getContext(), "log").listFiles()) {
            text.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        }
        assertTrue(text.toString(), text.toString().matches(
                "(?s).*\\[I]\\|\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d] Pathology\\|文件日志测试\n"
                        + "\\[E]\\|\\[[-\\d :]+] Pathology\\|文件日志出错\njava.lang.IllegalStateException: boom\n.*"));
    }

    /**
     * Counts Pathology log entries ending with the installed endpoint path, that is, the install
     * requests logged so far.
     */
    private static long installReports() {
        return ShadowLog.getLogsForTag("Pathology").stream().filter(item -> item.msg.endsWith("/api/installed")).count();
    }

    @Test
    public void installedIsReportedOnFirstLaunchOnlyAndAgainAfterAFailure() throws Exception {
        // The first launch reports the install and sets the installed flag. A further onCreate
        // with the flag set makes no request, so the count stays at 1.
        AppContext app = AppContext.getInstance();
        SharedPreferences prefs = app.getSharedPreferences("pathology.pref", 0);
        waitFor(() -> prefs.getBoolean("installed", false));
        assertEquals(1L, installReports());
        app.onCreate();
        assertEquals(1L, installReports());

        // With the flag cleared, the proxy port property is pointed at a port that was just opened
        // and closed, so nothing listens there and the report fails. The failure must leave the
        // flag false.
        prefs.edit().clear().commit();
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(deadPort));
        app.onCreate();
        // The failure shows up as an error being the newest Pathology entry. The proxy port is
        // then set back to the test server so the next launch can succeed.
        waitFor(() -> ShadowLog.getLogsForTag("Pathology").get(ShadowLog.getLogsForTag("Pathology").size() - 1).type == android.util.Log.ERROR);
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        assertFalse(prefs.getBoolean("installed", false));
        // Because the flag is still false, onCreate reports again. That makes three requests in
        // all: the first launch, the failed try and this retry. The flag is set once this one
        // succeeds.
        app.onCreate();
        assertEquals(3L, installReports());
        waitFor(() -> prefs.getBoolean("installed", false));
    }

    @Test
    public void userPortraitPhotoAndDownloadReachTheServer() throws Exception {
        // All three requests are started before any is awaited, so they are in flight together.
        // Each Answer is awaited only where its data is needed.
        login("13900000000", "123456");
        File photo = png("portrait.png", Color.MAGENTA);
        Map<String, File> files = new HashMap<>();
        files.put("file", photo);
        Answer<Result<String>> portrait = new Answer<Result<String>>() {};
        ApiClient.uploadUserPortrait(new HttpRequestDataBase(), files, portrait);
        Answer<Result<User>> user = new Answer<Result<User>>() {};
        ApiClient.queryUser(new HttpRequestDataBase(), user);
        Answer<Result<UploadImg>> image = new Answer<Result<UploadImg>>() {};
        ApiClient.uploadImg(new HttpRequestDataBase(), files, image);
        assertEquals("13900000000", user.await().getData().getUsername());

        // The uploaded image is fetched back by its pid alone and must come back with the same
        // URL.
        UploadImg uploaded = image.await().getData();
        UploadImg query = new UploadImg();
        query.setPid(uploaded.getPid());
        Answer<Result<UploadImg>> stored = new Answer<Result<UploadImg>>() {};
        ApiClient.getImg(query, null, stored);
        assertEquals(uploaded.getUrl(), stored.await().getData().getUrl());

        // The success callback stores the file in a one-element array. onFailure does nothing, so
        // a failed download leaves the slot null and the wait below never succeeds.
        final File[] downloaded = new File[1];
        String target = new File(AppContext.getContext().getCacheDir(), "download/portrait.png").getPath();
        ApiClient.downloadBitmap(portrait.await().getData(), target, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                downloaded[0] = responseInfo.result;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
        waitFor(() -> downloaded[0] != null);
        // Byte equality shows that the file stored by the portrait upload is served back
        // unchanged.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(downloaded[0].toPath()));
    }
}
