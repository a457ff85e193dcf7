/*
 * Sends web-page shares to WeChat through its SDK, either to a chat session or to the timeline.
 * The constructor registers the app id with the SDK and keeps the resulting API handle, and
 * getInstance rebuilds the cached static instance whenever that handle is null. Both public share
 * methods go through one private builder that wraps link, title, description and thumbnail in a
 * request and differs only in the scene flag. Every operation checks the handle first, so a failed
 * setup makes shares do nothing and the install and support checks return false.
 */
package com.selrorix.galtenex.lib.sns.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.sns.login.WXLoginHelper;

/**
 * 微信分享的类
 *
 */
public class WXShareProvider implements IShareProvider {

    private ILogger log = LoggerFactory.getLogger(getClass());
    private IWXAPI api;
    private static WXShareProvider instance;

    private WXShareProvider(Context context) {
        String appId = WXLoginHelper.getAppId();
        log.debug("-----------wxAppid:{}", appId);
        try {
            // A null id is thrown here and caught by the handler below, so it is only logged and
            // api stays null.
            if (null == appId) {
                throw new NullPointerException("appId can not null");
            }
            // api is assigned before registerApp, so if registration throws, the handle is still
            // kept and getInstance will not retry.
            api = WXAPIFactory.createWXAPI(context, appId);
            api.registerApp(appId);
        } catch (Exception e) {
            log.error(e);
        }
    }

    /**
     * Caches the first instance it builds. Later context arguments are ignored, unless the cached
     * construction failed, in which case it is retried.
     */
    public static WXShareProvider getInstance(Context context) {
        if (instance == null || instance.api == null) {
            instance = new WXShareProvider(context);
        }
        return instance;
    }

    public boolean isWXAppInstalled() {
        return api != null && api.isWXAppInstalled();
    }

    private void share2weixin(String scene, String title, String describle, Bitmap bmp, int flag) {
        if (api == null) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        // The scene argument becomes the shared page URL; the WeChat target scene comes from flag
        // instead.
        webpage.webpageUrl = scene;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = describle;
        msg.setThumbImage(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the millisecond clock as text, for example a call at 1234 ms since
        // the epoch sends "1234"; two requests sent in the same millisecond get the same id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag;
        // The result of sendReq is not returned, so callers get no sign whether WeChat accepted
        // the request.
        api.sendReq(req);
    }


    @Override
    public boolean isAppInstalled() {
        // Same check as isWXAppInstalled, exposed through the generic provider contract.
        return api != null && api.isWXAppInstalled();
    }

    @Override
    public boolean isSFAppSupportAPI() {
        return api != null && api.isWXAppSupportAPI();
    }

    @Override
    public void shareToFriends(String scene, String title, String describle, Bitmap bmp) {
        share2weixin(scene, title, describle, bmp, SendMessageToWX.Req.WXSceneSession);
    }

    @Override
    public void shareToTimeline(String scene, String title, String describle, Bitmap bmp) {

        share2weixin(scene, title, describle, bmp, SendMessageToWX.Req.WXSceneTimeline);
    }

}
