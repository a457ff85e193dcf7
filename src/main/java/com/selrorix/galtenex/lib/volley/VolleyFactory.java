/*
 * Wraps handler data in a type/data/version JSON envelope, posts it to one of two fixed server
 * URLs and routes replies through VolleyListener back to the handler. A single RequestQueue is
 * created on the first getInstance call and shared by every request. Tags given at post time are
 * what stopAllRequest and stopSingleRequest later match when cancelling. The public handler
 * overloads pass the same object as both request and response side.
 */
package com.selrorix.galtenex.lib.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley
 *
 */
public class VolleyFactory {

    private final static String SERVER_URL = "http://backend.example/app-server/core/api.do";

    private final static String SERVER_URL_STAGE = "http://backend.stage.example/app-server/core/api.do";
    private final static String VOLLEY_TAG = "galtenex_volley_tag";

    private RequestQueue mQueue;
    private ILogger log = LoggerFactory.getLogger(getClass());

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile VolleyFactory instance = null;

    private VolleyFactory(Context context) {
        mQueue = Volley.newRequestQueue(context);
    }

    public static VolleyFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (VolleyFactory.class) {
                if (instance == null) {
                    // The application context keeps the queue from holding an Activity; once the
                    // instance exists, the context argument of every later call is ignored.
                    instance = new VolleyFactory(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 正式包名使用正式服务器，其余使用测试服务器
     *
     * @return
     */
    private String getServerUrl() {
        String url;
        // Only an exact package-name match picks SERVER_URL; any other package name goes to
        // SERVER_URL_STAGE.
        if (CommonUtils.getPackageName().equals("cn.galtenex")){
            url = SERVER_URL;
            log.debug("[Volley] url:{}", SERVER_URL);
        }else {
            url = SERVER_URL_STAGE;
            log.debug("[Volley] stage_url:{}", SERVER_URL_STAGE);
        }
        return url;
    }

    /**
     * Post请求方法的实现
     *
     * @param request       提供请求报文的内容
     * @param response      接收响应状态
     */
    private void postRequest(final IVolleyRequest request, IVolleyResponse response, Object requestTag) {
        JSONObject reqeustJson = request.onCreateJsonRequest();
        VolleyRequestType type = request.getType();
        VolleyRequestVersion version = request.getRequestVersion();

        JSONObject rootJson = buildJsonObject(reqeustJson, type, version);

        VolleyListener listener = new VolleyListener(response);

        log.debug("[postRequest] [json:{}]", rootJson);

        // With a non-null body, which rootJson always is, this JsonObjectRequest constructor sends
        // POST; the same listener object serves as both success and error callback.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getServerUrl(), rootJson, listener, listener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headersMap = new HashMap<String, String>();
                headersMap.put("Accept", "application/json");
                headersMap.put("Content-Type", "application/json");
                headersMap.put("Charset", "utf-8");
                headersMap.put("Accept-Language", "zh_CN");
                headersMap.put("Content-Encoding", "");
                headersMap.put("Accept-Encoding", "");
                headersMap.put("Encode", String.valueOf(true));
                return headersMap;
            }
        };

        // 60000 ms timeout and zero retries: a slow or dropped request reaches onVolleyError once
        // instead of being resent, and the 1.0 backoff multiplier has no effect without retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0, 1.0f));
        jsonObjectRequest.setTag(requestTag);
        mQueue.add(jsonObjectRequest);
    }

    /**
     * Example: type login with version 1 gives {"type":"login","data":{...},"version":1}; on
     * JSONException the partly filled object is still returned and sent.
     */
    private JSONObject buildJsonObject(JSONObject reqeustJson, VolleyRequestType type, VolleyRequestVersion version) {
        JSONObject rootJson = new JSONObject();
        try {
            rootJson.put("type", type.getName());
            rootJson.put("data", reqeustJson);
            rootJson.put("version", version.getVersion());
        } catch (JSONException e) {
            log.error(e);
        }
        return rootJson;
    }

    public void postRequest(IVolleyHandler handler) {
        postRequest(handler, handler, VOLLEY_TAG);
    }

    public void postRequest(IVolleyHandler handler, Object requestTag) {
        postRequest(handler, handler, requestTag);
    }
    /**
     * Cancels only requests whose tag equals VOLLEY_TAG, which the one-argument postRequest sets;
     * requests posted with another tag keep running.
     */
    public void stopAllRequest() {
        log.debug("stopAllRequest() ---stopAll");
        mQueue.cancelAll(VOLLEY_TAG);
    }
    public void stopSingleRequest(Object requestTag) {
        log.debug("stopSingleRequest() ---stopSingleRequest");
        mQueue.cancelAll(requestTag);
    }

    /**
     * Queued as given: no envelope, URL choice, headers, retry policy or tag is applied here.
     */
    public void postRequest(StringRequest stringRequest){
        mQueue.add(stringRequest);
    }

}
