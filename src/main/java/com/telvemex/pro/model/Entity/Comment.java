/*
 * Holds one review in public fields; every value, star and date included, is kept as a string.
 */
package com.telvemex.pro.model.Entity;

/**
 * 患者对医生的评价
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
