// Stand-in for the Yuntongxun ECSDK's ECHandlerHelper (not served): runs a task off the main thread.
package com.yuntongxun.ecsdk.platformtools;

public class ECHandlerHelper {

    public void postRunnOnThead(Runnable runnable) {
        new Thread(runnable, "ECHandlerHelper").start();
    }
}
