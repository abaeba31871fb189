// Stand-in for android.support.v4.view.ViewPager (support library, not served): shows one page at a time,
// the current item; the other pages' views stay its children but GONE. A page is made the first time it is
// shown and kept. No swiping: pages change through setCurrentItem.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter mAdapter;
    private int mCurItem;
    private final SparseArray<Object> mPages = new SparseArray<Object>();
    private final List<OnPageChangeListener> mListeners = new ArrayList<OnPageChangeListener>();

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        mPages.clear();
        mCurItem = 0;
        showCurrentPage();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int item) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        if (item == mCurItem && mPages.get(item) != null) {
            return;
        }
        mCurItem = item;
        showCurrentPage();
        for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(mListeners)) {
            listener.onPageSelected(item);
            listener.onPageScrolled(item, 0f, 0);
        }
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    /** Makes the current page if it is new, tells the adapter it is shown, and shows only its view. */
    private void showCurrentPage() {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        Object page = mPages.get(mCurItem);
        if (page == null) {
            page = mAdapter.instantiateItem(this, mCurItem);
            mPages.put(mCurItem, page);
        }
        mAdapter.setPrimaryItem(this, mCurItem, page);
        mAdapter.finishUpdate(this);
        for (int i = 0; i < getChildCount(); i++) {
            updateVisibility(getChildAt(i));
        }
    }

    /** A page view may be added later, e.g. when the fragment manager runs its transaction. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        updateVisibility(child);
    }

    private void updateVisibility(View child) {
        Object page = mPages.get(mCurItem);
        boolean current = mAdapter != null && page != null && mAdapter.isViewFromObject(child, page);
        child.setVisibility(current ? VISIBLE : GONE);
    }
}
