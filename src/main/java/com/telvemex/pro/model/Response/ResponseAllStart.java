/*
 * Extends ResponseRoot with a data list of AllStar records; the getter and setter pass the same
 * list reference through without copying it.
 */
package com.telvemex.pro.model.Response;

import com.telvemex.pro.model.Table.AllStar;

import java.util.List;

public class ResponseAllStart extends ResponseRoot{

    private List<AllStar> data;

    public List<AllStar> getData() {
        return data;
    }

    public void setData(List<AllStar> data) {
        this.data = data;
    }
}
