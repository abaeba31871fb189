package com.telvemex.pro.model.Entity;

/**
 * 医生的评价. Compile-only: just the fields DoctorDetailActivity fills; issue [detail] makes it work.
 */
public class Comment {
    public String id;
    public String tel;
    public String sex;
    public String date;
    public String star;
    public String content;
    public String mpackage;
}
