/*
 * Wraps one Volley RequestQueue, created from the application context on the first getInstance
 * call. Every request added here runs on that queue, and cancelAll stops pending requests that
 * match a tag or a filter.
 */
package com.telvemex.pro.http;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.telvemex.pro.app.ECApplication;

/**
 * 全局唯一的Volley请求队列
 */
public class HttpQueue {

    private static HttpQueue instance;
    private RequestQueue mRequestQueue;

    private HttpQueue() {
        // Volley.newRequestQueue also starts the queue, so requests run as soon as they are added.
        mRequestQueue = Volley.newRequestQueue(ECApplication.getContext());
    }

    public static synchronized HttpQueue getInstance() {
        if (instance == null) {
            instance = new HttpQueue();
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }

    public void cancelAll(Object tag) {
        mRequestQueue.cancelAll(tag);
    }

    public void cancelAll(RequestQueue.RequestFilter filter) {
        mRequestQueue.cancelAll(filter);
    }
}
