/*
 * Callback contract for the health index request: two argument-less failure callbacks and a
 * success callback receiving a HomeHeadModel.
 */
package com.selrorix.galtenex.lib.volley.handler.home;

import com.selrorix.galtenex.model.HomeHeadModel;

/**
 * Description:  首页健康指数请求的结果回调
 *
 *
 */
public interface OnHomeRiskResponseListener {
    public void onFailure();

    public void onVolleyFailure();

    public void onSuccess(HomeHeadModel model);
}
