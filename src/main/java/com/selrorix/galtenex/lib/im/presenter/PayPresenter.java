/*
 * Runs checkout through WeChat Pay or Alipay and then confirms the paid order with the server.
 * payByWX or payByAli disables the commit button and posts a server request. PayEvent
 * notifications carrying payment details reach update, which stores the order id and launches the
 * channel. Channel results arrive through onEvent for WeChat (EventBus, main thread) or
 * aliPayResult for Alipay, and success leads to pullProblemId. start must come before these calls
 * so that both event sources reach this instance.
 */
package com.selrorix.galtenex.lib.im.presenter;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.selrorix.galtenex.lib.im.activity.listener.IPayView;
import com.selrorix.galtenex.lib.im.event.PayEvent;
import com.selrorix.galtenex.lib.im.event.WXPayResponseEvent;
import com.selrorix.galtenex.lib.im.handler.GetPaidInfoVolleyHandler;
import com.selrorix.galtenex.lib.im.handler.GetWeChatPaySignVolleyHandler;
import com.selrorix.galtenex.lib.im.handler.getAliPayInfoVolleyHandler;
import com.selrorix.galtenex.lib.im.model.DoctorInfoModel;
import com.selrorix.galtenex.lib.im.model.PayFailedCode;
import com.selrorix.galtenex.lib.im.model.PayInfoModel;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.sns.login.WXLoginHelper;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.model.IMQuestionModel;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayPresenter implements Observer {

    /**
     * Compared against the resultStatus entry in aliPayResult; success starts the paid-order
     * check, and the other code is reported to the view as Alipay not installed.
     */
    private static final String ALI_PAY_SUCCESS_CODE = "9000";
    private static final String ALI_PAY_NOT_INSTALLED_CODE = "4000";

    private final Context context;
    private final IPayView view;
    private final IWXAPI wxApi;
    private ILogger log = LoggerFactory.getLogger(getClass());

    /**
     * Number of paid-order queries sent for the current order; executeWXPay and executeAliPay
     * reset it to zero.
     */
    private int rollCount = 0;
    /**
     * Order id that pullProblemId queries, set when a channel is launched.
     */
    private String chunYuOrderId;
    /**
     * Armed in executeWXPay and cleared by the first WeChat success event, so only one query round
     * starts per launched WeChat payment.
     */
    private boolean isWXPayResponseSuccess = false;

    public PayPresenter(Context c, IPayView view) {
        this.context = c;
        this.view = view;
        // The API is created without an app id and then registered with the WeChat app id; this
        // registration must happen before sendReq is used.
        wxApi = WXAPIFactory.createWXAPI(c, null);
        wxApi.registerApp(WXLoginHelper.getAppId());
    }

    public void start() {
        // The isRegistered checks let start and stop be called repeatedly without double
        // registration or an unregister error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        PayEvent.getInstance().addObserver(this);
    }

    public void stop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        PayEvent.getInstance().deleteObserver(this);
        PayEvent.getInstance().clear();
    }

    /**
     * 微信支付
     */
    public void payByWX(String symptom, DoctorInfoModel doctorInfoModel, IMQuestionModel model) {
        // Installation is checked before the API level, so a missing app reports 2 and an outdated
        // one reports 1.
        if (!isWXAppInstalled()) {
            view.wXPayNotSupported(2);
        } else if (!isWXPaySupport()) {
            view.wXPayNotSupported(1);
        } else {
            view.enableCommitBtn(false);
            VolleyFactory.getInstance(context).postRequest(new GetWeChatPaySignVolleyHandler(context, symptom, doctorInfoModel, model));
        }
    }


    private void executeWXPay(PayInfoModel payInfoModel) {
        chunYuOrderId = payInfoModel.getOrderId();
        rollCount = 0;
        // Set before sendReq so that the success event answering this request is accepted by
        // onEvent.
        isWXPayResponseSuccess = true;
        PayReq request = new PayReq();
        // appId and partnerId come from WXLoginHelper; the remaining signed fields come from the
        // server's payInfoModel.
        request.appId = WXLoginHelper.getAppId();
        request.partnerId = WXLoginHelper.getWXPayId();
        request.packageValue = payInfoModel.getPayPackage();
        request.prepayId = payInfoModel.getPrePayId();
        request.nonceStr = payInfoModel.getNoncestr();
        request.timeStamp = payInfoModel.getTimestamp();
        request.sign = payInfoModel.getSign();
        wxApi.sendReq(request);
    }

    public void payByAli(String symptom, DoctorInfoModel doctorInfoModel, IMQuestionModel imQuestionModel) {

        view.enableCommitBtn(false);

        VolleyFactory.getInstance(context).postRequest(new getAliPayInfoVolleyHandler(context, symptom, doctorInfoModel, imQuestionModel));
    }

    private void executeAliPay(final PayInfoModel payInfoModel) {
        chunYuOrderId = payInfoModel.getOrderId();
        rollCount = 0;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                view.initAliPayData(payInfoModel.getInfo());
            }
        };
        // initAliPayData runs on a new thread rather than the caller's, so the view must not
        // assume the main thread there.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void aliPayResult(Map<String, String> mapResult) {

        if (mapResult == null) {
            view.payFailed(PayFailedCode.PAY_SERVER_ERROR);

        } else {
            String resultStatus = mapResult.get("resultStatus");
            String result = mapResult.get("result");
            log.debug("resultStatus:{}  resultStr:{}", resultStatus, result);
            // The map must hold a resultStatus entry, because a switch on a null String throws.
            switch (resultStatus) {
                case ALI_PAY_SUCCESS_CODE:
                    view.enableCommitBtn(false);
                    pullProblemId();
                    // Returning here skips the re-enable below, so the button stays disabled while
                    // the order is being confirmed.
                    return;
                case ALI_PAY_NOT_INSTALLED_CODE:
                    view.aliPayNotInstalled();
                    break;
                default:
                    view.payFailed(PayFailedCode.PAY_SERVER_ERROR);
                    break;
            }
            view.enableCommitBtn(true);
        }
    }

    /**
     * 拉取病历ID
     */
    public void pullProblemId() {
        // Allows three server queries per order, and the fourth call reports NOT_PAY.
        // rollCount is reset when a new order starts, so the limit covers one order.
        if (rollCount < 3) {
            rollCount++;
            // Each call posts one query for chunYuOrderId, so a second query happens only if
            // pullProblemId is called again.
            VolleyFactory.getInstance(context).postRequest(new GetPaidInfoVolleyHandler(context, chunYuOrderId));
        } else {
            view.payFailed(PayFailedCode.NOT_PAY);
        }
    }

    /**
     * 判断微信是否支持支付功能
     */
    private boolean isWXPaySupport() {
        // Compares the API level reported by the installed WeChat app against a fixed minimum.
        return wxApi.getWXAppSupportAPI() >= 570425345;
    }

    /**
     * 判断微信是否安装
     */
    private boolean isWXAppInstalled() {
        return wxApi.isWXAppInstalled();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEvent(WXPayResponseEvent event) {
        // 0 is success, -1 is an error, -2 is a user cancel, and any other code is reported as a
        // timeout.
        switch (event.getResultType()) {
            case 0:
                // A repeated success event after the flag is cleared is ignored until the next
                // executeWXPay arms it again.
                if (isWXPayResponseSuccess) {
                    view.enableCommitBtn(false);
                    isWXPayResponseSuccess = false;
                    pullProblemId();
                }
                break;

            case -1:
                view.payFailed(PayFailedCode.PAY_SERVER_ERROR);
                break;

            case -2:
                view.payFailed(PayFailedCode.PAY_CANCEL);
                break;
            default:
                view.payFailed(PayFailedCode.TIMEOUT);
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Channel notifications launch that payment, and DONE passes the problem id to the view as
        // success. A bare PayFailedCode goes straight to the view, and any other payload is
        // ignored.
        if (data instanceof PayEvent.NotifyCmd) {
            PayEvent.NotifyCmd notifyCmd = (PayEvent.NotifyCmd) data;
            switch (notifyCmd.payWay) {
                case ALI_PAY:
                    executeAliPay(notifyCmd.payInfo);
                    break;
                case WX_PAY:
                    executeWXPay(notifyCmd.payInfo);
                    break;
                case DONE:
                    view.paySuccess(notifyCmd.problemId);
                    break;
                default:
                    break;
            }
        } else if (data instanceof PayFailedCode) {
            view.payFailed((PayFailedCode) data);
        }
    }

}
