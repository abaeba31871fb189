// Stand-in for FlycoDialog's BottomBaseDialog (not served): a full-width dialog at the bottom of the screen; plays the window in/out animations on the view behind it.
package com.flyco.dialog.widget.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {

    private final View mAnimateView;

    /** animateView: the view the window animations play on; null means the activity's window. */
    public BottomBaseDialog(Context context, View animateView) {
        super(context);
        mAnimateView = animateView;
    }

    public BottomBaseDialog(Context context) {
        this(context, null);
    }

    /** Animation for the view behind the dialog when it opens (null: none). */
    protected BaseAnimatorSet getWindowInAs() {
        return null;
    }

    /** Animation for the view behind the dialog when it closes (null: none). */
    protected BaseAnimatorSet getWindowOutAs() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        play(getWindowInAs());
    }

    @Override
    protected void onStop() {
        play(getWindowOutAs());
        super.onStop();
    }

    private void play(BaseAnimatorSet as) {
        View behind = mAnimateView;
        if (behind == null && mContext instanceof Activity) {
            behind = ((Activity) mContext).getWindow().getDecorView();
        }
        if (as != null && behind != null) {
            as.playOn(behind);
        }
    }
}
