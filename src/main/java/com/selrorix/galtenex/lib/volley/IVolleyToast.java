package com.selrorix.galtenex.lib.volley;

public interface IVolleyToast {

    /**
     * 展示网络提示
     * @param msg 消息内容
     */
    void showToast(String msg);

}
