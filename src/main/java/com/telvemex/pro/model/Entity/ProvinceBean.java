/*
 * Item for a picker. Its four values are set once in the constructor and have no setters, and name
 * is the only one exposed, as the text the picker shows.
 */
package com.telvemex.pro.model.Entity;

/**
 * 选择器的一项
 */
public class ProvinceBean {

    private int id;
    private String name;
    private String description;
    private String others;

    public ProvinceBean(int id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

    /**
     * 选择器中显示的文字
     */
    public String getPickerViewText() {
        // id, description and others are stored but no method here reads them.
        return name;
    }
}
