/*
 * Data holder for one wallet income or expense record. All six values are public Strings and the
 * getters return them as is, so callers must parse value or date before doing arithmetic or
 * comparisons.
 */
package com.telvemex.pro.model.Entity;

/**
 * 钱包的收支记录
 */
public class SpendItem {
    public String date;
    public String id;
    public String pat_id;
    public String remark;
    public String type;
    public String value;

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
