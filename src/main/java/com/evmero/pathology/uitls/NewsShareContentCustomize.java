/*
 * Edits share parameters just before they are sent. Custom platforms are left unchanged. Email,
 * SMS and Sina Weibo get the share URL appended to their text, falling back to a default site when
 * the URL is empty. Every other platform keeps its parameters, and the text is logged.
 */
package com.evmero.pathology.uitls;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;

import com.evmero.log.LogManager;
import com.evmero.utils.StringUtils;

/**
 * 新闻分享内容设定.
 *
 */
public class NewsShareContentCustomize implements ShareContentCustomizeCallback {

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        // Returns before the URL fallback and the log line.
        if (platform instanceof CustomPlatform) {
            return ;
        }

        // Append the link to the text for email, SMS and Sina Weibo
        String platformName = platform.getName();
        String url = paramsToShare.getUrl();
        if (StringUtils.isEmpty(url))
        	url = "http://www.company.example/";
        if (Email.NAME.equals(platformName)) {
            // With text "Hi" and URL u, the result is "Hi<br><strong><a href='u'
            // target='_blank'>u</a></strong>".
            paramsToShare.setText(paramsToShare.getText() + "<br><strong><a href='"+ url +"' target='_blank'>"
            + url + "</a></strong>");
        } else if (ShortMessage.NAME.equals(platformName)) {
            paramsToShare.setText(paramsToShare.getText() + "\r\n" + url);
        } else if (SinaWeibo.NAME.equals(platformName)) {
            paramsToShare.setText(paramsToShare.getText() + "\r\n" + url);
        }
        // Runs for every non-custom platform, whether or not the text changed.
        LogManager.d( paramsToShare.getText());
	}

}
