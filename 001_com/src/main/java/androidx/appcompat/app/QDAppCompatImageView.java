/*
 * Adds two extra scale modes to AppCompatImageView: fit-width and fit-height, read from index 0 of
 * the QDAppCompatImageView styleable. setFrame and setImageDrawable both call updateImageMatrix.
 * The matrix is therefore rebuilt once layout bounds exist and again whenever the drawable
 * changes, whichever comes last. The computed matrix is applied only while the view's scale type
 * is MATRIX; with any other scale type the extra mode has no effect.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.jaltelio.QDReader.ViewStyleables;

public class QDAppCompatImageView extends AppCompatImageView {

    /**
     * FIT_X and FIT_Y are the values mExtraScaleType may hold; -1 means no extra mode.
     */
    public static final int FIT_X = 0;
    public static final int FIT_Y = 1;
    private int mExtraScaleType = -1;
    /**
     * Set on the first layout pass and never cleared, so a drawable set before layout is scaled
     * only once setFrame runs.
     */
    private boolean mHasFrame = false;
    private Matrix mMatrix;
    /**
     * Kept so updateImageMatrix can read the intrinsic size of the drawable last passed in.
     */
    private Drawable mDrawable;

    public QDAppCompatImageView(Context context) {
        this(context, null);
    }

    public QDAppCompatImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public QDAppCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleables.QDAppCompatImageView, defStyleAttr, 0);
        // A missing attribute yields -1, which makes updateImageMatrix return at once.
        mExtraScaleType = a.getInt(0, -1);
        a.recycle();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);

        // Set after super.setFrame so getWidth and getHeight already hold the new bounds.
        mHasFrame = true;
        updateImageMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        mDrawable = drawable;
        updateImageMatrix();
    }

    private void updateImageMatrix() {
        if (mExtraScaleType == -1) {
            return;
        }
        if (mHasFrame && mDrawable != null) {
            if (getScaleType() != ScaleType.MATRIX) {
                return;
            }
            int dwidth = mDrawable.getIntrinsicWidth();
            int dheight = mDrawable.getIntrinsicHeight();

            // Size of the content area inside the padding, the space the drawable is fitted to.
            int vwidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int vheight = getHeight() - getPaddingTop() - getPaddingBottom();
            // Drawables without an intrinsic size, which report -1, cannot be scaled this way and
            // keep the previous matrix.
            if (dwidth <= 0 || dheight <= 0) {
                return;
            }
            if (mMatrix == null) {
                mMatrix = new Matrix();
            } else {
                // Reuses one Matrix across layouts instead of allocating on each call.
                mMatrix.reset();
            }
            if (mExtraScaleType == FIT_X) {
                // The same factor goes on both axes, keeping the aspect ratio: content width 300
                // and drawable width 100 give 3.0, so the height may overflow or leave space.
                float scaleValue = vwidth / (float) dwidth;
                mMatrix.setScale(scaleValue, scaleValue);
            } else if (mExtraScaleType == FIT_Y) {
                // Same as FIT_X but driven by height: content height 200 and drawable height 400
                // give a 0.5 scale on both axes.
                float scaleValue = vheight / (float) dheight;
                mMatrix.setScale(scaleValue, scaleValue);
            }
            // Any other mode value leaves the matrix at identity after reset, so the drawable is
            // drawn unscaled.
            setImageMatrix(mMatrix);
        }
    }
}
