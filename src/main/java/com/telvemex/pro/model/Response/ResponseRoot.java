package com.telvemex.pro.model.Response;

/**
 * 接口返回的基类
 */
public class ResponseRoot {
}
