package com.telvemex.pro.ui.activity;

import com.telvemex.pro.R;
import com.telvemex.pro.ui.ECSuperActivity;

/**
 * 购买套餐
 */
public class BuyActitvity extends ECSuperActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_empty;
    }
}
