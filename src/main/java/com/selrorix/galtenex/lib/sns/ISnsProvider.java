package com.selrorix.galtenex.lib.sns;

/**
 * A third-party app (WeChat, QQ, Weibo) the app signs in or shares through.
 */
public interface ISnsProvider {

    boolean isAppInstalled();

    boolean isSFAppSupportAPI();
}
