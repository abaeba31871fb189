package com.telvemex.pro.base;

import android.app.Activity;

/**
 * 自己设置内容的界面的基类
 */
public class BaseActivity extends Activity {
}
