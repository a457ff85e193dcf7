/*
 * Base for request handlers: it keeps the Context passed in, answers getMethod with a fixed value,
 * and offers a helper that saves a refresh timestamp to the local database. Subclasses still
 * supply the request body, type, version and response callbacks.
 */
package com.selrorix.galtenex.lib.volley;

import android.content.Context;

import com.selrorix.galtenex.model.RefreshModel;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;

public abstract class AbstractVolleyHandler implements IVolleyHandler {

    public final static int CONNECTION_TIMEOUT = 0x11111;//连接超时:volley为统一提示，无需单独写
    public final static int TYPE_DATA_CATCH_EXCEPTION = 0x11112;//数据解析异常:volley为统一提示，无需单独写
    public final static int SERVER_RESPONSE_ELSE = 0x11113;//服务器其他异常:volley为统一提示，无需单独写

    private Context context;

    public AbstractVolleyHandler(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public int getMethod() {
        // 1 is Volley's Request.Method.POST value.
        return 1;
    }

    /**
     * 记录数据刷新时间
     *
     * @param refreshId 刷新项的标识
     */
    public void setRefreshTime(String refreshId) {
        RefreshModel refreshModel = new RefreshModel();
        refreshModel.setRefreshId(refreshId);
        // Epoch milliseconds taken at the moment this method is called.
        refreshModel.setLastRefreshTime(System.currentTimeMillis());
        DatabaseFactory.getInstance().getRefreshTimeDataBase().insert(refreshModel);
    }



}
