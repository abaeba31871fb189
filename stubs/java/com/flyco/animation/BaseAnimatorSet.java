// Stand-in for FlycoAnimation's BaseAnimatorSet (not served): a subclass fills animatorSet in setAnimation(View); playOn runs it.
package com.flyco.animation;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

public abstract class BaseAnimatorSet {

    /** The set a subclass fills in setAnimation; a fresh one is made for every playOn. */
    protected AnimatorSet animatorSet = new AnimatorSet();

    /** Adds the animators for the given view to animatorSet. */
    public abstract void setAnimation(View view);

    /** Builds the animation for the view and starts it (used by the dialogs and the banner here). */
    public void playOn(View view) {
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.start();
    }
}
