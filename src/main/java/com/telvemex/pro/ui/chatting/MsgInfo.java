/*
 * Declares a class with no fields or methods.
 */
package com.telvemex.pro.ui.chatting;

public class MsgInfo {
}
