package com.telvemex.pro.netserver;

import com.android.volley.Request;
import com.telvemex.pro.base.BaseServer;
import com.telvemex.pro.http.HttpCallback;

/**
 * Patient account, order, payment and video requests, all sent as MD5-signed POSTs.
 */
public class PatientServer extends BaseServer {


    /**
     * Passes the callback to BaseServer; every method below then hands the inherited mCallback to
     * the send call.
     */
    public PatientServer(HttpCallback callback) {
        super(callback);
    }

    /**
     * The trailing onlyTag varargs let callers omit it entirely, so a call like getCoupons(tag,
     * flag) compiles; only tag and callBackflag reach the send call.
     */
    public void getCoupons(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/coupons", tag, callBackflag, mCallback);
    }

    public void getCounsultNow(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/consultnow", tag, callBackflag, mCallback);
    }

    /**
     * startOrder, cancelOrder, judegOrder and orderComment each use their own path, and this class
     * keeps no order state between them, so nothing here enforces the sequence in which they are
     * called.
     */
    public void startOrder(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/startOrder", tag, callBackflag, mCallback);
    }

    public void patientConsult(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/consult", tag, callBackflag, mCallback);
    }

    public void getVideoList(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/allVideo", tag, callBackflag, mCallback);
    }

    /**
     * The method name and the path differ: this posts to patients/getStatus.
     */
    public void getIsBuy(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/getStatus", tag, callBackflag, mCallback);
    }

    public void cancelOrder(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/cancelOrder", tag, callBackflag, mCallback);
    }

    public void judegOrder(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/judegOrder", tag, callBackflag, mCallback);
    }

    /**
     * Posts to patients/cancelAssociate, which undoes what HomeServer.attentionDoctor posts to
     * patients/associate.
     */
    public void cancelAttention(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/cancelAssociate", tag, callBackflag, mCallback);
    }

    /**
     * sysNotice posts to patients/patientMessage and delSysNotice to patients/delPatMessage; they
     * have distinct paths but share the caller's callBackflag scheme.
     */
    public void sysNotice(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/patientMessage", tag, callBackflag, mCallback);
    }

    public void delSysNotice(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/delPatMessage", tag, callBackflag, mCallback);
    }

    /**
     * isCollection, cancelCollection and vedioCollection use three separate paths; vedioCollection
     * goes to patients/patientsCollection, while myCollectionVideo further down posts to
     * patients/getCollection.
     */
    public void isCollection(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/isCollection", tag, callBackflag, mCallback);
    }

    public void cancelCollection(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/cancelCollection", tag, callBackflag, mCallback);
    }

    public void vedioCollection(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/patientsCollection", tag, callBackflag, mCallback);
    }

    public void orderComment(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/comments", tag, callBackflag, mCallback);
    }

    public void getAttentionList(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/associated", tag, callBackflag, mCallback);
    }

    /**
     * Posts to patients/patientOpinions, a path unrelated to the method name.
     */
    public void freeBack(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/patientOpinions", tag, callBackflag, mCallback);
    }

    public void myCollectionVideo(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/getCollection", tag, callBackflag, mCallback);
    }

    /**
     * myMoney, mySpendLog and withDrawal post to patients/patientMoney, patients/patientLog and
     * patients/withdrawal respectively.
     */
    public void myMoney(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/patientMoney", tag, callBackflag, mCallback);
    }

    public void mySpendLog(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/patientLog", tag, callBackflag, mCallback);
    }

    public void withDrawal(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/withdrawal", tag, callBackflag, mCallback);
    }

    /**
     * The five payment calls each have their own path: patients/balcanePay, patients/alipay,
     * patients/WxPay, patients/WxPayNew and patients/WxpayRetuen. These strings are sent exactly
     * as written, letter case included.
     */
    public void balcanePay(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/balcanePay", tag, callBackflag, mCallback);
    }

    public void aliPay(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/alipay", tag, callBackflag, mCallback);
    }

    public void wxPay(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/WxPay", tag, callBackflag, mCallback);
    }

    public void wxPayNew(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/WxPayNew", tag, callBackflag, mCallback);
    }

    public void wxPayReturn(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/WxpayRetuen", tag, callBackflag, mCallback);
    }

    /**
     * clickVideo and getVideoInfo post to separate paths; getVideoList uses patients/allVideo.
     */
    public void clickVideo(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/clickVideo", tag, callBackflag, mCallback);
    }

    public void getVideoInfo(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/getVideoInfo", tag, callBackflag, mCallback);
    }

    public void getMyInfo(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/patientInfo", tag, callBackflag, mCallback);
    }

    /**
     * This path starts with a capital Patients/, as does CollectEvalution's; BaseServer receives
     * the string unchanged.
     */
    public void getMyEvalution(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "Patients/patientEva", tag, callBackflag, mCallback);
    }

    public void cancelEva(String tag,int callBackflag,String ... onlyTag){
        // Posts to patients/cancleEva, spelled that way in the path.
        sendMd5PostRequest(Request.Method.POST, "patients/cancleEva", tag, callBackflag, mCallback);
    }


    public void CollectEvalution(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "Patients/collectionEva", tag, callBackflag, mCallback);
    }

    public void getVersion(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/getVersion", tag, callBackflag, mCallback);
    }

    /**
     * The only path in this class under the Evaluation/ prefix rather than patients/ or Patients/.
     */
    public void delTest(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "Evaluation/delpatientTest", tag, callBackflag, mCallback);
    }

    public void getActive(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/active", tag, callBackflag, mCallback);
    }

    /**
     * addMedical, getMedicalList and delMedical share the medicalRecords prefix and end in Add,
     * Show and Del.
     */
    public void addMedical(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/medicalRecordsAdd", tag, callBackflag, mCallback);
    }

    public void getMedicalList(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/medicalRecordsShow", tag, callBackflag, mCallback);
    }

    public void delMedical(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/medicalRecordsDel", tag, callBackflag, mCallback);
    }

    public void searchDoctor(String tag,int callBackflag,String ... onlyTag){
        sendMd5PostRequest(Request.Method.POST, "patients/searchDoctor", tag, callBackflag, mCallback);
    }

}
