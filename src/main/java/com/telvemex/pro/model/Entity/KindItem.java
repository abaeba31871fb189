/*
 * Plain holder pairing a title string with a kind string, without behavior.
 */
package com.telvemex.pro.model.Entity;

public class KindItem {
    public String mTitle;
    public String mKind;
}
