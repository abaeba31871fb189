package com.telvemex.pro.netserver;

import com.telvemex.pro.base.BaseServer;
import com.telvemex.pro.http.HttpCallback;

/**
 * Home-screen requests; each passes callBackflag through so the shared callback can tell responses
 * apart.
 */
public class HomeServer extends BaseServer {


    public HomeServer(HttpCallback callback) {
        super(callback);
    }

    /**
     * The three GET calls pass 0 as the first argument, while the MD5-signed POST calls pass 1.
     */
    public void getBanner(String params,int callBackflag){
        sendGetRequest(0,"patients/getBanner",params,callBackflag,mCallback);
    }

    public void getRecommendDoctor(String params,int callBackflag){
        sendGetRequest(0,"patients/getDoctor",params,callBackflag,mCallback);
    }

    public void getConsulting(String params,int callBackflag){
        sendGetRequest(0,"patients/consulting",params,callBackflag,mCallback);
    }

    /**
     * From here on, requests go through sendMd5PostRequest, so params must be in the form that
     * method signs.
     */
    public void getDoctorListByKind(String params,int callBackflag){
        sendMd5PostRequest(1,"patients/allDoctor",params,callBackflag,mCallback);
    }

    public void getDoctorevaluation(String params,int callBackflag){
        sendMd5PostRequest(1,"patients/evaluation",params,callBackflag,mCallback);
    }

    public void getDoctorInfo(String params,int callBackflag){
        sendMd5PostRequest(1,"patients/getServer",params,callBackflag,mCallback);
    }

    /**
     * Pairs with PatientServer.cancelAttention, which undoes this call.
     */
    public void attentionDoctor(String params,int callBackflag){
        sendMd5PostRequest(1,"patients/associate",params,callBackflag,mCallback);
    }

    public void getChatRecord(String params,int callBackflag){
        sendMd5PostRequest(1,"patients/chatRecord",params,callBackflag,mCallback);
    }
}
