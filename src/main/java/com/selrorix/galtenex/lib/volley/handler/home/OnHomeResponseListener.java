/*
 * Callback contract for home list results: two failure callbacks taking an int code, and a success
 * callback taking HomeDataModel items plus a code.
 */
package com.selrorix.galtenex.lib.volley.handler.home;

import com.selrorix.galtenex.model.HomeDataModel;

import java.util.List;

/**
 * Description:  首页的网络响应的结果回调属性
 *
 *
 */
public interface OnHomeResponseListener {
    public void onFailure(int failureCode);

    public void onVolleyFailure(int failureCode);

    public void onSuccess(List<HomeDataModel> list,int successCode);

}
