// Stand-in for the Yuntongxun ECSDK's message body base class (not served).
package com.yuntongxun.ecsdk;

public abstract class ECMessageBody {
}
