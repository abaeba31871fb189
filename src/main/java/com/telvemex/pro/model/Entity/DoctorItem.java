/*
 * Plain data holder for one doctor. Any code can fill the public fields directly or through the
 * setters, and each getter returns the stored string unchanged.
 */
package com.telvemex.pro.model.Entity;

/**
 * 医生
 */
public class DoctorItem {
    /**
     * Every value is kept as a String, ids included, and the fields are public, so they can be
     * read or written without the accessors.
     */
    public String id;
    public String name;
    public String category;
    public String avator;
    public String hospital;
    public String position;
    public String goodat;
    public String department;
    /**
     * one_time, one_week and one_month have no accessors, so they are read and written only
     * through these public fields.
     */
    public String one_time;
    public String one_week;
    public String one_month;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getAvator() {
        return avator;
    }

    public String getHospital() {
        return hospital;
    }

    public String getPosition() {
        return position;
    }

    public String getGoodat() {
        return goodat;
    }

    /**
     * department has a getter but no setter, so it is written only through its public field.
     */
    public String getDepartment() {
        return department;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setGoodat(String goodat) {
        this.goodat = goodat;
    }
}
