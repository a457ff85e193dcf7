package com.selrorix.galtenex.lib.im.model;

/**
 * Reasons passed to the view's payFailed. PayPresenter sends NOT_PAY once its polling limit is
 * used up.
 */
public enum PayFailedCode {
    GALTENEX_SERVER_ERROR,//鹅球服务器拉起支付失败
    PAY_SERVER_ERROR, //支付过程中网络中断|拉起失败
    PAY_CANCEL, //主动取消支付
    NOT_PAY, //未支付
    PAY_NOT_CHECK, //自动会到app后，没有找到通知包，并且3次轮询未支付
    TIMEOUT //超时

}
