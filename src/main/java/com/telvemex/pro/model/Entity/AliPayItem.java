/*
 * Plain holder of payment order fields as public strings, with no behavior or checks.
 */
package com.telvemex.pro.model.Entity;

/**
 * 描述:支付宝实体
 */
public class AliPayItem {

    public String panter_id;
    public String price;
    public String describe;
    public String title;
    public String order_num;
    public String private_key;

}
