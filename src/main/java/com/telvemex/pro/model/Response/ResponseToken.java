/*
 * Extends ResponseRoot with a single package-visible string data field.
 */
package com.telvemex.pro.model.Response;

public class ResponseToken extends ResponseRoot {

    String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
