/*
 * Receives the WeChat SDK's callbacks for login and share requests made by this app. onCreate
 * registers the app id, then hands the launching intent to handleIntent, which calls onReq or
 * onResp. For a login, the auth code is traded for an access token through Volley. The token then
 * fetches the user profile through FinalHttp, and the profile is sent to either a third-party
 * login handler or an account-linking handler, chosen by static flags on two screens. A share
 * result only produces a toast. The token callback writes tokenModel, and getUserInfo depends on
 * it being set first.
 */
package cn.galtenex.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.galtenex.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.sns.login.WXLoginHelper;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.handler.login.LinkThirdVolleyHandler;
import com.selrorix.galtenex.lib.volley.handler.login.ThirdLoginVolleyHandler;
import com.selrorix.galtenex.model.AccessTokenModel;
import com.selrorix.galtenex.model.LocationModel;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.activity.LoginContentActivity;
import com.selrorix.galtenex.ui.activity.ThirdBindActivity;
import com.selrorix.galtenex.ui.activity.base.BaseActivity;
import com.selrorix.galtenex.ui.handler.LoginHandler;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class WXEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {

	private ILogger log = LoggerFactory.getLogger(getClass());

	/**
	 * Assigned in onCreate; stays unassigned when the app id is null or creation throws, since the
	 * catch only logs.
	 */
	private IWXAPI api;

	private String appId;
	private String appSecret;
	/**
	 * Written only by the token success listener; getUserInfo reads it, so it is called from that
	 * listener.
	 */
	private AccessTokenModel tokenModel;
	/**
	 * Given to ThirdLoginVolleyHandler so the login outcome comes back through this activity.
	 */
	private LoginHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appId = WXLoginHelper.getAppId();
		log.debug("-------WXActivity----wxAppid:{}", appId);
		try {
			// Throwing here diverts a missing app id into the catch below, which logs it.
			if (appId == null) {
				throw new NullPointerException("appId can not null");
			}
			api = WXAPIFactory.createWXAPI(getApplicationContext(), appId,
					false);
			api.registerApp(appId);
		} catch (Exception e) {
			log.error(e);
		}
		appSecret = WXLoginHelper.getAppSecret();
		// Logs only whether the secret is null; the value itself is masked as "***".
		log.debug("-------WXActivity----appSecret:{}",
				appSecret == null ? "null" : "***");
		// Passes the launching intent to the SDK, which calls onReq or onResp here; registerApp
		// runs before it.
		api.handleIntent(getIntent(), this);
		handler = new LoginHandler(this);
		setProgressCancelable(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Appears on each resume; made cancelable in onCreate so it can be dismissed while
		// requests run.
		showProgressDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onReq(BaseReq req) {
		// No cases are listed, so incoming requests have no effect.
		switch (req.getType()) {
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		log.error("--------------------------1234");
		// Auth responses go to the login path; every other response type is handled as a share
		// result.
		if (resp instanceof SendAuth.Resp) {
			SendAuth.Resp respAuth = (SendAuth.Resp) resp;
			onRespByLogin(respAuth);

		} else {
			onRespByShare(resp);
		}
	}

	/**
	 * 处理分享的返回结果
	 */
	private void onRespByShare(BaseResp resp) {

		// Each result code chooses a toast text, and every branch finishes the activity.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Toast.makeText(getApplicationContext(), R.string.errcode_success,
					Toast.LENGTH_SHORT).show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(getApplicationContext(), R.string.errcode_cancel,
					Toast.LENGTH_SHORT).show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(getApplicationContext(), R.string.errcode_deny,
					Toast.LENGTH_SHORT).show();
			finish();
			break;
		default:
			Toast.makeText(getApplicationContext(), R.string.errcode_unknown,
					Toast.LENGTH_SHORT).show();
			finish();
			break;
		}
	}

	/**
	 * 处理登陆的返回结果
	 */
	private void onRespByLogin(SendAuth.Resp resp) {

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// The token request is only queued, so finish() runs before any reply; the callbacks
			// show toasts with the application context.
			getAccessToken(resp.code);
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(getApplicationContext(),
					R.string.login_errcode_cancel, Toast.LENGTH_SHORT).show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(getApplicationContext(),
					R.string.login_errcode_deny, Toast.LENGTH_SHORT).show();
			finish();
			break;
		default:
			Toast.makeText(getApplicationContext(), R.string.errcode_unknown,
					Toast.LENGTH_SHORT).show();
			finish();
			break;
		}

	}

	private void getAccessToken(final String code) {
		log.debug("-----------------getAccessToken--------code:{}", code);

		// Trades the one-time code, plus the app id and secret, for an access token and open id.
		String url = String
				.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
						appId, appSecret, code);

		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						tokenModel = AccessTokenModel
								.parseAccessToken(response);
						getUserInfo();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed token request only shows a toast; nothing retries it and
						// getUserInfo is skipped.
						Toast.makeText(getApplicationContext(),
								R.string.connect_timeout, Toast.LENGTH_SHORT)
								.show();
					}
				});
		VolleyFactory.getInstance(getApplicationContext()).postRequest(
				stringRequest);
	}

	private void getUserInfo() {
		// Needs tokenModel to be set, which holds because only the token success listener calls
		// this.
		String url = String
				.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",
						tokenModel.getAccessToken(), tokenModel.getOpenId());

		FinalHttp fh = new FinalHttp();
		fh.addHeader("Accept-Charset", "UTF-8");
		fh.configCharset("UTF-8");
		// Configured for UTF-8 and with no cookie store.
		fh.configCookieStore(null);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				log.debug("WeChat:{}", t);
				MemberModel memberModel = MemberModel.parseWXUserInfoJson(t);
				// The login flag wins if both are set; if neither is set the parsed profile is not
				// sent anywhere.
				if(LoginContentActivity.isFlag()){
					// The saved location comes from preferences, cast to LocationModel for the
					// login request.
					LocationModel locationModel = (LocationModel) PreferencesFactory
							.getInstance().getLocationPreferences().get();
					VolleyFactory.getInstance(getApplicationContext())
							.postRequest(
									new ThirdLoginVolleyHandler(
											getApplicationContext(), tokenModel,
											handler, memberModel, locationModel));
				} else if(ThirdBindActivity.isFlag()){
					VolleyFactory.getInstance(getApplicationContext())
					.postRequest(
							new LinkThirdVolleyHandler(getApplicationContext(), ThirdBindActivity.getLinkThirdHandler(), tokenModel, memberModel));

				}
				
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				log.error(strMsg);
				Toast.makeText(getApplicationContext(),
						R.string.connect_timeout, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Empty; no result is handled through this BaseActivity callback.
	 */
	@Override
	public void handleResult(Object... obj) {

	}

}
