package com.selrorix.galtenex.lib.volley;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 *
 * 响应方法接口.
 *
 * 流程：自定义接口extends 本接口且实现VolleyHandler,
 *       传递进去后VolleyFactory在调用时回调getType, getRequestVersion来拼装请求报文.
 *       onResponseSuccess调用成功时响应，或者onResponseElse响应失败或服务器自身的错误。
 *
 */
public interface IVolleyResponse extends IVolley {

    /**
     * 确定返回编号为1时，即成功返回时的回调
     * @param data
     */
    void onResponseSuccess(JSONObject data);

    /**
     * 确定返回编号非为1时，服务器自身的错误
     * @param responseCode
     */
    void onResponseElse(ResponseCode responseCode, String msg);

    /**
     * 网络请求错误处理
     */
    void onVolleyError(VolleyError volleyError);

}
