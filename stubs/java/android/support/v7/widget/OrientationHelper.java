// Stand-in for android.support.v7.widget.OrientationHelper (support library, not served): only the orientation
// constants, the same values as LinearLayout's.
package android.support.v7.widget;

import android.widget.LinearLayout;

public final class OrientationHelper {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private OrientationHelper() {
    }
}
