/*
 * Binds a third-party account to the logged-in account on the server and reports the result to a
 * UI Handler. The constructor captures the token data and the third-party member profile.
 * onCreateJsonRequest combines these with the session id and the stored account id into four
 * nested objects: "session", "account", "third_account" and "note". On success, the member's name
 * travels as the message obj. CAN_NOT_BIND_THE_ACCOUNT maps to LINK_THIRD_FAILURE_ALLREADY_HAS,
 * every other server code maps to LINK_THIRD_FAILURE, and network errors map to
 * CONNECTION_TIMEOUT.
 */
package com.selrorix.galtenex.lib.volley.handler.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.AccessTokenModel;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkThirdVolleyHandler extends AbstractVolleyHandler {
    private ILogger log = LoggerFactory.getLogger(LinkThirdVolleyHandler.class);
    /**
     * 绑定成功
     */
    public final static int LINK_THIRD_OK = 1;

    /**
     * 该三方账号无法绑定
     */
    public static final int LINK_THIRD_FAILURE_ALLREADY_HAS = 3;

    /**
     * 绑定失败
     */
    public static final int LINK_THIRD_FAILURE = 2;


    /**
     * thirdMember is dereferenced both when the body is built and in the success callback, and
     * accessTokenModel when the body is built. Neither is null-checked, so both must be non-null
     * by then.
     */
    private MemberModel thirdMember;
    private AccessTokenModel accessTokenModel;
    private Handler handler;

    /**
     * @param context Activity
     * @param handler UI显示
     */
    public LinkThirdVolleyHandler(Context context, Handler handler,
                                  AccessTokenModel tokenModel,
                                  MemberModel thirdMember) {

        super(context);

        this.handler = handler;
        this.accessTokenModel = tokenModel;
        this.thirdMember = thirdMember;

    }

    @Override
    public JSONObject onCreateJsonRequest() {


        final JSONObject data = new JSONObject();

        final JSONObject session = new JSONObject();
        final JSONObject account = new JSONObject();

        final JSONObject third_account = new JSONObject();


        final JSONObject note = new JSONObject();

        try {
            session.put("id", SessionManager.getInstance().getSession());

            // The stored account preference is put as whatever object get returns, whereas
            // LogoutVolleyHandler casts it to Integer first.
            account.put("id", PreferencesFactory.getInstance().getAccountPreferences().get());


            // Android's JSONObject.put with a null value removes the key instead of throwing, so a
            // null token field is simply absent from "third_account".
            third_account.put("open_id", accessTokenModel.getOpenId());
            third_account.put("access_token", accessTokenModel.getAccessToken());
            third_account.put("refresh_token", accessTokenModel.getRefreshToken());
            third_account.put("uid", accessTokenModel.getUid());
            third_account.put("type", accessTokenModel.getType());


            note.put("nick_name", thirdMember.getMemberName());
            note.put("sex", thirdMember.getMemberSex());
            note.put("portrait_url", thirdMember.getPortraitUrl());

            // The four parts are attached only after every field has been put. If an earlier put
            // throws, the body is returned as {}.
            data.put("session", session);
            data.put("note", note);
            data.put("account", account);
            data.put("third_account", third_account);

        } catch (JSONException e) {
            log.error(e);
        }

        return data;
    }


    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.link_third;
    }

    @Override
    public void onResponseSuccess(JSONObject data) {
        {
            // The obj carries the third-party nickname, so the receiver can read the bound name
            // from msg.obj.
            handler.sendMessage(Message.obtain(handler, LinkThirdVolleyHandler.LINK_THIRD_OK, thirdMember.getMemberName()));
        }
    }

    @Override
    public void onResponseElse(ResponseCode code, String message) {
        // Only CAN_NOT_BIND_THE_ACCOUNT gets its own code; the server message text is ignored in
        // both branches.
        if (code == ResponseCode.CAN_NOT_BIND_THE_ACCOUNT) {
            handler.sendMessage(Message.obtain(handler, LinkThirdVolleyHandler.LINK_THIRD_FAILURE_ALLREADY_HAS));
        } else {
            handler.sendMessage(Message.obtain(handler, LinkThirdVolleyHandler.LINK_THIRD_FAILURE));
        }
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        // Every VolleyError becomes the inherited CONNECTION_TIMEOUT.
        handler.sendMessage(Message.obtain(handler, CONNECTION_TIMEOUT));
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.link_third;
    }

}
