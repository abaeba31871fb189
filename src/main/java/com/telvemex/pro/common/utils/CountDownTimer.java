/*
 * Abstract subclass of the platform countdown timer; subclasses supply onTick and onFinish.
 */
package com.telvemex.pro.common.utils;

/**
 * 倒计时, 用于验证码按钮
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
