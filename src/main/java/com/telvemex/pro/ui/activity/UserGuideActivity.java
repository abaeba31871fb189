package com.telvemex.pro.ui.activity;

import android.app.Activity;

/**
 * 引导页. 只有HomeFragment.showSelectDialog打开它, 而那个方法没有调用者, 所以是空的.
 */
public class UserGuideActivity extends Activity {
}
