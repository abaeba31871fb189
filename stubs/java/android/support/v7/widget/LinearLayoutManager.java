// Stand-in for android.support.v7.widget.LinearLayoutManager (support library, not served): only picks whether
// the RecyclerView lists its items down a vertical scroll (the default) or along a horizontal one.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = OrientationHelper.HORIZONTAL;
    public static final int VERTICAL = OrientationHelper.VERTICAL;

    private int mOrientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        if (orientation == mOrientation) {
            return;
        }
        mOrientation = orientation;
        if (mRecyclerView != null) {
            mRecyclerView.layoutChanged();
        }
    }

    @Override
    boolean isVertical() {
        return mOrientation == VERTICAL;
    }
}
