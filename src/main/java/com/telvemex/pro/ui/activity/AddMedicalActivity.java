package com.telvemex.pro.ui.activity;

import android.app.Activity;

/**
 * 添加病历 (病历的工作); 这里只有注册后的资料页所需的类
 */
public class AddMedicalActivity extends Activity {
}
