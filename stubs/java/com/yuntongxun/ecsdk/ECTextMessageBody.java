// Stand-in for the Yuntongxun ECSDK's text message body (not served).
package com.yuntongxun.ecsdk;

public class ECTextMessageBody extends ECMessageBody {

    private final String message;

    public ECTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
