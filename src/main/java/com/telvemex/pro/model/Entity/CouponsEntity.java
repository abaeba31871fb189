/*
 * A bean for a coupon or a group header row, with private fields and a getter and setter for each.
 * Every value, including amounts, dates, type and status, is a string, so callers compare type and
 * status as text and must parse value and min_value before doing arithmetic.
 */
package com.telvemex.pro.model.Entity;

/**
 * 优惠券; type "0" 券, "1" 分组标题; status "0" 可用, "1" 已使用, "2" 已失效
 */
public class CouponsEntity {
    private String id;
    private String value;
    private String min_value;
    private String start_date;
    private String end_date;
    private String type;
    /**
     * Matched as text against "0", "1" and "2"; any other string matches none of these states.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMin_value() {
        return min_value;
    }

    public void setMin_value(String min_value) {
        this.min_value = min_value;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
