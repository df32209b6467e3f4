/*
 * Builds explicit intents for the app's screens and starts them from whatever context is passed
 * in. Most pages go through SimpleBackActivity, which receives a page number under
 * "BUNDLE_KEY_PAGE" and an optional argument bundle under "BUNDLE_KEY_ARGS". Lecture details and
 * the in-app browser pack their data into that argument bundle. News and discussion details go to
 * DetailActivity instead, with a display-type number and the bean stored under its class's simple
 * name. promptLoginDialog reads the uid from the AppContext singleton to decide whether an action
 * needing a user may go ahead.
 */
package com.evmero.pathology.uitls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmero.pathology.AppContext;
import com.evmero.pathology.bean.Discussion;
import com.evmero.pathology.bean.Lecture;
import com.evmero.pathology.bean.News;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.ui.DetailActivity;
import com.evmero.pathology.ui.ImagePreviewActivity;
import com.evmero.pathology.ui.LoginActivity;
import com.evmero.pathology.ui.SimpleBackActivity;
import com.evmero.pathology.ui.fragment.DocumentDetailFragment;
import com.evmero.utils.StringUtils;

import java.io.Serializable;

/**
 * Opens the app's screens.
 */
public class UIHelper {

    public static void showSimpleBack(Context context, SimpleBackPage page) {
        showSimpleBack(context, page, null);
    }

    /**
     * A null args is stored as a null extra, so the page then finds no argument bundle. The page
     * travels as its int value, not as the enum, so the receiving activity must map that number
     * back to a page.
     */
    public static void showSimpleBack(Context context, SimpleBackPage page, Bundle args) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        context.startActivity(intent);
    }

    public static void showNewsDetail(Context context, News news) {
        showDetail(context, DetailActivity.DISPLAY_NEWS, News.class.getSimpleName(), news);
    }

    public static void showDiscussionDetail(Context context, Discussion discussion) {
        showDetail(context, DetailActivity.DISPLAY_DISCUSSION, Discussion.class.getSimpleName(), discussion);
    }

    /**
     * The bean is stored under the key the caller gives, here the bean class's simple name such as
     * "News", so DetailActivity must read it back under that same name.
     */
    private static void showDetail(Context context, int type, String key, Serializable bean) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", type);
        intent.putExtra(key, bean);
        context.startActivity(intent);
    }

    public static void showLectureDetail(Context context, Lecture lecture) {
        Bundle args = new Bundle();
        // The lecture rides inside the argument bundle under "Lecture" rather than as a top-level
        // extra, because SimpleBackActivity hands only that bundle on to the page.
        args.putSerializable(Lecture.class.getSimpleName(), lecture);
        showSimpleBack(context, SimpleBackPage.LECTURE_DETAIL, args);
    }

    /**
     * index selects which of urls is shown first and is passed on with no range check against
     * urls.length.
     */
    public static void showImagePreview(Context context, int index, String[] urls) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("urls", urls);
        context.startActivity(intent);
    }

    /**
     * Uri.parse does not validate the text; if no installed app handles the resulting intent,
     * startActivity throws ActivityNotFoundException.
     */
    public static void openBrowser(Context context, String url) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openSimpleBrowser(Context context, String title, String url) {
        Bundle args = new Bundle();
        args.putString(DocumentDetailFragment.BROWSER_TITLE, title);
        args.putString(DocumentDetailFragment.BROWSER_URL, url);
        showSimpleBack(context, SimpleBackPage.BROWSER, args);
    }

    /**
     * JavaScript and DOM storage are switched on, and the wide viewport with overview mode makes
     * pages fit the view's width.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // links open inside the view rather than in another app
        webView.setWebViewClient(new WebViewClient());
    }

    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * Returns false when a user is logged in; otherwise offers the login screen and returns true.
     */
    public static boolean promptLoginDialog(final Activity activity) {
        // isNotEmpty treats a null, empty or whitespace-only uid as no user, so such a state is
        // always sent to the dialog.
        if (StringUtils.isNotEmpty(AppContext.getInstance().getUid())) {
            return false;
        }
        // show() does not block, so true comes back at once; the caller must stop its own action,
        // and the login screen opens only if the user presses the positive button.
        new AlertDialog.Builder(activity).setMessage("该操作需要登录，是否现在登录？")
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(LoginActivity.createIntent(activity));
                    }
                }).setNegativeButton("取消", null).show();
        return true;
    }
}
