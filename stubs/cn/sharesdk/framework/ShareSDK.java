// Stand-in for the ShareSDK entry point (the share service is not available here).
package cn.sharesdk.framework;

public class ShareSDK {

    public static String getSDKVersionName() {
        return "stand-in";
    }
}
