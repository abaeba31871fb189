/*
 * Generic callback for deleting an item, passed along with an int flag.
 */
package com.telvemex.pro.interfacer;

/**
 * 描述:点击删除英功能
 */
public interface deleteItemListener<T> {

    public void ondeleteItem(T t, int flag);
}
