package com.telvemex.pro.ui.chatting;

import com.telvemex.pro.R;
import com.telvemex.pro.ui.ECSuperActivity;

/**
 * 聊天界面
 */
public class ChattingActivity extends ECSuperActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_empty;
    }
}
