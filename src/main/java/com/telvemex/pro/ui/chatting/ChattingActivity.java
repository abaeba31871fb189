package com.telvemex.pro.ui.chatting;

import android.app.Activity;

/**
 * 聊天界面. Compile-only: empty, so that DoctorDetailActivity builds; issue [consult-chat] makes it work.
 */
public class ChattingActivity extends Activity {
}
