/*
 * Request side of a handler: supplies the JSON placed under data, plus an HTTP method code.
 */
package com.selrorix.galtenex.lib.volley;

import org.json.JSONObject;

/**
 *
 * 发送请求方法接口.
 *
 * 流程：自定义接口extends 本接口且实现VolleyHandler,
 *       传递进去后VolleyFactory在调用时回调getType, getRequestVersion来拼装请求报文.
 *       onResponseSuccess调用成功时响应，或者onResponseElse响应失败或服务器自身的错误。
 *
 */
public interface IVolleyRequest extends IVolley {

    /**
     * 拼装json格式请求的对象，并返回
     * @return
     */
    JSONObject onCreateJsonRequest();

    /**
     * Volley method code; AbstractVolleyHandler returns 1.
     */
    int getMethod();

}
