/*
 * A Volley string request whose one listener object receives both success and error callbacks.
 * Volley calls getParams to build the form body of POST and PUT requests.
 */
package com.telvemex.pro.http;

import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * 字符串请求, POST时带上setPostParams的参数
 */
public class StringRequestObj extends StringRequest {

    private Map<String, String> mPostParams;
    private HttpCallback mCallback;
    private int mCallBackFlag;

    public StringRequestObj(int method, String url, ResponseListener listener) {
        super(method, url, listener, listener);
    }

    public void setPostParams(Map<String, String> params) {
        mPostParams = params;
    }

    public void setCallback(HttpCallback callback, int callBackFlag) {
        mCallback = callback;
        mCallBackFlag = callBackFlag;
    }

    @Override
    protected Map<String, String> getParams() {
        // Stays null until setPostParams is called, and Volley then sends no body.
        return mPostParams;
    }
}
