package com.telvemex.pro.ui.activity;

import android.app.Activity;

/**
 * 购买套餐. Compile-only: empty, so that DoctorDetailActivity builds; issue [buy] makes it work.
 */
public class BuyActitvity extends Activity {
}
