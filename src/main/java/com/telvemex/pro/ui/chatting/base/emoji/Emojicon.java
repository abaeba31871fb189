package com.telvemex.pro.ui.chatting.base.emoji;

/**
 * 一个表情
 */
public class Emojicon {
}
