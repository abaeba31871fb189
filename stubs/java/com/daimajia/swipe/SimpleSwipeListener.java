// Stand-in for AndroidSwipeLayout's SimpleSwipeListener (not served): told when a SwipeLayout opens.
package com.daimajia.swipe;

public class SimpleSwipeListener {

    /** Called when the layout's bottom view has been revealed. */
    public void onOpen(SwipeLayout layout) {
    }
}
