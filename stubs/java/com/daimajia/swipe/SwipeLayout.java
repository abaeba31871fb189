// Stand-in for AndroidSwipeLayout's SwipeLayout (not served): a FrameLayout whose last child (the surface) slides left, by drag or open(), to reveal the child before it (the bottom view) at the right edge.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    /** Called on a double tap; surface tells whether it was on the surface view. */
    public interface DoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    private final List<SimpleSwipeListener> mListeners = new ArrayList<>();
    private DoubleClickListener mDoubleClickListener;
    private final GestureDetector mGestures;
    private final int mTouchSlop;
    private boolean mOpen;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private float mStartOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mDoubleClickListener != null) {
                    View surface = getSurfaceView();
                    boolean onSurface = surface != null
                            && e.getX() >= surface.getLeft() + surface.getTranslationX()
                            && e.getX() < surface.getRight() + surface.getTranslationX();
                    mDoubleClickListener.onDoubleClick(SwipeLayout.this, onSurface);
                }
                return false;
            }
        });
    }

    public void addSwipeListener(SimpleSwipeListener listener) {
        mListeners.add(listener);
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        mDoubleClickListener = listener;
    }

    /** Slides the surface left to show the bottom view, and tells the swipe listeners. */
    public void open() {
        boolean wasOpen = mOpen;
        mOpen = true;
        // The surface jumps straight to its place in this stub, with no animation.
        // AndroidSwipeLayout's open() slides it there.
        setOffset(-getBottomWidth());
        if (!wasOpen) {
            for (SimpleSwipeListener listener : new ArrayList<>(mListeners)) {
                listener.onOpen(this);
            }
        }
    }

    /** Slides the surface back over the bottom view. */
    public void close() {
        mOpen = false;
        setOffset(0);
    }

    private View getSurfaceView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View getBottomView() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 2) : null;
    }

    private int getBottomWidth() {
        View bottom = getBottomView();
        return bottom != null ? bottom.getWidth() : 0;
    }

    private void setOffset(float offset) {
        View surface = getSurfaceView();
        View bottom = getBottomView();
        if (surface == null || bottom == null) {
            return;
        }
        surface.setTranslationX(offset);
        // A covered bottom view must not take the taps meant for the surface.
        bottom.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bottom views sit at the right edge, where the sliding surface uncovers them.
        int edge = getWidth() - getPaddingRight();
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            child.layout(edge - child.getMeasuredWidth(), child.getTop(), edge, child.getBottom());
        }
        if (!mDragging) {
            setOffset(mOpen ? -getBottomWidth() : 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestures.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfHorizontal(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
            super.onTouchEvent(ev);
            return true;
        }
        if (!mDragging && action == MotionEvent.ACTION_MOVE && startDragIfHorizontal(ev)) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!mDragging) {
            super.onTouchEvent(ev);
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            float offset = mStartOffset + ev.getX() - mDownX;
            setOffset(Math.max(-getBottomWidth(), Math.min(0, offset)));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
            View surface = getSurfaceView();
            if (surface != null && surface.getTranslationX() < -getBottomWidth() / 2f) {
                open();
            } else {
                close();
            }
        }
        return true;
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDragging = false;
        View surface = getSurfaceView();
        mStartOffset = surface != null ? surface.getTranslationX() : 0;
    }

    private boolean startDragIfHorizontal(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        if (getBottomView() != null && dx > mTouchSlop && dx > dy) {
            mDragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }
}
