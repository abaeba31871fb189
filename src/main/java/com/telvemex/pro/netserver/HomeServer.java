/*
 * Issues doctor, banner and consultation requests through BaseServer. The first three methods call
 * sendGetRequest with GET, and the other five call sendMd5PostRequest with POST. Each one passes a
 * relative path, the caller's tag and callBackflag, and the callback given to the constructor.
 * Every method returns void, so any result comes back only through that shared callback.
 */
package com.telvemex.pro.netserver;

import com.android.volley.Request;
import com.telvemex.pro.base.BaseServer;
import com.telvemex.pro.http.HttpCallback;

public class HomeServer extends BaseServer {


    public HomeServer(HttpCallback callback) {
        super(callback);
    }

    /**
     * All methods here hand over the same callback, so distinct callBackflag values are what a
     * caller can use to tell the replies apart.
     */
    public void getBanner(String tag,int callBackflag){
        sendGetRequest(Request.Method.GET,"patients/getBanner",tag,callBackflag,mCallback);
    }

    public void getRecommendDoctor(String tag,int callBackflag){
        sendGetRequest(Request.Method.GET,"patients/getDoctor",tag,callBackflag,mCallback);
    }

    public void getConsulting(String tag,int callBackflag){
        sendGetRequest(Request.Method.GET,"patients/consulting",tag,callBackflag,mCallback);
    }

    public void getDoctorListByKind(String tag,int callBackflag){
        sendMd5PostRequest(Request.Method.POST,"patients/allDoctor",tag,callBackflag,mCallback);
    }

    public void getDoctorevaluation(String tag,int callBackflag){
        sendMd5PostRequest(Request.Method.POST,"patients/evaluation",tag,callBackflag,mCallback);
    }

    public void getDoctorInfo(String tag,int callBackflag){
        sendMd5PostRequest(Request.Method.POST,"patients/getServer",tag,callBackflag,mCallback);
    }

    /**
     * Posts to patients/associate; getAttentionList and cancelAttention in PatientServer use the
     * neighbouring paths patients/associated and patients/cancelAssociate.
     */
    public void attentionDoctor(String tag,int callBackflag){
        sendMd5PostRequest(Request.Method.POST,"patients/associate",tag,callBackflag,mCallback);
    }

    public void getChatRecord(String tag,int callBackflag){
        sendMd5PostRequest(Request.Method.POST,"patients/chatRecord",tag,callBackflag,mCallback);
    }
}
