// Stand-in for android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory (support library, not served):
// makes a RoundedBitmapDrawable sized for the given resources' screen density.
package android.support.v4.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;

public final class RoundedBitmapDrawableFactory {

    private RoundedBitmapDrawableFactory() {
    }

    public static RoundedBitmapDrawable create(Resources res, Bitmap bitmap) {
        return new RoundedBitmapDrawable(res, bitmap);
    }
}
