/*
 * Builds HTTP requests for endpoints under one fixed base path and queues them on the shared
 * HttpQueue, taking each request's parameters from the callback's onParams for the given flag. The
 * send methods differ only in how those parameters travel. sendRequest signs a JSON copy into the
 * query string, and sendGetRequest writes a plain query string. The two POST variants put a JSON
 * wrapper, built by the generate helpers, into the form body. Every request gets a
 * ResponseListener and setCallback with the same callback and flag, has caching turned off, and
 * carries a tag that cancelRequest can later match.
 */
package com.telvemex.pro.base;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.telvemex.pro.app.Const;
import com.telvemex.pro.common.utils.CryptAESUtil;
import com.telvemex.pro.common.utils.DesUtil;
import com.telvemex.pro.common.utils.UtilJson;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.common.utils.UtilMd5;
import com.telvemex.pro.http.HttpCallback;
import com.telvemex.pro.http.HttpQueue;
import com.telvemex.pro.http.ResponseListener;
import com.telvemex.pro.http.StringRequestObj;
import com.telvemex.pro.model.Table.AllStar;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API基类
 */
public abstract class BaseServer {

    /**
     * Set by the constructor, but the shown send methods use their callback argument instead.
     */
    public HttpCallback mCallback;
    /**
     * Obtained from HttpQueue.getInstance(); all send and cancel methods go through this one
     * queue.
     */
    public HttpQueue mHttpQueue;

    public BaseServer(HttpCallback callback) {
        this.mCallback = callback;
        mHttpQueue = HttpQueue.getInstance();
    }

    public String starToJson() {
        AllStar pet = new AllStar();
        pet.setAvatar_url("http://");
        pet.setDesc("desc");
        pet.setCnname("star");
        String jsonresult = "";
        JSONObject object = new JSONObject();
        try {
            JSONArray jsonarray = new JSONArray();
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("name", pet.getCnname());
            jsonObj.put("desc", pet.getDesc());
            jsonObj.put("url", pet.getAvatar_url());
            jsonarray.put(jsonObj);
            object.put("data", jsonarray);
            jsonresult = jsonarray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonresult;
    }

    /**
     * Passes the starToJson text to CryptAESUtil.AES_Encrypt with Const.KEY and returns
     * {"data":[sample object, {"token": encrypted text}]}; returns "" on JSONException.
     */
    public String objToJson() {

        String res = starToJson();

        String encText = CryptAESUtil.AES_Encrypt(Const.KEY, res);

        AllStar pet = new AllStar();
        pet.setAvatar_url("http://");
        pet.setDesc("desc");
        pet.setCnname("star");
        String jsonresult = "";
        JSONObject object = new JSONObject();
        try {
            JSONArray jsonarray = new JSONArray();
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("name", pet.getCnname());
            jsonObj.put("desc", pet.getDesc());
            jsonObj.put("url", pet.getAvatar_url());

            JSONObject jsonObj2 = new JSONObject();
            // jsonObj already copied the original desc, so the first array element keeps "desc"
            // while only the token carries the encrypted text.
            pet.setDesc(encText);
            jsonObj2.put("token", pet.getDesc());
            jsonarray.put(jsonObj);
            jsonarray.put(jsonObj2);
            object.put("data", jsonarray);
            jsonresult = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonresult;
    }

    /**
     * The URL is the base path plus url, then each non-empty urlParams entry as a path segment,
     * then ?md5=…&json=…; for url "user" and urlParams ("5", "", null) the path ends in /user/5,
     * because TextUtils.isEmpty skips both "" and null.
     */
    public void sendRequest(int method, String url, String tag, final int callBackflag, HttpCallback callback, String... urlParams) {
        // url拼接
        StringBuilder sbUrlParams = new StringBuilder();
        sbUrlParams.append("http://api.service.example/Home/");
        sbUrlParams.append(url);
        // The varargs array is null only when a caller passes an explicit null.
        if (urlParams != null) {
            for (String s : urlParams) {
                if (!TextUtils.isEmpty(s)) {
                    sbUrlParams.append("/" + s);
                }
            }
        }
        sbUrlParams.append("?md5=");

        // 参数签名
        Map<String, Object> param = callback.onParams(callBackflag);
        String json = UtilJson.toJsonStr(param);
        // The hash covers the unencoded JSON followed by Const.MD5_SALT, not the URL-encoded form
        // appended below.
        String md5 = UtilMd5.crptMD5(json + Const.MD5_SALT);
        sbUrlParams.append(md5);
        try {
            // If encoding throws, the raw JSON is appended as it is.
            json = URLEncoder.encode(json, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sbUrlParams.append("&json=" + json);

        String requestUrl = sbUrlParams.toString();
        // Logs the complete URL, including the md5 and json values.
        UtilLog.i("", requestUrl);

        // 请求
        ResponseListener responseListener = new ResponseListener(callback, callBackflag);
        StringRequestObj stringRequestObj = new StringRequestObj(method
                , requestUrl
                , responseListener);
        // Turns off Volley's response cache for this request; the tag set below lets
        // cancelRequest(tag) remove it.
        stringRequestObj.setShouldCache(false);
        stringRequestObj.setCallback(callback, callBackflag);
        stringRequestObj.setTag(tag);
        mHttpQueue.addToRequestQueue(stringRequestObj);
    }

    /**
     * Despite the name, the method argument is passed through unchanged; for params {a=1, b="x y"}
     * the URL becomes …?a=1&b=x%20y, with keys left unencoded and a null value sent as "null".
     */
    public void sendGetRequest(int method, String url, String tag, final int callBackflag, HttpCallback callback) {
        // url拼接
        StringBuilder sbUrlParams = new StringBuilder();
        sbUrlParams.append("http://api.service.example/Home/");
        sbUrlParams.append(url);

        // 拼接查询参数
        Map<String, Object> param = callback.onParams(callBackflag);
        if (param != null && !param.isEmpty()) {
            sbUrlParams.append("?");
            for (String key : param.keySet()) {
                sbUrlParams.append(key);
                sbUrlParams.append("=");
                sbUrlParams.append(Uri.encode(String.valueOf(param.get(key))));
                sbUrlParams.append("&");
            }
            // The loop appends '&' after every pair and the map is non-empty here, so this drops
            // exactly one trailing '&'.
            String sbUrl = sbUrlParams.substring(0, sbUrlParams.length() - 1);
            // 请求
            ResponseListener responseListener = new ResponseListener(callback, callBackflag);
            StringRequestObj stringRequestObj = new StringRequestObj(method
                    , sbUrl
                    , responseListener);
            stringRequestObj.setShouldCache(false);
            stringRequestObj.setCallback(callback, callBackflag);
            stringRequestObj.setTag(tag);
            mHttpQueue.addToRequestQueue(stringRequestObj);
        } else {
            // 请求
            ResponseListener responseListener = new ResponseListener(callback, callBackflag);
            StringRequestObj stringRequestObj = new StringRequestObj(method
                    , sbUrlParams.toString()
                    , responseListener);
            stringRequestObj.setShouldCache(false);
            stringRequestObj.setCallback(callback, callBackflag);
            stringRequestObj.setTag(tag);
            mHttpQueue.addToRequestQueue(stringRequestObj);
        }
    }

    /**
     * Produces {"data":[{each param as a string}, {"token": paramMaptoString(params)}]}; a null
     * map or a null value throws NullPointerException, which neither catch block handles.
     */
    public String generateJsonStr(Map<String, Object> paramObj) {

        String jsonresult = "";
        JSONObject object = new JSONObject();
        try {
            JSONArray jsonarray = new JSONArray();
            JSONObject jsonObj = new JSONObject();
            try {
                for (String key : paramObj.keySet()) {
                    jsonObj.put(key, paramObj.get(key).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject jsonObjToken = new JSONObject();
            String encJsonToken = paramMaptoString(paramObj);

            jsonObjToken.put("token", encJsonToken);
            jsonarray.put(jsonObj);
            jsonarray.put(jsonObjToken);
            object.put("data", jsonarray);
            jsonresult = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonresult;
    }

    /**
     * Produces {"data":[{"md5": hash of jsonStr}, {"json": jsonStr}]}; the hash covers exactly the
     * string sent and, unlike sendRequest, adds no salt.
     */
    public String generateMd5JsonStr(Map<String, Object> paramObj) {

        String jsonresult = "";
        JSONObject object = new JSONObject();
        try {
            JSONArray jsonarray = new JSONArray();
            JSONObject jsonObj = new JSONObject();
            try {
                for (String key : paramObj.keySet()) {
                    jsonObj.put(key, paramObj.get(key).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject jsonObjMd5 = new JSONObject();
            JSONObject jsonObjStr = new JSONObject();
            String jsonStr = jsonObj.toString();
            String jsonMD5 = UtilMd5.crptMD5(jsonStr);

            jsonObjMd5.put("md5", jsonMD5);
            jsonObjStr.put("json", jsonStr);
            jsonarray.put(jsonObjMd5);
            jsonarray.put(jsonObjStr);
            object.put("data", jsonarray);
            jsonresult = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonresult;
    }

    /**
     * Converts every value with toString, serializes the result, and encrypts it with
     * DesUtil.encrypt under Const.KEY; returns "" if encryption throws.
     */
    public String paramMaptoString(Map<String, Object> paramObj) {
        JSONObject jsonObj = new JSONObject();
        try {
            for (String key : paramObj.keySet()) {
                jsonObj.put(key, paramObj.get(key).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStr = jsonObj.toString();
        String encJson = "";
        try {
            encJson = DesUtil.encrypt(jsonStr, Const.KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encJson;

    }

    /**
     * The form body ends up with the single field "json".
     */
    public void sendMd5PostRequest(int method, String url, String tag, final int callBackflag, HttpCallback callback) {
        ResponseListener responseListener = new ResponseListener(callback, callBackflag);
        StringRequestObj stringRequestObj = new StringRequestObj(method
                , "http://api.service.example/Home/" + url
                , responseListener);
        stringRequestObj.setShouldCache(false);
        Map<String, Object> paramObj = callback.onParams(callBackflag);
        Map<String, String> paramStr = new HashMap<>();

        // This must run before the clear below, because it reads the original parameters.
        String MD5json = generateMd5JsonStr(paramObj);
        // Clears the map returned by onParams in place, so that map itself holds only the json
        // entry afterward.
        paramObj.clear();
        paramObj.put("json", MD5json);
        for (String key : paramObj.keySet()) {
            paramStr.put(key, paramObj.get(key).toString());
        }
        stringRequestObj.setPostParams(paramStr);
        stringRequestObj.setCallback(callback, callBackflag);
        stringRequestObj.setTag(tag);
        mHttpQueue.addToRequestQueue(stringRequestObj);
    }

    /**
     * The form body holds every original parameter plus "json"; the map returned by onParams gains
     * that entry in place.
     */
    public void sendPostRequest(int method, String url, String tag, final int callBackflag, HttpCallback callback) {
        // 请求
        ResponseListener responseListener = new ResponseListener(callback, callBackflag);
        StringRequestObj stringRequestObj = new StringRequestObj(method
                , "http://api.service.example/Home/" + url
                , responseListener);
        stringRequestObj.setShouldCache(false);
        Map<String, Object> paramObj = callback.onParams(callBackflag);
        Map<String, String> paramStr = new HashMap<>();

        // The argument is evaluated before the put, so the wrapper sees the map without the new
        // entry; an existing "json" parameter would be included in the wrapper, then replaced.
        paramObj.put("json", generateJsonStr(paramObj));
        for (String key : paramObj.keySet()) {
            paramStr.put(key, paramObj.get(key).toString());
        }
        stringRequestObj.setPostParams(paramStr);
        stringRequestObj.setCallback(callback, callBackflag);
        stringRequestObj.setTag(tag);
        mHttpQueue.addToRequestQueue(stringRequestObj);
    }

    /**
     * Cancels the queued requests whose tag matches, using the tag given to the send methods.
     */
    public void cancelRequest(Object tag) {
        mHttpQueue.cancelAll(tag);
    }

    /**
     * Cancels the queued requests accepted by the filter.
     */
    public void cancelRequest(RequestQueue.RequestFilter requestFilter) {
        mHttpQueue.cancelAll(requestFilter);
    }

    /**
     * Prefixes every pair with '&', so url must already contain a '?'; a null map from onParams
     * throws NullPointerException.
     */
    private String addQueryParams(String url, HttpCallback callback, final int callBackflag) {
        String urlPlusParams = url;
        Map<String, Object> params = callback.onParams(callBackflag);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            urlPlusParams += "&" + entry.getKey() + "=" + Uri.encode(String.valueOf(entry.getValue()));
        }
        return urlPlusParams;
    }
}
