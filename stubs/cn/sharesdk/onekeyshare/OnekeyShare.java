// Stand-in for the ShareSDK one-key share: the user picks a platform and the text goes to an ACTION_SEND chooser.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;

public class OnekeyShare {

    private static final String[] LABELS = {"邮件", "短信", "新浪微博"};

    private final HashMap<String, Object> params = new HashMap<>();
    private ShareContentCustomizeCallback customizeCallback;

    public void setTitle(String title) { params.put("title", title); }
    public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }
    public void setText(String text) { params.put("text", text); }
    public void setViewToShare(View view) { params.put("viewToShare", view); }
    public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }
    public void setImageArray(String[] imageArray) { params.put("imageArray", imageArray); }
    public void setUrl(String url) { params.put("url", url); }
    public void setFilePath(String filePath) { params.put("filePath", filePath); }
    public void setComment(String comment) { params.put("comment", comment); }
    public void setSite(String site) { params.put("site", site); }
    public void setSiteUrl(String siteUrl) { params.put("siteUrl", siteUrl); }
    public void setVenueName(String venueName) { params.put("venueName", venueName); }
    public void setVenueDescription(String venueDescription) { params.put("venueDescription", venueDescription); }
    public void setSilent(boolean silent) { params.put("silent", silent); }
    public void setShareFromQQAuthSupport(boolean support) { params.put("shareFromQQAuthSupport", support); }
    public void setTheme(OnekeyShareTheme theme) { params.put("theme", theme); }
    public void setPlatform(String platform) { params.put("platform", platform); }
    public void setDialogMode() { params.put("dialogMode", true); }
    public void setEditPageBackground(View view) { params.put("editPageBackground", view); }
    public void setInstallUrl(String installUrl) { params.put("installUrl", installUrl); }
    public void setExecuteUrl(String executeUrl) { params.put("executeUrl", executeUrl); }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    /** Shares to the platform set by setPlatform, else lets the user pick one from a list. */
    public void show(final Context context) {
        // Only these three platforms are offered here, and each one ends in an Android ACTION_SEND
        // chooser that carries just the title and text, whereas ShareSDK's OnekeyShare lists the
        // app's configured platforms and sends through each platform's own client or API, images
        // and links included; the other values stored in params go unused here.
        final Platform[] platforms = {new Email(), new ShortMessage(), new SinaWeibo()};
        for (int i = 0; i < platforms.length; i++) {
            if (platforms[i].getName().equals(params.get("platform"))) {
                share(context, platforms[i], LABELS[i]);
                return;
            }
        }
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(context, platforms[which], LABELS[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void share(Context context, Platform platform, String label) {
        Platform.ShareParams paramsToShare = new Platform.ShareParams(params);
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, paramsToShare);
        }
        String text = paramsToShare.getText();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, paramsToShare.getTitle());
        // Email text is HTML (see the app's customize callback); the other platforms take plain text.
        send.putExtra(Intent.EXTRA_TEXT, Email.NAME.equals(platform.getName()) && text != null ? Html.fromHtml(text) : text);
        Intent chooser = Intent.createChooser(send, label);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
