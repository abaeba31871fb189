/*
 * Sends login, registration and password requests as POSTs through sendMd5PostRequest to
 * patients/login, patients/register and patients/forgetPassword. All three report to the callback
 * passed to the constructor.
 */
package com.telvemex.pro.netserver;

import com.android.volley.Request;
import com.telvemex.pro.base.BaseServer;
import com.telvemex.pro.http.HttpCallback;

public class UserServer extends BaseServer {


    public UserServer(HttpCallback callback) {
        super(callback);
    }

    public void login(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/login",  tag,callBackflag,mCallback);
    }

    public void register(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/register",  tag,callBackflag,mCallback);
    }
    /**
     * The method name and the path differ: it posts to patients/forgetPassword.
     */
    public void changePassword(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/forgetPassword",  tag,callBackflag,mCallback);
    }
}
