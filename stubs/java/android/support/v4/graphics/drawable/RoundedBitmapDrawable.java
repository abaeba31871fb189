// Stand-in for android.support.v4.graphics.drawable.RoundedBitmapDrawable (support library, not served): draws a
// bitmap over its bounds; with setCircular(true) the bitmap is centre-cropped into the largest circle that fits.
package android.support.v4.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundedBitmapDrawable extends Drawable {

    private final Bitmap mBitmap;
    private final int mTargetDensity;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final BitmapShader mShader;
    private final Matrix mShaderMatrix = new Matrix();
    private boolean mCircular;

    RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        mBitmap = bitmap;
        mTargetDensity = res != null ? res.getDisplayMetrics().densityDpi : Bitmap.DENSITY_NONE;
        mShader = bitmap != null ? new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) : null;
        mPaint.setShader(mShader);
    }

    public void setCircular(boolean circular) {
        mCircular = circular;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (mBitmap == null || bounds.isEmpty()) {
            return;
        }
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        if (mCircular) {
            float side = Math.min(bounds.width(), bounds.height());
            float left = bounds.exactCenterX() - side / 2f;
            float top = bounds.exactCenterY() - side / 2f;
            float scale = Math.max(side / bw, side / bh);
            mShaderMatrix.setScale(scale, scale);
            mShaderMatrix.postTranslate(left + (side - bw * scale) / 2f, top + (side - bh * scale) / 2f);
            mShader.setLocalMatrix(mShaderMatrix);
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), side / 2f, mPaint);
        } else {
            mShaderMatrix.setRectToRect(new RectF(0, 0, bw, bh), new RectF(bounds), Matrix.ScaleToFit.FILL);
            mShader.setLocalMatrix(mShaderMatrix);
            canvas.drawRect(bounds, mPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap != null ? mBitmap.getScaledWidth(mTargetDensity) : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap != null ? mBitmap.getScaledHeight(mTargetDensity) : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
