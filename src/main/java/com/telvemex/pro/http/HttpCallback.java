/*
 * Callback contract for HTTP requests tagged by an int flag: it supplies request parameters and
 * toast text, and receives success with its origin or failure.
 */
package com.telvemex.pro.http;

import java.util.Map;

/**
 * 描述:监听回调
 */
public interface HttpCallback {

    /**
     * Values for the fromNet argument of onSuccess.
     */
    public static final boolean FROM_NET = true;
    public static final boolean FROM_lOCAL = false;


    /**
     * 参数代集合
     * @return
     */
    public Map<String, Object> onParams(int callBackFlag);

    public String setToastMessage(int callBackFlag, int code);


    public void onSuccess(Object result, int callBackFlag, boolean fromNet);

    public void onFailure(Exception e, int callBackFlag);


}
