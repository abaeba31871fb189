/*
 * Wraps one integer event code in a mutable field that getState returns and setState replaces. The
 * constants name the codes, running 0 to 7 and then 111 to 115, so they are not contiguous.
 */
package com.telvemex.pro.model.Event;

public class EventMain {

    public static final int EVENT_DYNA = 0;
    public static final int EVENT_FIND = 1;
    public static final int EVENT_NEWS = 2;
    public static final int EVENT_USER = 3;
    public static final int EVENT_STAR_VISIBLE = 4;
    public static final int EVENT_STAR_GONE = 5;
    public static final int EVENT_STAR_PUSH = 6;
    public static final int EVENT_UPDATE_CONSULT = 7;//更新咨询医生
    /**
     * Holds the highest code, 115, though it is listed ahead of 111 to 114.
     */
    public static final int EVENT_CANCEL_VIDEO = 115;
    public static final int EVENT_UPDATE = 111;
    public static final int EVENT_UPDATE_WALLET = 112;
    public static final int EVENT_UPDATE_COUNSULT = 113;
    public static final int EVENT_UPDATE_MEDICAL = 114;

    /**
     * The -1 default never survives, because the only constructor overwrites it.
     */
    private int state = -1;

    public EventMain(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
