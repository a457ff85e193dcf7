package com.selrorix.galtenex.lib.sns.login;

/**
 * WeChat open platform identifiers of the app (placeholders: the real ones are issued by WeChat).
 */
public class WXLoginHelper {

    private static final String APP_ID = "wx_app_id";
    private static final String APP_SECRET = "wx_app_secret";
    private static final String PAY_ID = "wx_partner_id";

    public static String getAppId() {
        return APP_ID;
    }

    public static String getAppSecret() {
        return APP_SECRET;
    }

    public static String getWXPayId() {
        return PAY_ID;
    }
}
