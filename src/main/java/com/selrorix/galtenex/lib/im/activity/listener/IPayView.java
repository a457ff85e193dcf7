/*
 * View contract for a payment screen, letting a presenter toggle the commit button, report payment
 * results, and start or reject the WX or Ali pay paths.
 */
package com.selrorix.galtenex.lib.im.activity.listener;

import com.selrorix.galtenex.lib.im.model.PayFailedCode;
import com.selrorix.galtenex.lib.im.viewfeatures.MvpView;

public interface IPayView extends MvpView {
    void enableCommitBtn(boolean enable);

    void payFailed(PayFailedCode code);

    void paySuccess(String msg);

    void initWXPayData();

    void initAliPayData(String msg);

    void aliPayNotInstalled();

    void wXPayNotSupported(int size);

}
