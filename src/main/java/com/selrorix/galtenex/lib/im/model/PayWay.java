/*
 * WeChat and Alipay channels, plus DONE, which PayPresenter treats as payment finished.
 */
package com.selrorix.galtenex.lib.im.model;

public enum PayWay {
    WX_PAY,
    ALI_PAY,
    DONE
}
