// Stand-in for android.support.v7.widget.RecyclerView (support library, not served): a FrameLayout holding a
// ScrollView (vertical LinearLayoutManager) or HorizontalScrollView (horizontal) around a LinearLayout, into
// which every item of the adapter is created and bound; notifyDataSetChanged builds the items again. No
// recycling, no item animations. A subclass can put its own views before and after the items; views the
// layout puts inside it stay in front of the items.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private final LinearLayout mContent;
    private FrameLayout mScroller;
    private Adapter<?> mAdapter;
    private LayoutManager mLayout;
    private ItemAnimator mItemAnimator;
    private final List<OnScrollListener> mScrollListeners = new ArrayList<OnScrollListener>();
    private int mViewsBefore;
    private int mItemViews;
    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mTouching;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContent = new LinearLayout(context);
    }

    /** The items are shown once a layout manager is set; its orientation picks the scroll direction. */
    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        layoutChanged();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerViews.remove(this);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerViews.add(this);
        }
        rebuildItems();
    }

    /** Kept only; the stand-in shows changes at once, without animation. */
    public void setItemAnimator(ItemAnimator animator) {
        mItemAnimator = animator;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    /** True while the list, or a view the layout put inside it, can still scroll that way: direction > 0 down, < 0 up. */
    @Override
    public boolean canScrollVertically(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return mScroller != null && mScroller.canScrollHorizontally(direction);
    }

    /** Puts a view before the items (after earlier such views); it stays when the items are built again. */
    protected void addViewBeforeItems(View view) {
        mContent.addView(view, mViewsBefore);
        mViewsBefore++;
    }

    /** Puts a view after the items (after earlier such views); it stays when the items are built again. */
    protected void addViewAfterItems(View view) {
        mContent.addView(view);
    }

    /** Notes finger down and up, for the scroll state the listeners get. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            setScrollState(SCROLL_STATE_IDLE);
        }
        return handled;
    }

    /** Puts the content into a scroll view for the layout manager's orientation. */
    void layoutChanged() {
        if (mScroller != null) {
            mScroller.removeView(mContent);
            removeView(mScroller);
            mScroller = null;
        }
        if (mLayout == null) {
            return;
        }
        boolean vertical = mLayout.isVertical();
        mScroller = vertical ? new ScrollView(getContext()) : new HorizontalScrollView(getContext());
        mContent.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        mScroller.addView(mContent, vertical
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mScroller.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                dispatchScrolled(scrollX - oldScrollX, scrollY - oldScrollY);
            }
        });
        addView(mScroller, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Replaces the item views with a freshly created and bound view per adapter position. */
    void rebuildItems() {
        mContent.removeViews(mViewsBefore, mItemViews);
        mItemViews = 0;
        if (mAdapter != null) {
            addItems(mAdapter);
        }
    }

    private <VH extends ViewHolder> void addItems(Adapter<VH> adapter) {
        int count = adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            VH holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            mContent.addView(holder.itemView, mViewsBefore + position);
            mItemViews++;
        }
    }

    private void dispatchScrolled(int dx, int dy) {
        if (mTouching) {
            setScrollState(SCROLL_STATE_DRAGGING);
        }
        for (OnScrollListener listener : new ArrayList<OnScrollListener>(mScrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    private void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        for (OnScrollListener listener : new ArrayList<OnScrollListener>(mScrollListeners)) {
            listener.onScrollStateChanged(this, state);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        private final List<RecyclerView> mRecyclerViews = new ArrayList<RecyclerView>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Builds the items again in every RecyclerView showing this adapter. */
        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : new ArrayList<RecyclerView>(mRecyclerViews)) {
                recyclerView.rebuildItems();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {

        RecyclerView mRecyclerView;

        boolean isVertical() {
            return true;
        }
    }

    /** No item animations are run by the stand-in. */
    public abstract static class ItemAnimator {
    }

    public abstract static class OnScrollListener {

        /** newState is SCROLL_STATE_DRAGGING when a finger moves the list, SCROLL_STATE_IDLE when it lifts. */
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        /** dx, dy: how far the list scrolled, in pixels; dy > 0 means towards the end of a vertical list. */
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
