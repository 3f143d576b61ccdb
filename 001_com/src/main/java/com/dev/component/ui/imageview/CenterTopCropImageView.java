/*
 * Scales the drawable so it covers the view's padded area, keeps it anchored at the top, and crops
 * the overflow. Overflow is cropped from the bottom, or evenly from both sides when the image is
 * wider than the view. Both constructors force the MATRIX scale type, and the matrix is recomputed
 * from setFrame and onLayout so the crop follows size changes.
 */
package com.dev.component.ui.imageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class CenterTopCropImageView extends AppCompatImageView {
    public CenterTopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(132435);

        initScaleType();

        AppMethodBeat.o(132435);
    }

    public CenterTopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        AppMethodBeat.i(132436);
        initScaleType();
        AppMethodBeat.o(132436);
    }

    private void initScaleType() {
        AppMethodBeat.i(132440);
        // MATRIX is required because updateImageMatrix does nothing under any other scale type. A
        // later setScaleType call therefore turns the crop off.
        setScaleType(ScaleType.MATRIX);
        AppMethodBeat.o(132440);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        AppMethodBeat.i(132437);
        super.onLayout(changed, left, top, right, bottom);
        updateImageMatrix();
        AppMethodBeat.o(132437);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        AppMethodBeat.i(132438);
        // This runs before super.setFrame, so getWidth and getHeight still return the old size
        // here. The call in onLayout redoes the work with the new size.
        updateImageMatrix();
        boolean result = super.setFrame(l, t, r, b);
        AppMethodBeat.o(132438);
        return result;
    }

    private void updateImageMatrix() {
        AppMethodBeat.i(132442);
        if (getScaleType() != ScaleType.MATRIX) {
            AppMethodBeat.o(132442);
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            AppMethodBeat.o(132442);
            return;
        }

        Matrix matrix = getImageMatrix();
        if (matrix == null) {
            AppMethodBeat.o(132442);
            return;
        }
        // 根据Matrix来计算图片填满控件后，宽高各自的缩放比例，然后取最大的缩放比
        float scale = 1.0f;//the overall scale factor
        int vwidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int vheight = getHeight() - getPaddingTop() - getPaddingBottom();
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        // Cross-multiplying compares the two aspect ratios without dividing. Example: a 200x100
        // drawable in a 100x100 view gives 20000 > 10000, so it counts as wider and is scaled to
        // fit the height, giving a scale of 1.0.
        if (intrinsicWidth * vheight > intrinsicHeight * vwidth) {
            //drawable is proportionally wider than the ImageView
            //fit against vheight
            if (intrinsicHeight > 0) {
                // Drawables with no intrinsic size report -1, so these guards leave the scale at
                // 1.
                scale = (float) vheight / (float) intrinsicHeight;
            }
        } else {
            //drawable is same ratio, or proportionally taller than the ImageView
            //fit against vwidth
            if (intrinsicWidth > 0) {
                scale = (float) vwidth / (float) intrinsicWidth;
            }
        }

        // 缩放后图片的宽高
        matrix.setScale(scale, scale);

        // setScale resets the matrix, so repeated updates do not compound. Only a horizontal shift
        // is added, which keeps the top edge pinned. In the 200x100 example, wImage is 200, so dx
        // is (100 - 200) / 2 = -50, which centres the image.
        float dx = 0;
        float wImage = intrinsicWidth * scale;
        if (wImage > vwidth) {
            // 当前图片宽度大于控件宽度，向左移动绘制坐标
            dx = (vwidth - wImage) / 2;
            matrix.postTranslate(dx, 0);
        }
        setImageMatrix(matrix);
        AppMethodBeat.o(132442);
    }
}
