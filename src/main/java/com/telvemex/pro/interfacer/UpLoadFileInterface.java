/*
 * Upload listener keyed by file key: completion with the SDK ResponseInfo and JSON body, progress,
 * and a cancellation query.
 */
package com.telvemex.pro.interfacer;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * 描述:上传的接口
 */
public interface UpLoadFileInterface {

    void complete(String key, ResponseInfo info, JSONObject response);
    void progress(String key, double percent);
    boolean isCancelled();

}
