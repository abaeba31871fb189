// Stand-in for the Yuntongxun ECSDK's result code (not served): 200 is success.
package com.yuntongxun.ecsdk;

public class ECError {

    public final int errorCode;

    public ECError(int errorCode) {
        this.errorCode = errorCode;
    }
}
