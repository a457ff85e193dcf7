/*
 * Turns the results of login, third-party login, registration, SMS check and password update
 * requests into UI steps for the activity the handler was built with. Every successful login
 * clears LoginContentActivity's flag and calls sycMember. That method posts a member-sync request
 * whose listener either enters the home page, opens member setup or reports an error. A successful
 * registration immediately posts a LoginVolleyHander, so a login follows. Most failure codes clear
 * the flag and close the progress dialog, usually after a toast. The SMS failures only show a
 * toast.
 */
package com.selrorix.galtenex.ui.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.handler.login.LoginVolleyHander;
import com.selrorix.galtenex.lib.volley.handler.login.RegisterVolleyHandler;
import com.selrorix.galtenex.lib.volley.handler.login.ThirdLoginVolleyHandler;
import com.selrorix.galtenex.lib.volley.handler.login.UpdateAccountPasswordVolleyHandler;
import com.selrorix.galtenex.lib.volley.handler.member.MemberSyncVolleyHandler;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.model.LocationModel;
import com.selrorix.galtenex.model.UserModel;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.activity.LoginContentActivity;
import com.selrorix.galtenex.ui.activity.base.BaseActivity;
import com.selrorix.galtenex.ui.application.GaltenexApplication;
import com.selrorix.galtenex.ui.dialog.GaltenexProgressDialog;
import com.selrorix.galtenex.ui.handler.base.BaseHandler;
import com.selrorix.galtenex.ui.utils.UiHelper;

public class LoginHandler extends BaseHandler {
	
	/**
	 * This is a strong reference, unlike the weak one in LinkThirdHandler, so a pending message
	 * keeps the activity reachable until it is handled. It is used for dialogs, for navigation and
	 * as the request context.
	 */
	private BaseActivity activity;
	
	private ILogger log = LoggerFactory.getLogger(getClass());

	public LoginHandler(BaseActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// Handler's own handleMessage does nothing and BaseHandler does not override it, so this
		// call has no effect on the dispatch below.
		super.handleMessage(msg);
		switch (msg.what) {
		// Bound and not-bound third-party logins are handled the same way. Both log a third-party
		// login success event before the sync starts.
		case ThirdLoginVolleyHandler.THIRD_LOGIN_SUCCESS_BINDED:
			LoginContentActivity.setFlag(false);
			StatisticsHelper.getInstance().onEvent(GaltenexApplication.getContext(), "third_user_login_success");
			sycMember();
			break;
		case ThirdLoginVolleyHandler.THIRD_LOGIN_SUCCESS_NOTBINDED:
			LoginContentActivity.setFlag(false);
			StatisticsHelper.getInstance().onEvent(GaltenexApplication.getContext(), "third_user_login_success");
			sycMember();
			break;
		// Password logins take the same sync path but log no statistics event.
		case LoginVolleyHander.LOGIN_SUCCESS_BINDED:
			LoginContentActivity.setFlag(false);
			sycMember();
			break;
		case LoginVolleyHander.LOGIN_SUCCESS_NOT_BIND:
			LoginContentActivity.setFlag(false);
			sycMember();
			break;
		// Code 4 goes straight to the tab screen without syncing members or clearing the flag.
		case 4:
			enterHomePage();
			break;
		// These failures clear the flag and close the dialog without showing any toast.
		case ThirdLoginVolleyHandler.THIRD_LOGIN_FAILED:
		case LoginVolleyHander.LOGIN_FAILURE_EMAIL_ALREADY_REGISTER:
		case LoginVolleyHander.LOGIN_FAILURE_PHONE_ALREADY_REGISTER:
		case LoginVolleyHander.LOGIN_FAILURE:
			LoginContentActivity.setFlag(false);
			closeDialog();
			break;
		case LoginVolleyHander.ACCOUNT_NOT_MATCH_PASSWORD:
			LoginContentActivity.setFlag(false);
			ToastUtils.doToast(R.string.login_error_pass);
			closeDialog();
			break;
			
		case LoginVolleyHander.LOGIN_PASSWORD_IS_EMPTY:
			LoginContentActivity.setFlag(false);
			ToastUtils.doToast(R.string.input_whole_information);
			closeDialog();
			break;

		case LoginVolleyHander.LOGIN_ACCOUNT_FORMAT_ERROR:
		case RegisterVolleyHandler.ACCOUNT_FORMAT_ERROR:
			LoginContentActivity.setFlag(false);
			ToastUtils.doToast(R.string.phone_format_error);
			closeDialog();
			break;

		case AbstractVolleyHandler.CONNECTION_TIMEOUT:
			LoginContentActivity.setFlag(false);
			ToastUtils.doToast(R.string.connect_timeout);
			closeDialog();
			break;

		case LoginVolleyHander.ACCOUNT_NOT_EXIST:
			LoginContentActivity.setFlag(false);
			ToastUtils.doToast(R.string.account_not_register);
			closeDialog();
			break;

		// The SMS failures only show a toast and leave the login flag and any progress dialog as
		// they are.
		case RegisterVolleyHandler.SMS_FAILED_EMPTY:
			ToastUtils.doToast(R.string.sms_empty);
			break;
		case RegisterVolleyHandler.SMS_FAILED_TIMEOUT:
			ToastUtils.doToast(R.string.input_sms_timeout);
			break;

		case RegisterVolleyHandler.SMS_FAILED_ERROR:
			ToastUtils.doToast(R.string.input_sms_error);
			break;
			
		// A phone mismatch reuses the wrong-code message.
		case RegisterVolleyHandler.SMS_FAILED_PHONE_DIFFERENCE:
			ToastUtils.doToast(R.string.input_sms_error);
			break;

		case RegisterVolleyHandler.REGIST_SUCCESS:
			PreferencesFactory.getInstance().getFirstRegisterPreference().put(true);
			// The registered user comes back in the message Bundle under "user_model". If the
			// entry is missing, getSerializable returns null, and that null is passed to the login
			// request as it is.
			UserModel userModel = (UserModel) (msg.getData().getSerializable("user_model"));
			LocationModel locationModel = (LocationModel) PreferencesFactory.getInstance().getLocationPreferences().get();
			// This logs in with the new account and hands this handler to the request, which is
			// how the login codes above can follow a registration.
			VolleyFactory.getInstance(GaltenexApplication.getContext()).postRequest(new LoginVolleyHander(activity, userModel, this, locationModel));
			StatisticsHelper.getInstance().onEvent(GaltenexApplication.getContext(), "regist_user_regist_success");
			break;

		case RegisterVolleyHandler.REGIST_FAILED_PHONE_ALREADY_USED:
			StatisticsHelper.getInstance().onEvent(GaltenexApplication.getContext(), "regist_user_regist_failure");
			ToastUtils.doToast(R.string.have_been_registed);
			closeDialog();
			break;

		case RegisterVolleyHandler.REGIST_FAILED:
			ToastUtils.doToast(R.string.register_failure);
			StatisticsHelper.getInstance().onEvent(GaltenexApplication.getContext(), "regist_user_regist_failure");
			closeDialog();
			break;

		case RegisterVolleyHandler.REGIST_FAILED_EMAIL_ALREADY_USED:
			StatisticsHelper.getInstance().onEvent(GaltenexApplication.getContext(), "regist_user_regist_failure");
			ToastUtils.doToast(R.string.email_already_used);
			closeDialog();
			break;

		case UpdateAccountPasswordVolleyHandler.UPDATE_PASSWORD_SUCCESS:
			// The app leaves the password screen first, then logs the event and shows the reminder
			// toast.
			activity.onBackPressed();
			StatisticsHelper.getInstance().onEvent(GaltenexApplication.getContext(), "findpassword_update_success");
			ToastUtils.doToast(R.string.dont_forget);
			break;

		default:
			break;
		}
	}

	private void enterHomePage() {
		UiHelper.backToTabActivity(activity);
	}
	
	/**
	 * This is called only from onEmpty, to start member setup when the sync finds no members.
	 */
	private void enterMemberManager() {
		UiHelper.enterInitMemberPage(activity);
	}

	/**
	 * Syncs members after login. Each outcome clears the login flag.
	 */
	private void sycMember() {
		// The request is built with the application context rather than the activity, while the
		// listener still uses the activity for navigation and dialogs.
		VolleyFactory.getInstance(GaltenexApplication.getContext()).postRequest(new MemberSyncVolleyHandler
				(GaltenexApplication.getContext(), new MemberSyncVolleyHandler.MemberSyncVolleyResponseListener() {
					
					@Override
					public void onSuccess() {
						try {
							// If initCurrentMember throws, the home page is skipped; the flag is
							// reset, the dialog closed and the error toast shown.
							MemberManager.getInstance().initCurrentMember();
							// This path does not call activity.finish() here, unlike onEmpty.
							enterHomePage();
							LoginContentActivity.setFlag(false);
						} catch (Exception e) {
							log.error(e);
							LoginContentActivity.setFlag(false);
							// The dialog and the toast go through the main looper because this
							// callback is not assumed to run on the UI thread.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								
								@Override
								public void run() {
									closeDialog();
									ToastUtils.doToast(activity.getString(R.string.main_member_error));
								}
							});
						}
					}
					
					@Override
					public void onFailureVolleyError() {
						// Unlike the other callbacks, this one shows its toast directly and does
						// not close the progress dialog.
						LoginContentActivity.setFlag(false);
						ToastUtils.doToast(R.string.connect_timeout);
					}
					
					@Override
					public void onFailure() {
						// May run on the sync thread, so the toast goes to the main looper.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								ToastUtils.doToast(R.string.sync_member_fail_login_again);
							}
						});
						LoginContentActivity.setFlag(false);
					}
					
					@Override
					public void onEmpty() {
						LoginContentActivity.setFlag(false);
						enterMemberManager();
						activity.dismissProgressDialog();
						activity.finish();
					}
				}));
	}

	/**
	 * Dismisses the activity's progress dialog directly and does nothing if none is set. onEmpty
	 * uses activity.dismissProgressDialog() instead.
	 */
	private void closeDialog() {
		GaltenexProgressDialog pbDialog = activity.getProgressDialog();
		if (pbDialog != null) {
			pbDialog.dismiss();
		}
	}
}
