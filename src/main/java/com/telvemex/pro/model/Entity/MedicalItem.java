/*
 * Holds one medical record: an id, a name, a description, symptoms and a list of picture strings.
 */
package com.telvemex.pro.model.Entity;

import java.util.ArrayList;

/**
 * 病历: 列表里的一条病历和它的图片
 */
public class MedicalItem {
    public String id;
    public String name;
    public String describe;
    public String symptoms;
    /**
     * picList is private, unlike the other fields, so it is reached only through its getter and
     * setter. The getter hands back the stored list object itself.
     */
    private ArrayList<String> picList;

    public String getId() {
        return id;
    }

    public String getDescribe() {
        return describe;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public ArrayList<String> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
    }
}
