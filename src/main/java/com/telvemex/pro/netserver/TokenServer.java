/*
 * Sends two unrelated calls through one callback: getToken issues a GET to cloud/qiniu, and
 * sendSetting sends a POST to patients/patientsSet via sendMd5PostRequest.
 */
package com.telvemex.pro.netserver;

import com.android.volley.Request;
import com.telvemex.pro.base.BaseServer;
import com.telvemex.pro.http.HttpCallback;

public class TokenServer extends BaseServer {


    public TokenServer(HttpCallback callback) {
        super(callback);
    }

    /**
     * GET to cloud/qiniu; the token comes back in the reply's message string.
     */
    public void getToken(String tag,int callBackflag){
        sendGetRequest(Request.Method.GET,"cloud/qiniu",tag,callBackflag,mCallback);
    }

    /**
     * Because both methods report to the same callback, callBackflag is what separates this reply
     * from the token reply.
     */
    public void sendSetting(String tag,int callBackflag){
        sendMd5PostRequest(Request.Method.POST,"patients/patientsSet",tag,callBackflag,mCallback);
    }

}
