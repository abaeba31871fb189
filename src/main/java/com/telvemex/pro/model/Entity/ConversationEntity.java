/*
 * Holds one row of the consultation list in public fields. item_type picks the row kind, and the
 * other fields carry the row's display data and its session, order and doc ids. star is a float,
 * item_type is an int, and every other field is text.
 */
package com.telvemex.pro.model.Entity;

/**
 * 咨询列表的一行: 咨询中的订单(item_type 0), "已完成"分隔(1), 结束的订单(2)
 */
public class ConversationEntity {
    public String avator;
    public String end_date;
    public String name;
    public String position;
    public String remain;
    public String tel;
    public String type;
    public String session_id;
    public String doc_id;
    public String order_id;
    public int item_type;
    public float star;

    public String getOrder_id() {
        return order_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getName() {
        return name;
    }

    public String getAvator() {
        return avator;
    }

    public String getPosition() {
        return position;
    }

    public String getRemain() {
        return remain;
    }

    public float getStar() {
        return star;
    }

    public int getItem_type() {
        return item_type;
    }
}
