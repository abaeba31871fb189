/*
 * Holds one integer constant named for a video-record activity result.
 */
package com.telvemex.pro.ui.chatting;

public class GlobalConstant {
    public static final int ACTIVITY_FOR_RESULT_VIDEORECORD = 9;
}
