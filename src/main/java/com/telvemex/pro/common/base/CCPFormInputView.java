package com.telvemex.pro.common.base;

/**
 * 表单输入框, 注册界面只声明了它的字段
 */
public class CCPFormInputView {
}
