/*
 * Declares how callers post delayed command Runnables, stop processing, and reach the backing
 * Handler.
 */
package com.telvemex.pro.common;

import android.os.Handler;

/**
 * 处理调用指令的接口。
 */
public interface CallCommandHandler {
    /**
     * 延时处理
     */
    void postCommand(Runnable mCommandRunnable);

    /**
     * 停止操作
     */
    void destroy();

    Handler getCommandHandler();
}
