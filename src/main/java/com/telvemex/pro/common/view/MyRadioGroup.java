package com.telvemex.pro.common.view;

/**
 * 单选组. Compile-only: just the listener type WithDrawActivity implements; issue [wallet] makes it work.
 */
public class MyRadioGroup {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }
}
