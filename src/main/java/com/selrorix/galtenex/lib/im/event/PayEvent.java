/*
 * A lazily created, shared Observable that broadcasts payment outcomes to its observers. The
 * order-info and problem-id methods wrap their argument in a NotifyCmd tagged with a PayWay, while
 * payFailed sends the PayFailedCode itself. Observers must therefore check the type of the
 * argument they receive. Each method calls setChanged before notifyObservers, because Observable
 * sends nothing otherwise.
 */
package com.selrorix.galtenex.lib.im.event;

import com.selrorix.galtenex.lib.im.model.PayFailedCode;
import com.selrorix.galtenex.lib.im.model.PayInfoModel;
import com.selrorix.galtenex.lib.im.model.PayWay;

import java.util.Observable;

/**
 * 支付相关
 */

public class PayEvent extends Observable
{

    private static PayEvent instance;

    public PayEvent()
    {
    }

    public static PayEvent getInstance()
    {
        if (instance == null)
        {
            instance = new PayEvent();
        }
        return instance;
    }

    /**
     * 获取支付宝订单参数
     *
     * @param str
     */
    public void getAliPayInfo(PayInfoModel str)
    {
        setChanged();
        notifyObservers(new NotifyCmd(PayWay.ALI_PAY, str));
    }

    /**
     * 获取微信订单参数
     *
     * @param wxPayModelList
     */
    public void getWXPayInfo(PayInfoModel wxPayModelList)
    {
        setChanged();
        notifyObservers(new NotifyCmd(PayWay.WX_PAY, wxPayModelList));
    }

    public void payFailed(PayFailedCode payWay)
    {
        setChanged();
        notifyObservers(payWay);
    }

    /**
     * 获取疾病Id
     *
     * @param problemId
     */
    public void getProblemId(String problemId)
    {
        setChanged();
        notifyObservers(new NotifyCmd(PayWay.DONE, problemId));
    }

    /**
     * Drops only the static reference: observers stay registered on the old object, and the next
     * getInstance builds a fresh one with none.
     */
    public void clear()
    {
        instance = null;
    }

    /**
     * An inner, non-static class, so each command holds a reference to its PayEvent; only one of
     * payInfo or problemId is set, depending on the constructor used.
     */
    public class NotifyCmd
    {
        public PayWay payWay;
        public PayInfoModel payInfo;
        public String problemId;

        public NotifyCmd(PayWay payWay, String problemId)
        {
            this.payWay = payWay;
            this.problemId = problemId;
        }

        public NotifyCmd(PayWay payWay, PayInfoModel payInfo)
        {
            this.payWay = payWay;
            this.payInfo = payInfo;
        }
    }
}
