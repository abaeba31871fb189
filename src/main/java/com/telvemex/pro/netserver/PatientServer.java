package com.telvemex.pro.netserver;

import com.telvemex.pro.base.BaseServer;
import com.telvemex.pro.http.HttpCallback;

/**
 * Patient account, order, payment and video requests, all sent as MD5-signed POSTs with the first
 * argument 1.
 */
public class PatientServer extends BaseServer {


    public PatientServer(HttpCallback callback) {
        super(callback);
    }

    /**
     * onlyTag is accepted by every method in this class but never passed on, so it has no effect
     * here.
     */
    public void getCoupons(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/coupons", params, callBackflag, mCallback);
    }

    public void getCounsultNow(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/consultnow", params, callBackflag, mCallback);
    }

    public void startOrder(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/startOrder", params, callBackflag, mCallback);
    }

    public void patientConsult(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/consult", params, callBackflag, mCallback);
    }

    public void getVideoList(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/allVideo", params, callBackflag, mCallback);
    }

    public void getIsBuy(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/getStatus", params, callBackflag, mCallback);
    }

    public void cancelOrder(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/cancelOrder", params, callBackflag, mCallback);
    }

    /**
     * Path "judegOrder" must match the server spelling exactly; do not correct it.
     */
    public void judegOrder(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/judegOrder", params, callBackflag, mCallback);
    }

    public void cancelAttention(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/cancelAssociate", params, callBackflag, mCallback);
    }

    public void sysNotice(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/patientMessage", params, callBackflag, mCallback);
    }

    public void delSysNotice(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/delPatMessage", params, callBackflag, mCallback);
    }

    public void isCollection(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/isCollection", params, callBackflag, mCallback);
    }

    public void cancelCollection(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/cancelCollection", params, callBackflag, mCallback);
    }

    /**
     * Path "patientsCollection" is spelled differently from the method name; the string is what
     * the server expects.
     */
    public void vedioCollection(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/patientsCollection", params, callBackflag, mCallback);
    }

    public void orderComment(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/comments", params, callBackflag, mCallback);
    }

    public void getAttentionList(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/associated", params, callBackflag, mCallback);
    }

    public void freeBack(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/patientOpinions", params, callBackflag, mCallback);
    }

    public void myCollectionVideo(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/getCollection", params, callBackflag, mCallback);
    }

    public void myMoney(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/patientMoney", params, callBackflag, mCallback);
    }

    public void mySpendLog(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/patientLog", params, callBackflag, mCallback);
    }

    public void withDrawal(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/withdrawal", params, callBackflag, mCallback);
    }

    /**
     * Path "balcanePay" is the server route as written and must keep this spelling.
     */
    public void balcanePay(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/balcanePay", params, callBackflag, mCallback);
    }

    public void aliPay(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/alipay", params, callBackflag, mCallback);
    }

    /**
     * Three WeChat Pay routes exist; wxPay and wxPayNew hit separate endpoints and are not
     * interchangeable.
     */
    public void wxPay(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/WxPay", params, callBackflag, mCallback);
    }

    public void wxPayNew(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/WxPayNew", params, callBackflag, mCallback);
    }

    /**
     * Path "WxpayRetuen" must keep this exact spelling and case.
     */
    public void wxPayReturn(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/WxpayRetuen", params, callBackflag, mCallback);
    }

    public void clickVideo(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/clickVideo", params, callBackflag, mCallback);
    }

    public void getVideoInfo(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/getVideoInfo", params, callBackflag, mCallback);
    }

    public void getMyInfo(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/patientInfo", params, callBackflag, mCallback);
    }

    /**
     * This path and collectionEva use a capital "Patients"; keep the case as written, since paths
     * may be case-sensitive on the server.
     */
    public void getMyEvalution(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "Patients/patientEva", params, callBackflag, mCallback);
    }

    /**
     * Path "cancleEva" is spelled this way on the server.
     */
    public void cancelEva(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/cancleEva", params, callBackflag, mCallback);
    }


    public void CollectEvalution(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "Patients/collectionEva", params, callBackflag, mCallback);
    }

    public void getVersion(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/getVersion", params, callBackflag, mCallback);
    }

    /**
     * Goes to the Evaluation controller rather than patients, unlike the rest of this class.
     */
    public void delTest(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "Evaluation/delpatientTest", params, callBackflag, mCallback);
    }

    public void getActive(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/active", params, callBackflag, mCallback);
    }

    public void addMedical(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/medicalRecordsAdd", params, callBackflag, mCallback);
    }

    public void getMedicalList(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/medicalRecordsShow", params, callBackflag, mCallback);
    }

    public void delMedical(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/medicalRecordsDel", params, callBackflag, mCallback);
    }

    public void searchDoctor(String params,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(1, "patients/searchDoctor", params, callBackflag, mCallback);
    }

}
