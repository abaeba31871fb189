/*
 * Adapts Volley's success and error listeners to an HttpCallback. Each result goes out with the
 * flag given at construction, so one callback can handle several requests.
 */
package com.telvemex.pro.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 描述:Volley框架需要用到Listener  Response是volley的
 */
public class ResponseListener implements Response.Listener<String> ,Response.ErrorListener{

    private HttpCallback callback;
    private int callBackFlag;

    /**
     * 构造函数
     * @param callback
     * @param callBackFlag
     */
    public ResponseListener(HttpCallback callback, int callBackFlag) {
        this.callback = callback;
        this.callBackFlag = callBackFlag;
    }

    @Override
    public void onResponse(String response) {
        // The raw String body is passed as the result, always marked FROM_NET because it arrived
        // through Volley.
        callback.onSuccess(response, callBackFlag, HttpCallback.FROM_NET);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
      // The VolleyError is handed on as the Exception with the same flag.
      callback.onFailure(volleyError, callBackFlag);
    }
}
