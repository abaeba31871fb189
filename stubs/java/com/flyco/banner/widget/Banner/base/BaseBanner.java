// Stand-in for FlycoBanner's BaseBanner (not served): a horizontal pager (HorizontalScrollView snapping to whole pages) of the views a subclass makes with onCreateItemView; a tapped page goes to the OnItemClickL.
package com.flyco.banner.widget.Banner.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.flyco.animation.BaseAnimatorSet;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends FrameLayout {

    /** Called with the position of the tapped page. */
    public interface OnItemClickL {
        void onItemClick(int position);
    }

    protected Context mContext;
    /** The items set by setSource, one page each. */
    protected List<E> mDatas = new ArrayList<>();

    private final HorizontalScrollView mScroller;
    private final LinearLayout mPages;
    private Class<? extends BaseAnimatorSet> mSelectAnimClass;
    private OnItemClickL mOnItemClickL;
    private int mCurrent;
    private ObjectAnimator mSnap;

    public BaseBanner(Context context) {
        this(context, null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPages = new LinearLayout(context);
        mPages.setOrientation(LinearLayout.HORIZONTAL);
        mScroller = new HorizontalScrollView(context) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mSnap != null) {
                    mSnap.cancel();
                }
                return super.dispatchTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                int action = ev.getActionMasked();
                if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                    return super.onTouchEvent(ev);
                }
                // The drag ends as a cancel, so the scroll view does not fling past pages; then it moves to a whole page.
                int target = snapTarget();
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                boolean handled = super.onTouchEvent(cancel);
                cancel.recycle();
                selectPage(target);
                return handled;
            }
        };
        mScroller.setHorizontalScrollBarEnabled(false);
        mScroller.addView(mPages, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mScroller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Makes the view of the page for mDatas.get(position). */
    public abstract View onCreateItemView(int position);

    /** Animation class (a BaseAnimatorSet with a no-argument constructor) played on a page when it is selected. */
    public T setSelectAnimClass(Class<? extends BaseAnimatorSet> selectAnimClass) {
        mSelectAnimClass = selectAnimClass;
        return self();
    }

    /** The items to show; pages are made from them by startScroll. */
    public T setSource(List<E> list) {
        mDatas = list != null ? new ArrayList<E>(list) : new ArrayList<E>();
        return self();
    }

    /** Makes one page per item and shows the first one. */
    public void startScroll() {
        // In this stub the pages never turn by themselves. FlycoBanner's startScroll also starts
        // timed auto-scrolling.
        mPages.removeAllViews();
        for (int i = 0; i < mDatas.size(); i++) {
            final int position = i;
            View page = onCreateItemView(i);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickL != null) {
                        mOnItemClickL.onItemClick(position);
                    }
                }
            });
            mPages.addView(page, new LinearLayout.LayoutParams(pageWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mCurrent = 0;
        mScroller.scrollTo(0, 0);
        playSelectAnim(0);
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        mOnItemClickL = onItemClickL;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    private int pageWidth() {
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every page is exactly as wide as the banner.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < mPages.getChildCount(); i++) {
            mPages.getChildAt(i).getLayoutParams().width = Math.max(0, width);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                mScroller.scrollTo(mCurrent * pageWidth(), 0);
            }
        });
    }

    /** After a drag: the next or previous page if dragged a quarter page that way, else the current one. */
    private int snapTarget() {
        int width = pageWidth();
        if (width == 0) {
            return mCurrent;
        }
        int target = mCurrent;
        int moved = mScroller.getScrollX() - mCurrent * width;
        if (moved > width / 4) {
            target++;
        } else if (moved < -width / 4) {
            target--;
        }
        return Math.max(0, Math.min(mPages.getChildCount() - 1, target));
    }

    private void selectPage(int position) {
        if (position < 0) {
            return;
        }
        mSnap = ObjectAnimator.ofInt(mScroller, "scrollX", mScroller.getScrollX(), position * pageWidth());
        mSnap.setDuration(250);
        mSnap.start();
        if (position != mCurrent) {
            mCurrent = position;
            playSelectAnim(position);
        }
    }

    private void playSelectAnim(int position) {
        View page = mPages.getChildAt(position);
        if (mSelectAnimClass == null || page == null) {
            return;
        }
        try {
            mSelectAnimClass.getDeclaredConstructor().newInstance().playOn(page);
        } catch (Exception e) {
            // an animation that can't be made is skipped; the page is shown anyway
        }
    }
}
