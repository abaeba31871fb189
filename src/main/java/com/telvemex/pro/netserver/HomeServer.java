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
    public void getBanner(String tag,int callBackflag){
        sendGetRequest(0,"patients/getBanner",tag,callBackflag,mCallback);
    }

    public void getRecommendDoctor(String tag,int callBackflag){
        sendGetRequest(0,"patients/getDoctor",tag,callBackflag,mCallback);
    }

    public void getConsulting(String tag,int callBackflag){
        sendGetRequest(0,"patients/consulting",tag,callBackflag,mCallback);
    }

    /**
     * From here on, requests go through sendMd5PostRequest, so params must be in the form that
     * method signs.
     */
    public void getDoctorListByKind(String tag,int callBackflag){
        sendMd5PostRequest(1,"patients/allDoctor",tag,callBackflag,mCallback);
    }

    public void getDoctorevaluation(String tag,int callBackflag){
        sendMd5PostRequest(1,"patients/evaluation",tag,callBackflag,mCallback);
    }

    public void getDoctorInfo(String tag,int callBackflag){
        sendMd5PostRequest(1,"patients/getServer",tag,callBackflag,mCallback);
    }

    /**
     * Pairs with PatientServer.cancelAttention, which undoes this call.
     */
    public void attentionDoctor(String tag,int callBackflag){
        sendMd5PostRequest(1,"patients/associate",tag,callBackflag,mCallback);
    }

    public void getChatRecord(String tag,int callBackflag){
        sendMd5PostRequest(1,"patients/chatRecord",tag,callBackflag,mCallback);
    }
}
