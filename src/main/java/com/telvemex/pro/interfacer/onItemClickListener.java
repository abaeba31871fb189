/*
 * Generic callback invoked with the item that was clicked.
 */
package com.telvemex.pro.interfacer;

/**
 * 描述:Item点击
 */
public interface onItemClickListener<T> {

    public void click(T t);
}
