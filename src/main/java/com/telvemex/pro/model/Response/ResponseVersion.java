/*
 * Extends ResponseRoot with version data in two shapes: a Version object in result, and four flat
 * strings. Each getter returns what its setter last stored, which is null until set.
 */
package com.telvemex.pro.model.Response;

import com.telvemex.pro.model.Entity.Version;

public class ResponseVersion extends ResponseRoot {

    private Version result;



    /**
     * Each prefix, i_ and a_, pairs a _ver string with a _url string; nothing in this class ties
     * them to result or checks that both halves are set.
     */
    private String i_ver;
    private String i_url;
    private String a_ver;
    private String a_url;



    public Version getResult() {
        return result;
    }

    public void setResult(Version result) {
        this.result = result;
    }

    public String getI_ver() {
        return i_ver;
    }

    public void setI_ver(String i_ver) {
        this.i_ver = i_ver;
    }

    public String getI_url() {
        return i_url;
    }

    public void setI_url(String i_url) {
        this.i_url = i_url;
    }

    public String getA_ver() {
        return a_ver;
    }

    public void setA_ver(String a_ver) {
        this.a_ver = a_ver;
    }

    public String getA_url() {
        return a_url;
    }

    public void setA_url(String a_url) {
        this.a_url = a_url;
    }
}
