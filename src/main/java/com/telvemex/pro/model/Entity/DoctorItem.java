package com.telvemex.pro.model.Entity;

/**
 * 医生
 */
public class DoctorItem {
    public String id;
    public String name;
    public String category;
    public String avator;
    public String hospital;
    public String position;
    public String goodat;
    public String department;
    public String one_time;
    public String one_week;
    public String one_month;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public String getDepartment() {
        return department;
    }
}
